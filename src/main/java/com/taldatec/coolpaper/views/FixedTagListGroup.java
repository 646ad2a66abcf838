/*
 * Flow layout for tags: children come from a TagAdapter and are placed left to right, wrapping to
 * a new row when the next one would pass the width. setTagAdapter builds a child per item and
 * registers a listener on the adapter. Through it the adapter asks the group to rebuild all
 * children, rebind one, or insert one. Measuring and layout walk the children in the same
 * row-wrapping way, using the adapter's per-position gaps, and stop once rows pass the available
 * height (when measuring, only if that height is limited). Children are kept with
 * MarginLayoutParams, which both passes cast to.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 标签列表
 */
public class FixedTagListGroup extends ViewGroup {

    /**
     * Set only through setTagAdapter; without it, or with no items, the group measures 0 by 0 and
     * lays out nothing.
     */
    private TagAdapter mAdapter;

    public FixedTagListGroup(Context context) {
        super(context);
    }

    public FixedTagListGroup(@NonNull Context cxt, @Nullable AttributeSet attrs) {
        super(cxt, attrs);
    }

    public FixedTagListGroup(@NonNull Context cxt, @Nullable AttributeSet attrs, int defStyle) {
        super(cxt, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        boolean unlimitedHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // Each child may be as large as the whole group, but no larger; with no height limit (e.g.
        // in a scrolling parent) a child takes the height it asks for.
        int widthMeasureSpecAdj = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int heightMeasureSpecAdj = unlimitedHeight ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        int maxWidth = getPaddingLeft() + getPaddingRight();
        int totalChildHeight = getPaddingBottom() + getPaddingTop();
        int childCount = getChildCount();
        // childLeft starts at both paddings, so a row's width already includes them and is checked
        // against the full width.
        int childLeft = maxWidth;
        // 当前行高度（不含纵向间距）
        int maxRealHeight = 0;
        // 当前行高度（含纵向间距）
        int realHeight = 0;
        MarginLayoutParams params;
        // Measuring stops once the accumulated height exceeds the available height, if it has a
        // limit. Later children are not measured in this pass.
        for (int i = 0; i < childCount && (unlimitedHeight || totalChildHeight <= maxHeight); i++) {
            View child = getChildAt(i);
            params = (MarginLayoutParams) child.getLayoutParams();
            child.measure(widthMeasureSpecAdj, heightMeasureSpecAdj);
            // A row breaks only when the width has a limit and the child is not the first, so the
            // first child never wraps, however wide it is.
            if (mode != MeasureSpec.UNSPECIFIED && i != 0 && childLeft + params.leftMargin + child.getMeasuredWidth() > width
                    ) {
                maxWidth = Math.max(childLeft, maxWidth);
                childLeft = getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin + child.getMeasuredWidth()
                        + mAdapter.getHorizontalSpace(i);
                // The finished row is added with its vertical gap, and the new row starts from
                // this child alone.
                totalChildHeight += realHeight;
                maxRealHeight = params.topMargin + params.bottomMargin + child.getMeasuredHeight();
                realHeight = mAdapter.getVerticalSpace(i) + maxRealHeight;
            } else {
                maxRealHeight = Math.max(maxRealHeight, params.topMargin + params.bottomMargin + child.getMeasuredHeight());
                realHeight = Math.max(realHeight, params.topMargin + params.bottomMargin + child.getMeasuredHeight()
                        + mAdapter.getVerticalSpace(i));
                childLeft += params.leftMargin + params.rightMargin + child.getMeasuredWidth() + mAdapter.getHorizontalSpace(i);
            }
        }

        // Example: width 300, no padding or margins, tags 100 by 40, gap 10 across and 8 down.
        // childLeft goes 110, 220, then the third tag wraps, so the size is 220 wide and 48 + 40 =
        // 88 high.
        maxWidth = Math.max(childLeft, maxWidth);
        // The last row is added without its vertical gap.
        totalChildHeight += maxRealHeight;


        int realWidth = resolveSize(maxWidth, widthMeasureSpec);
        int realviewHeight = resolveSize(totalChildHeight, heightMeasureSpec);

        setMeasuredDimension(realWidth, realviewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter == null || mAdapter.getCount() <= 0)
            return;
        // Unlike measuring, childLeft starts at the left padding only.
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int width = r - l;
        int height = b - t;
        int childCount = getChildCount();
        int maxRealHeight = 0;
        MarginLayoutParams params;
        // Children past the bottom edge are not laid out in this pass.
        for (int i = 0; i < childCount && childTop <= height; i++) {
            View child = getChildAt(i);
            params = (MarginLayoutParams) child.getLayoutParams();
            // Here even the first child is tested; when it is too wide, childTop grows by 0, since
            // no row has been seen yet.
            if (childLeft + params.leftMargin + child.getMeasuredWidth() > width
                    ) {
                childLeft = getPaddingLeft();
                // maxRealHeight includes the vertical gap, so rows sit one gap apart; in the
                // example above the third tag goes to y 48.
                childTop += maxRealHeight;
                child.layout(childLeft + params.leftMargin, childTop + params.topMargin,
                        childLeft + params.leftMargin + child.getMeasuredWidth(),
                        childTop + params.topMargin + child.getMeasuredHeight());
                childLeft += params.leftMargin + params.rightMargin + child.getMeasuredWidth() + mAdapter.getHorizontalSpace(i);
                maxRealHeight = params.topMargin + params.bottomMargin + child.getMeasuredHeight() + mAdapter.getVerticalSpace(i);
            } else {
                maxRealHeight = Math.max(maxRealHeight, params.topMargin + params.bottomMargin + child.getMeasuredHeight() + mAdapter.getVerticalSpace(i));
                child.layout(childLeft + params.leftMargin, childTop + params.topMargin,
                        childLeft + params.leftMargin + child.getMeasuredWidth(),
                        childTop + params.topMargin + child.getMeasuredHeight());
                childLeft += params.leftMargin + params.rightMargin + child.getMeasuredWidth() + mAdapter.getHorizontalSpace(i);
            }
        }
    }

    /**
     * A null adapter is ignored and passing the same adapter again changes nothing, so rebuilding
     * is done with the adapter's notifyDataChange instead.
     */
    public void setTagAdapter(TagAdapter adapter) {
        if (adapter == null)
            return;
        if (mAdapter != adapter) {
            mAdapter = adapter;
            addAdapterChild();
            mAdapter.setOnDataChangeListener(new OnDataChangeListener() {
                @Override
                public void notifyDataChange(int position) {
                    // Rebinds the existing child at position without creating a new view.
                    View child = getChildAt(position);
                    mAdapter.bindView(child, position);
                }

                @Override
                public void notifyDataChange() {
                    // Also with no items, so cleared tags are removed.
                    addAdapterChild();
                }

                @Override
                public void notifyInsert(int position) {
                    // Inserts at that child index, shifting later children; addView requests a new
                    // layout.
                    View child = mAdapter.getView(FixedTagListGroup.this, position);
                    mAdapter.bindView(child, position);
                    LayoutParams params = child.getLayoutParams();
                    if (params == null) {
                        addView(child, position, new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));
                    } else {
                        if (params instanceof MarginLayoutParams)
                            addView(child, position, params);
                        else
                            addView(child, position, new MarginLayoutParams(params));
                    }
                }
            });
            requestLayout();
        }
    }

    /**
     * Drops every child, including any from XML, and creates one per adapter item in position
     * order, so child index matches adapter position.
     */
    private void addAdapterChild() {
        removeAllViews();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(this, i);
            mAdapter.bindView(child, i);
            // onMeasure and onLayout cast to MarginLayoutParams, so missing params become
            // WRAP_CONTENT and other kinds are converted, keeping their width and height.
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                addView(child, new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));
            } else {
                if (params instanceof MarginLayoutParams)
                    addView(child, params);
                else
                    addView(child, new MarginLayoutParams(params));
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Supplies the tag views and spacing. The notify methods reach the group only after
     * setTagAdapter has installed its listener, and do nothing before that.
     */
    public static abstract class TagAdapter {

        private OnDataChangeListener mListener;

        public final void setOnDataChangeListener(OnDataChangeListener listener) {
            mListener = listener;
        }

        protected final void notifyDataChange() {
            if (mListener != null) {
                mListener.notifyDataChange();
            }
        }

        protected final void notifyDataChange(int position) {
            if (mListener != null) {
                mListener.notifyDataChange(position);
            }
        }

        protected final void notifyInsert(int position) {
            if (mListener != null)
                mListener.notifyInsert(position);
        }

        public abstract View getView(ViewGroup parent, int position);

        public abstract void bindView(View view, int position);

        public abstract int getCount();

        /**
         * Gap added to the right of the item at position, before the next tag on the same row.
         */
        public abstract int getHorizontalSpace(int position);

        /**
         * Extra height the item at position adds below itself in its row; a row's height is the
         * largest such total among its tags.
         */
        public abstract int getVerticalSpace(int position);

    }

    /**
     * 数据监听
     */
    public interface OnDataChangeListener {
        void notifyInsert(int position);

        void notifyDataChange(int position);

        void notifyDataChange();
    }

}
