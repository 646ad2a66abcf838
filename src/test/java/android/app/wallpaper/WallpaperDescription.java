package android.app.wallpaper;

/**
 * The host's part: Robolectric 4.18.1's WallpaperManager shadow names this API-36 class, which
 * the SDK-35 android-all lacks, so WallpaperManager could not load. Its shadow only keeps
 * descriptions set through API-36 calls; none is made on SDK 35.
 */
public final class WallpaperDescription {

    public android.util.SparseArray<android.graphics.Rect> getCropHints() {
        return null;
    }
}
