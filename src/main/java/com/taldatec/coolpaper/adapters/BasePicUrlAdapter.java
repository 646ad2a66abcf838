/*
 * Lays out grid images at a size computed once per adapter. The constructors store the column
 * count, spacing, placeholder and height resources, then call initHelper to build a
 * PicHolderHelper from them. Each PicHolder sizes its image view from that shared helper when
 * created. In bind, it loads the item's URL with Glide at that exact size, then lets the subclass
 * fill the other views. Subclasses supply the image view, the URL and the extra binding through
 * the three abstract methods.
 */
package com.taldatec.coolpaper.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.utils.MoboLogger;
import com.taldatec.coolpaper.utils.Utils;
import com.taldatec.coolpaper.views.GlideRoundTransform;

public abstract class BasePicUrlAdapter<T, U extends BasePicUrlAdapter.PicHolder<T>> extends UrlAdapter<T, U> {
    private int num;
    private int otherSpace;
    private int heightRes;
    private int placeRes;
    protected PicHolderHelper mHelper;

    public BasePicUrlAdapter(Context context, int num, int otherSpace) {
        // Defaults to the def_pic_40 placeholder and, through the next constructor, to a heightRes
        // of 0, which makes the helper derive the height from the screen's aspect ratio.
        this(context, num, otherSpace, R.drawable.def_pic_40);
    }

    public BasePicUrlAdapter(Context context, int num, int otherSpace, int placeRes) {
        this(context, num, otherSpace, placeRes, 0);
    }

    public BasePicUrlAdapter(Context context, int num, int otherSpace, int placeRes, int heightRes) {
        super(context);
        this.num = num;
        this.otherSpace = otherSpace;
        this.heightRes = heightRes;
        this.placeRes = placeRes;
        // initHelper runs inside the constructor, so a subclass override executes before the
        // subclass's own field initializers and must not rely on them.
        mHelper = initHelper(context);
    }

    protected PicHolderHelper initHelper(Context context) {
        // Uses dp_8 padding and four_k_item_corner rounding for every subclass that does not
        // override this method.
        return new PicHolderHelper(context, num, R.dimen.dp_8, otherSpace, R.dimen.four_k_item_corner, placeRes, heightRes);
    }

    public static abstract class PicHolder<T> extends UrlHolder<T> {
        private ImageView mPicView;
        protected PicHolderHelper mHelper;

        public PicHolder(View itemView, PicHolderHelper helper) {
            super(itemView);
            this.mHelper = helper;
            // Called from the constructor, before a subclass's fields are assigned, so
            // implementations should look the view up from itemView only.
            mPicView = findPicView();
            ViewGroup.LayoutParams layoutParams = mPicView.getLayoutParams();
            // Views without layout params get new ones; otherwise width and height are overwritten
            // in place, so the XML size never applies.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(helper.width, helper.height);
            } else {
                layoutParams.width = helper.width;
                layoutParams.height = helper.height;
            }
            mPicView.setLayoutParams(layoutParams);
        }

        @Deprecated
        public PicHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void bind(final T t, final UrlClickListener<T> listener) {
            try {
                RequestBuilder<Drawable> builder = Glide.with(mPicView).load(getUrl(t));
                // The same placeholder also serves as the error image, so a failed load leaves the
                // placeholder showing.
                if (mHelper.mPlaceholder != null) builder.placeholder(mHelper.mPlaceholder).error(mHelper.mPlaceholder);

                if (mHelper.options != null) builder.apply(mHelper.options);
                // Requests the image at the helper's pixel size rather than the view's measured
                // size.
                builder.override(mHelper.width, mHelper.height);

                builder.into(mPicView);
            } catch (Throwable e) {
                // Load errors are only logged; binding continues with bindOtherView and the click
                // listener.
                MoboLogger.error("glide", "load image failed " + e.getMessage());
            }
            bindOtherView(t);
            // A new listener is set on each bind so a recycled view reports the item it currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, t);
                }
            });

        }

        protected abstract ImageView findPicView();

        protected abstract void bindOtherView(T t);

        protected abstract Object getUrl(T t);
    }

    public static class PicHolderHelper {
        public Drawable mPlaceholder;
        /**
         * Stays null when round is 0, and bind then applies no extra transformation.
         */
        public RequestOptions options;
        public int width;
        public int height;
        public int padding;
        public int otherSpace;

        /**
         * Fixed-size helper with no rounding. A placeholderRes of 0 uses def_pic_40.
         */
        public PicHolderHelper(Context context, int width, int height, int placeholderRes) {
            this.width = width;
            this.height = height;
            if (placeholderRes != 0) {
                mPlaceholder = Utils.getDefDrawable(context, placeholderRes, width, height);
            } else {
                mPlaceholder = Utils.getDefDrawable(context, R.drawable.def_pic_40, width, height);
            }
        }

        /**
         * Width = (screen width − otherSpace px) / num − padding px, in integer arithmetic. With
         * num 4, a 1080 px screen, otherSpace 72 px and padding 24 px: 1008 / 4 = 252, minus 24
         * gives 228. A num of 0 throws ArithmeticException.
         */
        public PicHolderHelper(Context context, int num, int padding, int otherSpace, int round, int placeholderRes, int heightRes) {
            if (padding != 0) {
                this.padding = context.getResources().getDimensionPixelOffset(padding);
            } else {
                this.padding = 0;
            }
            if (otherSpace != 0) {
                this.otherSpace = context.getResources().getDimensionPixelOffset(otherSpace);
            } else {
                this.otherSpace = 0;
            }
            int widthItem = (MoboApplication.getApplication().getWidth() - this.otherSpace) / num - this.padding;
            this.width = widthItem;
            if (round != 0) {
                options = new RequestOptions().transform(new GlideRoundTransform(context, round));
            }
            // With no heightRes the item keeps the screen's aspect ratio, and multiplying before
            // dividing limits truncation: a 1920 px tall screen gives 1920 × 228 / 1080 = 405.
            if (heightRes == 0) {
                this.height = MoboApplication.getApplication().getHeight() * widthItem / MoboApplication.getApplication().getWidth();
            } else {
                this.height = context.getResources().getDimensionPixelOffset(heightRes);
            }
            if (placeholderRes != 0) {
                mPlaceholder = Utils.getDefDrawable(context, placeholderRes, this.width, this.height);
            } else {
                mPlaceholder = Utils.getDefDrawable(context, R.drawable.def_pic_40, this.width, this.height);
            }
        }

        /**
         * Square items: the height equals the computed width.
         */
        public PicHolderHelper(Context context, int num, int padding, int otherSpace, int round, int placeholderRes) {
            if (padding != 0) {
                this.padding = context.getResources().getDimensionPixelOffset(padding);
            } else {
                this.padding = 0;
            }
            if (otherSpace != 0) {
                this.otherSpace = context.getResources().getDimensionPixelOffset(otherSpace);
            } else {
                this.otherSpace = 0;
            }
            // Same width formula as the aspect-ratio constructor; the height is then set equal to
            // it.
            this.width = (MoboApplication.getApplication().getWidth() - this.otherSpace) / num - this.padding;
            if (round != 0) {
                options = new RequestOptions().transform(new GlideRoundTransform(context, round));
            }
            this.height = this.width;
            if (placeholderRes != 0) {
                mPlaceholder = Utils.getDefDrawable(context, placeholderRes, this.width, this.height);
            } else {
                mPlaceholder = Utils.getDefDrawable(context, R.drawable.def_pic_40, this.width, this.height);
            }
        }
    }
}
