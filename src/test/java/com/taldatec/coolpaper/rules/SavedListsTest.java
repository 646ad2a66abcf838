package com.taldatec.coolpaper.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.StaticPicAdapter;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.Wallpaper4kItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * My collection and my wallpapers read newest first; a wallpaper added again moves to the top; one
 * whose file is gone shows the placeholder.
 */
public class SavedListsTest extends AppTest {

    private static List<Integer> ids(List<Wallpaper4kItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (Wallpaper4kItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void likesAndDownloadsAreNewestFirst() {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        for (int id : new int[]{1, 2, 3, 2}) {
            prefs.addLikeBean(new Wallpaper4kItem(id, "/p" + id, 0));
            prefs.addDownloadBean(new Wallpaper4kItem(id, "/p" + id, 0));
        }
        assertEquals(List.of(2, 3, 1), ids(prefs.getLikeBean()));
        assertEquals(List.of(2, 3, 1), ids(prefs.getDownloadBean()));
    }

    @Test
    public void aSavedWallpaperWhoseFileIsGoneShowsThePlaceholder() {
        StaticPicAdapter adapter = new StaticPicAdapter(RuntimeEnvironment.getApplication());
        StaticPicAdapter.StaticHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        holder.bind(new Wallpaper4kItem(1, "/gone/1.png", 0), (view, item) -> {
        });
        assertNotNull(((ImageView) holder.itemView.findViewById(R.id.pic_4k)).getDrawable());
    }
}
