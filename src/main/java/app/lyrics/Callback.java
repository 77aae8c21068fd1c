package app.lyrics;

/**
 * Receives the player's cover bitmap (null when none loaded).
 */
public interface Callback {
    void onBitmap(android.graphics.Bitmap bitmap);
}
