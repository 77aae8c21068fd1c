// Stand-in for the app's Vungle ad dialog: shows nothing.
package com.facebook.adds;

public class VungleAdDialogActivity {
    public static void show() {
    }
}
