/*
 * Sends the user to this app's page in the store app by starting a VIEW intent on a market details
 * link built from the package name.
 */
package com.taldatec.coolpaper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GradeUtils {

    private GradeUtils() {
    }

    /**
     * Opens this app's store page, e.g. market://details?id=com.taldatec.coolpaper.
     */
    public static void gotoGooglePlay(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + Utils.getPackageName(context)));
        context.startActivity(intent);
    }
}
