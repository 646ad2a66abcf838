/*
 * Wraps an OkHttp response body so that every read from its source also reports download progress
 * as a whole percentage of the content length. Progress goes to the listener through the executor
 * when one is given, and otherwise directly on the reading thread.
 */
package com.taldatec.coolpaper.network.download;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadResponseBody extends ResponseBody {

    private static final String TAG = DownloadResponseBody.class.getSimpleName();


    private ResponseBody mResponseBody;
    private DownloadListener mDownloadListener;
    /**
     * Built on the first source() call and reused, so all reads share one progress counter.
     */
    private BufferedSource mBufferedSource;

    private Executor mExecutor;

    public DownloadResponseBody(ResponseBody responseBody,
                                Executor executor,
                                DownloadListener listener) {
        mResponseBody = responseBody;
        mDownloadListener = listener;
        mExecutor = executor;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return mBufferedSource;
    }


    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);


                if (mDownloadListener != null) {
                    // The final read returns -1, which adds nothing, so the total stays equal to
                    // the bytes received. Example: 512 of 2048 bytes gives 51200 / 2048 = 25.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    final int progress = (int) ((totalBytesRead * 100) / mResponseBody.contentLength());

                    // The value is captured in a final local, so a posted task reports this read's
                    // percentage even if later reads raise the total first.
                    if (mExecutor != null) {
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                mDownloadListener.onProgress(progress);
                            }
                        });
                    } else {
                        mDownloadListener.onProgress(progress);
                    }
                }
                return bytesRead;
            }
        };
    }

}
