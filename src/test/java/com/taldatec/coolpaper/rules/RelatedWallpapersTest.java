package com.taldatec.coolpaper.rules;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.coolpaper.adapters.RecommendWallpaperAdapter;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.network.bean.FourKItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The related grid: a label row first, then every related wallpaper in order. */
public class RelatedWallpapersTest extends AppTest {

    @Test
    public void labelRowThenEveryWallpaper() {
        List<FourKItem> items = new Gson().fromJson(
                "[{id:7,tags:[{id:1,name:nature}]},{id:8,tags:[]},{id:9,tags:[]}]",
                new TypeToken<List<FourKItem>>() {
                }.getType());
        List<Integer> clicked = new ArrayList<>();
        RecommendWallpaperAdapter adapter = new RecommendWallpaperAdapter(RuntimeEnvironment.getApplication(),
                null, item -> clicked.add(item.getId()));
        adapter.update(items, false);
        assertEquals(4, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int position = 1; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            holder.itemView.performClick();
        }
        assertEquals(List.of(7, 8, 9), clicked);
    }
}
