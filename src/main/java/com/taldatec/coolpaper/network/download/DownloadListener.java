/*
 * Callbacks for a download: the finished file, percent progress, failure message.
 */
package com.taldatec.coolpaper.network.download;

import java.io.File;

public interface DownloadListener {
    void onSuccess(File file);

    void onProgress(int progress);

    void onFailure(String errMsg);
}
