/*
 * Stand-in for the ad SDK's native ad view (ad.mobo.base.view): not served by any registry here;
 * written from the app's callers. No network, no real ad SDK.
 */
package ad.mobo.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import ad.mobo.base.bean.NativeResponseInfo;
import ad.mobo.common.adapter.SimpleMediaSizeAdapter;

/**
 * Holds a native ad layout (inflateLayout) and fills the views its AdViewIdsHolder names with a
 * NativeResponseInfo: title, description and call-to-action texts, a plain icon, and a plain
 * media placeholder in the content container, sized by a SimpleMediaSizeAdapter.
 */
public class AbsNativeDisplayView extends FrameLayout {

    /**
     * The shape of the media placeholder.
     */
    private static final int MEDIA_WIDTH = 16;
    private static final int MEDIA_HEIGHT = 9;
    private static final int ICON_COLOR = 0xFF90A4AE;
    private static final int MEDIA_COLOR = 0xFFCFD8DC;

    private AdViewIdsHolder mIds;

    public AbsNativeDisplayView(Context context) {
        super(context);
    }

    public AbsNativeDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the children with the given layout.
     */
    public void inflateLayout(@LayoutRes int layoutId, AdViewIdsHolder ids) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        mIds = ids;
    }

    public void setNativeResoponseInfo(NativeResponseInfo info, SimpleMediaSizeAdapter sizeAdapter) {
        setText(mIds.getTitleId(), info.getTitle());
        setText(mIds.getDescriptionId(), info.getDescription());
        setText(mIds.getCtaId(), info.getCallToAction());
        View icon = find(mIds.getIconId());
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageDrawable(new ColorDrawable(ICON_COLOR));
        }
        View content = find(mIds.getContentId());
        if (content != null) {
            int width = content.getWidth() > 0 ? content.getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = sizeAdapter.getMediaHeight(width, MEDIA_WIDTH, MEDIA_HEIGHT);
            View media = content;
            if (content instanceof ViewGroup) {
                media = new View(getContext());
                ((ViewGroup) content).removeAllViews();
                ((ViewGroup) content).addView(media, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            } else {
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                lp.height = height;
                content.setLayoutParams(lp);
            }
            media.setBackgroundColor(MEDIA_COLOR);
        }
    }

    private View find(int id) {
        return id == 0 ? null : findViewById(id);
    }

    private void setText(int id, CharSequence text) {
        View view = find(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
