/*
 * Item spacing for a grid of mNum columns: every item gets mSpace on its right and bottom and none
 * on top, and only first-column items also get it on the left.
 */
package com.taldatec.coolpaper.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int mNum;

    public RecycleItemSpaceDecoration(int num, int space) {
        this.mSpace = space;
        this.mNum = num;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpace;
        outRect.right = mSpace;
        outRect.top = 0;
        // With mNum 3, positions 0, 3 and 6 get the left gap; mNum must not be zero.
        if (parent.getChildAdapterPosition(view) % mNum != 0) {
            outRect.left = 0;
        } else {
            outRect.left = mSpace;
        }
    }
}
