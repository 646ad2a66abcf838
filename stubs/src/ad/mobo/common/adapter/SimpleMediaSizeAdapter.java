/*
 * Stand-in for the ad SDK's media size adapter (ad.mobo.common.adapter): not served by any
 * registry here; written from the app's callers. No network, no real ad SDK.
 */
package ad.mobo.common.adapter;

/**
 * Sizes a native ad's media: full width at the media's aspect ratio, but no taller than the
 * maximum height (when one is set above 0).
 */
public class SimpleMediaSizeAdapter {

    private int mMaxHeight;

    public SimpleMediaSizeAdapter initMaxSize(int maxHeight) {
        mMaxHeight = maxHeight;
        return this;
    }

    /**
     * @return the media height in pixels for the given width and media size
     */
    public int getMediaHeight(int width, int mediaWidth, int mediaHeight) {
        int height = mediaWidth > 0 ? (int) ((long) width * mediaHeight / mediaWidth) : mediaHeight;
        return mMaxHeight > 0 ? Math.min(height, mMaxHeight) : height;
    }
}
