/*
 * Reads and sets two one-way flags in App.preferences under first_ready and second_ready; each
 * reads false until its mark method stores true, and nothing here clears them. refresh passes
 * straight to PlaybackSettings.loadSettings.
 */
package app.lyrics;

import app.api.PlaybackSettings;

import com.dorrirel.gomusicdownload.App;

/**
 * The persisted "ready" flags of PlaybackSettings, in App.preferences.
 */
public class PreferenceHelper {

    public static boolean readFirstReady() {
        return App.preferences.getBoolean("first_ready", false);
    }

    public static boolean readSecondReady() {
        return App.preferences.getBoolean("second_ready", false);
    }

    public static void markFirstReady() {
        // apply saves in the background, but the in-memory value changes at once, so a read right
        // after this returns true.
        App.preferences.edit().putBoolean("first_ready", true).apply();
    }

    public static void markSecondReady() {
        App.preferences.edit().putBoolean("second_ready", true).apply();
    }

    // Reloads every persisted setting into PlaybackSettings.
    public static void refresh() {
        PlaybackSettings.loadSettings();
    }
}
