package com.taldatec.coolpaper.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a phone and its launcher would do it: starts the API stand-in
 * (stubs/server) once per JVM and points the app at it through the coolpaper.api setting, opens
 * the app from its manifest's MAIN/LAUNCHER activity, starts each activity the app asks for,
 * lets time pass on the main looper while the network answers, mounts the storage and gives
 * Robolectric's MediaPlayer the media info of any file, and draws a screen into a PNG.
 */
public final class AppHost {

    private static final String SERVER = "coolpaper.api.process";

    private AppHost() {
    }

    /**
     * Starts the API stand-in once per JVM, unless coolpaper.api already names a server. The
     * process is kept in the system properties, which all of Robolectric's class loaders share.
     */
    public static synchronized String startServer() throws Exception {
        String api = System.getProperty("coolpaper.api");
        if (api != null && System.getProperties().get(SERVER) == null) {
            return api;
        }
        if (api != null && ((Process) System.getProperties().get(SERVER)).isAlive()) {
            return api;
        }
        int port;
        if (api != null) {
            port = Integer.parseInt(api.replaceAll(".*:(\\d+)/$", "$1"));
        } else {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        Process server = spawn(port);
        if (server == null) {
            throw new IllegalStateException("API stand-in did not start, see target/api-server-" + port + ".log");
        }
        if (api == null) {
            Runtime.getRuntime().addShutdownHook(new Thread(() -> stopServer()));
        }
        System.getProperties().put(SERVER, server);
        api = "http://127.0.0.1:" + port + "/";
        System.setProperty("coolpaper.api", api);
        return api;
    }

    /** Starts the stand-in on a port and waits for it to say it serves; null when it can't. */
    private static Process spawn(int port) throws Exception {
        File log = new File("target/api-server-" + port + ".log");
        log.getParentFile().mkdirs();
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ApiServer.java", "" + port, "stubs/server/data")
                .redirectErrorStream(true).redirectOutput(log).start();
        long end = System.currentTimeMillis() + 60000;
        while (server.isAlive() && System.currentTimeMillis() < end) {
            if (new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("api stand-in on")) {
                return server;
            }
            Thread.sleep(100);
        }
        server.destroy();
        return null;
    }

    /** Stops the API stand-in that startServer started, as when the server can't be reached. */
    public static synchronized void stopServer() {
        Process server = (Process) System.getProperties().get(SERVER);
        if (server != null) {
            server.destroy();
            try {
                server.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Opens the app as a launcher does: the activity that answers MAIN/LAUNCHER in its package. */
    public static Activity launch() throws Exception {
        startServer();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return start(intent);
    }

    /** A plain screen to start the app's screens from, as another app would. */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the app from the launcher and lets the splash pass: the home screen. */
    public static Activity home() throws Exception {
        launch();
        pass(Duration.ofSeconds(2));
        return next();
    }

    /** Starts the activity an intent names, through its whole start-up, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        phone();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * What a phone has: mounted storage with its DCIM folder, and a media player that knows the
     * media it is given.
     */
    private static void phone() {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        new File(android.os.Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Starts the next activity the app asked for, or fails when it asked for none. */
    public static <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("the app started no activity");
        }
        return start(intent);
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main looper. */
    public static void pass(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper while real threads (network, downloads) work, until done() holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Lets this much real time pass, the main looper's clock with it, as on a phone: for answers
     * and pictures that come back by themselves.
     */
    public static void settle(Duration duration) throws InterruptedException {
        long end = System.currentTimeMillis() + duration.toMillis();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            pass(Duration.ofMillis(20));
        }
    }

    /** Scrolls a list down to its end, as a finger would. */
    public static void scrollToEnd(androidx.recyclerview.widget.RecyclerView list) {
        list.scrollBy(0, 1000000);
        idle();
    }

    /** Draws an activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
