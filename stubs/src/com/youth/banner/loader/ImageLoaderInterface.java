/*
 * Stand-in for the youth Banner 1.x image loader (com.youth.banner.loader): not served by any
 * registry here; written from the app's callers.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of one banner page and fills it with one of the items given to
 * Banner.setImages.
 *
 * @param <T> the page view type
 */
public interface ImageLoaderInterface<T extends View> {

    /**
     * Shows the item (an element of the list given to setImages) in a view from createImageView.
     */
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
