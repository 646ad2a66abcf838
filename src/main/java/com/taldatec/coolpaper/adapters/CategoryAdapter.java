/*
 * Shows the category grid in four columns of fixed-height images, each with a name under it.
 * update can put two special entries, the hour item and the advanced item, ahead of the fetched
 * types. Each Holder sizes its label to the image width. bindOtherView shows either the category
 * name or, for the hour item, a time string that DayChangeHelper keeps refreshing through a
 * registered listener.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.helper.DayChangeHelper;
import com.taldatec.coolpaper.network.bean.TypeItem;
import com.taldatec.coolpaper.utils.SpecialCategoryUtil;

import java.util.List;

public class CategoryAdapter extends BasePicUrlAdapter<TypeItem, CategoryAdapter.Holder> {

    public CategoryAdapter(Context context) {
        // Four columns, dp_24 of total side space, the def_pic_36 placeholder and a fixed dp_104
        // height, so the height does not follow the screen's aspect ratio.
        super(context, 4, R.dimen.dp_24, R.drawable.def_pic_36, R.dimen.dp_104);
    }

    public void update(Context context, List<TypeItem> postList,boolean needOnlyType) {
        // When needOnlyType is false, the existing items are cleared and the two special entries
        // go in first; when it is true, this method leaves the current list alone before the base
        // update.
        if (!needOnlyType){
            mDataList.clear();
            mDataList.add(SpecialCategoryUtil.getHourItem(context));
            mDataList.add(SpecialCategoryUtil.getAdvancedItem(context));
        }

        super.update(postList,true);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.category_item, parent, false), mHelper);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADVANCE : TYPE_NORMAL;
    }

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HOUR = 0;
    private static final int TYPE_ADVANCE = 0;

    public static class Holder extends BasePicUrlAdapter.PicHolder<TypeItem> {
        private TextView mName;

        public Holder(View itemView, PicHolderHelper helper) {
            super(itemView, helper);
            mName = itemView.findViewById(R.id.text);
            // Matches the label width to the image width from the shared helper, so the label
            // spans exactly the image's width.
            ViewGroup.LayoutParams layoutParams = mName.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(helper.width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = helper.width;
            }
            mName.setLayoutParams(layoutParams);
        }

        @Override
        protected ImageView findPicView() {
            return itemView.findViewById(R.id.image);
        }

        @Override
        protected void bindOtherView(TypeItem typeItem) {
            // The hour item is recognized by its title, not by its position.
            if (SpecialCategoryUtil.isHourItemByTitle(typeItem.getCate_name())){
                mName.setTag(TYPE_HOUR);
                DayChangeHelper.start(itemView.getContext());
                mName.setText(DayChangeHelper.getTimeString());
                // The listener captures this holder's mName, so that label keeps updating until
                // unRegister runs for this key.
                DayChangeHelper.register(TYPE_HOUR, new DayChangeHelper.OnTimeListener() {
                    @Override
                    public void onChange() {
                        mName.setText(DayChangeHelper.getTimeString());
                    }
                });
            }else {
                mName.setText(typeItem.getCate_name());
                // The tag marks a holder that showed the hour item until now. When it is rebound
                // to a normal category, its time listener is unregistered and the mark cleared.
                if (mName.getTag() != null) {
                    DayChangeHelper.unRegister(TYPE_HOUR);
                    mName.setTag(null);
                }
            }
        }

        @Override
        protected Object getUrl(TypeItem typeItem) {
            return typeItem.getCate_img();
        }
    }

}
