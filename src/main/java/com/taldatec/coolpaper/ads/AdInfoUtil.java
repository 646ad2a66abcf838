/*
 * Holds a fixed table of ad unit pairs and turns a table index into the PullInfos request
 * description that the dialogs hand to AdPull, deriving a numeric request prefix from the index.
 * Reward, interstitial and native lookups share one table. They differ only in the ad count and in
 * whether the prefix is also forwarded as the native argument. It also builds AdViewIdsHolder
 * objects that map layout view ids onto the roles a native ad view fills.
 */
package com.taldatec.coolpaper.ads;

import ad.mobo.base.bean.PullInfos;
import ad.mobo.base.view.AdViewIdsHolder;
import ad.mobo.common.request.AdRequestHelper;

import com.taldatec.coolpaper.R;

public final class AdInfoUtil {

    /**
     * Added to the table index to form the request prefix, so index 0 becomes "1001" and index 5
     * becomes "1006".
     */
    private static final int BASE = 1001;

    private AdInfoUtil() {

    }

    /**
     * Each entry pairs an AdMob unit id with a Facebook placement id; entries with an empty
     * Facebook id carry only the AdMob unit.
     */
    private static final Info[] sInfoes = new Info[]{
            new Info("ca-app-pub-0000000000000000/0000000001", ""),
            new Info("ca-app-pub-0000000000000000/0000000002", ""),
            new Info("ca-app-pub-0000000000000000/0000000003", "FACEBOOK_PLACEMENT_ID_1", true),
            new Info("ca-app-pub-0000000000000000/0000000004", "FACEBOOK_PLACEMENT_ID_2", true),
            new Info("ca-app-pub-0000000000000000/0000000005", "FACEBOOK_PLACEMENT_ID_3", true),
            new Info("ca-app-pub-0000000000000000/0000000006", ""),
            new Info("ca-app-pub-0000000000000000/0000000007", "FACEBOOK_PLACEMENT_ID_4",false),
            new Info("ca-app-pub-0000000000000000/0000000008", "FACEBOOK_PLACEMENT_ID_5",false),
    };
    public static final int NATIVE_NUM = 3;

    private static class Info {

        private static final String DEBUG = "ca-app-pub-3940256099942544/5224354917";
        private static final String NATIVE_DEBUG = "ca-app-pub-3940256099942544/1044960115";
        private static final String INTERSTITIAL_DEBUG = "ca-app-pub-3940256099942544/8691691433";
        String facebook;
        /**
         * Both constructors overwrite this default with their admob argument.
         */
        String admob = DEBUG;

        public Info(String admob, String facebook) {
            this.admob = admob;
            this.facebook = facebook;
        }

        public Info(String admob, String facebook, boolean isNative) {
            this.admob = admob;
            this.facebook = facebook;
        }

        /**
         * The prefix is always passed as the request prefix, but it goes in as the fifth ad-info
         * argument only for native requests; other requests pass an empty string there.
         */
        public PullInfos get(String prefix, int numOfAds, boolean isNative) {
            return AdRequestHelper.getPullInfos(prefix, numOfAds, AdRequestHelper.getAdInfos(admob, facebook, "", "", isNative ? prefix : ""));
        }
    }

    /**
     * Asks for a single ad; an index at or past the table length returns null instead of throwing.
     */
    public static PullInfos getRewardInfos(int index) {
        if (index < sInfoes.length)
            return sInfoes[index].get(BASE + index + "", 1, false);
        else
            return null;
    }

    /**
     * Same lookup as the reward case, but the caller chooses the ad count and the prefix is also
     * sent as the native argument.
     */
    public static PullInfos getNativeInfos(int index, int numAds) {
        if (index < sInfoes.length)
            return sInfoes[index].get(BASE + index + "", numAds, true);
        else
            return null;
    }

    /**
     * Produces the same PullInfos as getRewardInfos for a given index; the ad kind is set by the
     * AdPull that receives it.
     */
    public static PullInfos getInterstitialInfos(int index) {

        if (index < sInfoes.length)
            return sInfoes[index].get(BASE + index + "", 1, false);
        else
            return null;
    }

    public static AdViewIdsHolder getDefaultAdIdsHolder() {
        return getAdIdsHolder(R.id.ad_title, R.id.ad_icon,
                R.id.ad_desc, R.id.ad_banner_container, R.id.ad_tag, R.id.ad_choice_container,R.id.ad_btn);
    }

    /**
     * bannerId is stored as the content id and cta as the call-to-action id. The parameter order
     * differs from the setter order, so callers must pass ids in parameter order.
     */
    public static AdViewIdsHolder getAdIdsHolder(int title,
                                                 int iconId, int descId, int bannerId, int tagId,int choiceId,int cta) {
        AdViewIdsHolder holder = new AdViewIdsHolder();
        holder.setTitleId(title);
        holder.setCtaId(cta);
        holder.setIconId(iconId);
        holder.setDescriptionId(descId);
        holder.setContentId(bannerId);
        holder.setTagId(tagId);
        holder.setChoiceId(choiceId);
        return holder;
    }
}
