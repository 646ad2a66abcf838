package com.taldatec.coolpaper.host;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (README): opens the app from its launcher activity against the API
 * stand-in, lets the splash pass to the home screen, lets the home screen load its data, writes
 * a PNG of it (-Dshot=file, default target/home.png) and ends. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = AppHost.launch();
        System.out.println("splash: " + ((TextView) splash.findViewById(R.id.tv_version)).getText());
        AppHost.pass(Duration.ofSeconds(2));
        Activity home = AppHost.next();
        AppHost.waitFor(() -> {
            RecyclerView categories = home.findViewById(R.id.recycle_view);
            return categories != null && categories.getAdapter() != null
                    && categories.getAdapter().getItemCount() > 0;
        });
        // The pictures arrive on the network's and the image loader's own threads.
        AppHost.settle(Duration.ofSeconds(2));
        File shot = AppHost.screenshot(home, new File(System.getProperty("shot", "target/home.png")));
        System.out.println("home screen: " + shot.getAbsolutePath());
    }
}
