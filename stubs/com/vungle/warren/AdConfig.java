// Stand-in for the Vungle ads SDK's AdConfig: only holds the setting.
package com.vungle.warren;

public class AdConfig {
    public boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
