// Stand-in for the Vungle ads SDK's AdConfig: no ad is played, so the setting is not kept.
package com.vungle.warren;

public class AdConfig {
    public void setMuted(boolean muted) {
    }
}
