/*
 * Shows category entries as picture cells with a caption, built on the shared picture-URL adapter:
 * the base class supplies the layout inflater and the sizing helper, and each holder supplies its
 * image view, the URL to load and the caption text.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.network.bean.TypeItem;

public class CategoryListAdapter extends BasePicUrlAdapter<TypeItem, CategoryAdapter.Holder> {

    public CategoryListAdapter(Context context) {
        // Four goes in as the span count and dp_24 as the divider, in the same order as
        // FourKAdapter's three-argument form.
        super(context, 4, R.dimen.dp_24, R.drawable.def_pic_40, R.dimen.dp_104);
    }

    @Override
    public CategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryAdapter.Holder(mInflater.inflate(R.layout.category_list_item, parent, false), mHelper);
    }

    public static class Holder extends BasePicUrlAdapter.PicHolder<TypeItem> {

        private TextView mName;

        public Holder(View itemView, PicHolderHelper helper) {
            super(itemView, helper);

            mName = itemView.findViewById(R.id.text);
            // The caption is set to the helper's cell width so it lines up under the picture; a
            // view with no layout params yet gets new ones with wrapped height.
            ViewGroup.LayoutParams lp = mName.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(helper.width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp.width = helper.width;
            }
            mName.setLayoutParams(lp);
        }

        @Override
        protected ImageView findPicView() {
            return itemView.findViewById(R.id.image);
        }

        @Override
        protected void bindOtherView(TypeItem item) {
            mName.setText(item.getCate_name());
        }

        @Override
        protected Object getUrl(TypeItem item) {
            return item.getCate_img();
        }
    }
}
