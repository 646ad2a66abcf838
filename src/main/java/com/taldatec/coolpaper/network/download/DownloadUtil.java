/*
 * Downloads files to disk, with one transfer per target path, and reports progress and results on
 * the main thread. downloadFile joins a transfer already running for the path, reports a file
 * already on disk as done, or starts a background fetch. Each posted update looks up whichever
 * listener is registered for the path when it runs, and success or failure removes that entry.
 */
package com.taldatec.coolpaper.network.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadUtil {

    private static final String TAG = DownloadUtil.class.getSimpleName();


    /**
     * Fallback base URL, used when the coolpaper.api system property is not set.
     */
    public static final String HOST = "http://api.wallhost.example/";

    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * Progress reported as soon as a successful response arrives, before any byte is written.
     */
    private static final int START = 25;

    private DownloadService mDownloadService;

    /**
     * Bound to the main looper, so every posted callback runs on the main thread.
     */
    private Handler mHandler;
    private ExecutorService mExecutorService;

    public static DownloadUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public DownloadUtil() {
        mHandler = new Handler(Looper.getMainLooper());
        mExecutorService = Executors.newCachedThreadPool();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("coolpaper.api", HOST))
                .client(builder.build())
                .build();
        mDownloadService = retrofit.create(DownloadService.class);
    }




    /**
     * Maps each target file path to the listener that gets its callbacks; an entry exists only
     * while that path's transfer is in flight.
     */
    private ConcurrentHashMap<String, RepeatDownloadListener> listeners = new ConcurrentHashMap<>();


    /**
     * Download file against url and save it to filePath.
     *
     * @param url      download file url.
     * @param filePath file path where to save downloaded file.
     */
    public void downloadFile(final String url, final String filePath, RepeatDownloadListener listener) {

        final File file = new File(filePath);
        RepeatDownloadListener previousListener = listeners.get(filePath);

        // A transfer for this path is already running, so the new listener replaces the old one,
        // which gets no further callbacks, and starts from the progress reached so far.
        if (previousListener != null) {
            listeners.put(filePath, listener);
            listener.setCurprogress(previousListener.getCurprogress());
            return;
        }

        // Any existing file counts as complete, and this callback runs on the caller's thread, not
        // through the handler.
        if (file.exists()) {
            listener.setCurprogress(100);
            listener.onSuccess(file);
            return;
        }

        // Registered before the task starts, so progress posted by the worker finds this listener.
        listeners.put(filePath, listener);

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Response<ResponseBody> response = null;
                String errMsg = "empty response!";
                try {
                    // Blocking call on a pool thread; an IOException leaves response null and
                    // keeps its message for the failure report.
                    response = mDownloadService.downloadFile(url).execute();
                } catch (IOException e) {
                    errMsg = e.getMessage();
                }

                if (response != null &&
                        response.body() != null &&
                        response.isSuccessful() &&
                        response.body().byteStream() != null) {
                    onProgress(filePath, START);
                    writeFile(filePath, response.body());
                } else {
                    // A non-successful HTTP response reports its status message instead of the
                    // default text.
                    if (response != null) errMsg = response.message();
                    onFailure(filePath, errMsg);
                }
            }
        });
    }


    private void writeFile(String filePath, ResponseBody responseBody) {

        InputStream inputStream = responseBody.byteStream();

        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) parentFile.mkdirs();

        // Both are closed when the copy ends or fails, which also frees the connection.
        try (responseBody; FileOutputStream fos = new FileOutputStream(file)) {

            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            long downloadBytes = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
                downloadBytes += bytesRead;

                // the remaining 75% of the progress bar follows the written bytes
                int progress = (int) (75L * downloadBytes / responseBody.contentLength()) + START;
                // Example: 512 of 1024 bytes written gives 75 * 512 / 1024 = 37, plus 25, so 62.
                onProgress(filePath, progress);
            }

            fos.flush();
            onSuccess(filePath, file);
        } catch (Throwable throwable) {
            // The partial file is removed so that the existence check in downloadFile does not
            // later treat it as a finished download.
            file.delete();
            final String errMsg = throwable.getMessage();
            onFailure(filePath, errMsg);
        }
    }


    private void onSuccess(final String filePath, final File file) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RepeatDownloadListener listener = listeners.get(filePath);
                if (listener != null) {
                    listener.onSuccess(file);
                }
                listeners.remove(filePath);
            }
        });
    }


    private void onProgress(final String filePath, final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RepeatDownloadListener listener = listeners.get(filePath);
                if (listener != null) {
                    listener.setCurprogress(progress);
                }
            }
        });
    }


    private void onFailure(final String filePath, final String errMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RepeatDownloadListener listener = listeners.get(filePath);
                if (listener != null)
                    listener.onFailure(errMsg);
                listeners.remove(filePath);
            }
        });
    }


    /**
     * The instance is not created until the first getInstance call, and class initialization makes
     * it happen once.
     */
    private static class SingletonHolder {
        private static final DownloadUtil INSTANCE = new DownloadUtil();
    }


    /**
     * A listener that remembers its last progress, so a replacing listener can resume from it;
     * setCurprogress both stores the value and forwards it to onProgress.
     */
    public abstract static class RepeatDownloadListener implements DownloadListener {

        /**
         * Volatile, so a value set on the main thread is seen by getCurprogress on other threads.
         */
        private volatile int curprogress;

        public int getCurprogress() {
            return curprogress;
        }

        public void setCurprogress(int curprogress) {
            this.curprogress = curprogress;
            onProgress(curprogress);
        }
    }
}
