/*
 * Stand-in for the ad SDK's view id holder (ad.mobo.base.view): not served by any registry here;
 * written from the app's callers. No network, no real ad SDK.
 */
package ad.mobo.base.view;

/**
 * The ids of the views in a native ad layout that AbsNativeDisplayView fills. An id left at 0 has
 * no view.
 */
public class AdViewIdsHolder {

    private int mTitleId;
    private int mDescriptionId;
    private int mCtaId;
    private int mIconId;
    private int mContentId;
    private int mTagId;
    private int mChoiceId;

    public int getTitleId() {
        return mTitleId;
    }

    public void setTitleId(int titleId) {
        mTitleId = titleId;
    }

    public int getDescriptionId() {
        return mDescriptionId;
    }

    public void setDescriptionId(int descriptionId) {
        mDescriptionId = descriptionId;
    }

    public int getCtaId() {
        return mCtaId;
    }

    public void setCtaId(int ctaId) {
        mCtaId = ctaId;
    }

    public int getIconId() {
        return mIconId;
    }

    public void setIconId(int iconId) {
        mIconId = iconId;
    }

    /**
     * The container the ad's media goes into.
     */
    public int getContentId() {
        return mContentId;
    }

    public void setContentId(int contentId) {
        mContentId = contentId;
    }

    /**
     * The "ad" label; it keeps what the layout gives it.
     */
    public void setTagId(int tagId) {
        mTagId = tagId;
    }

    /**
     * The container a network's ad-choices mark would go into; this stand-in puts nothing there.
     */
    public void setChoiceId(int choiceId) {
        mChoiceId = choiceId;
    }
}
