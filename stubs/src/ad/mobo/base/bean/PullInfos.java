/*
 * Stand-in for the ad SDK's request settings (ad.mobo.base.bean): not served by any registry
 * here; written from the app's callers. No network, no real ad SDK.
 */
package ad.mobo.base.bean;

/**
 * What one ad request asks for: a slot prefix, how many ads, and the unit ids per ad network.
 * Built by AdRequestHelper.
 */
public class PullInfos {

    private final String mPrefix;
    private final int mNumOfAds;
    private final AdInfos mAdInfos;

    public PullInfos(String prefix, int numOfAds, AdInfos adInfos) {
        mPrefix = prefix;
        mNumOfAds = numOfAds;
        mAdInfos = adInfos;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public int getNumOfAds() {
        return mNumOfAds;
    }

    public AdInfos getAdInfos() {
        return mAdInfos;
    }

    /**
     * The unit ids of one slot, one per ad network in order of preference ("" where a network has
     * none).
     */
    public static class AdInfos {
        private final String[] mUnitIds;

        public AdInfos(String[] unitIds) {
            mUnitIds = unitIds;
        }

        /**
         * The first unit id that is set, or "" when none is.
         */
        public String getFirstUnitId() {
            for (String id : mUnitIds) {
                if (id != null && !id.isEmpty()) {
                    return id;
                }
            }
            return "";
        }
    }
}
