/*
 * Stand-in for the ad SDK's request builder (ad.mobo.common.request): not served by any registry
 * here; written from the app's callers. No network, no real ad SDK.
 */
package ad.mobo.common.request;

import ad.mobo.base.bean.PullInfos;

/**
 * Builds the PullInfos an AdPull loads with.
 */
public final class AdRequestHelper {

    private AdRequestHelper() {
    }

    /**
     * @param prefix   the slot prefix
     * @param numOfAds how many ads one load hands back (native ads)
     */
    public static PullInfos getPullInfos(String prefix, int numOfAds, PullInfos.AdInfos adInfos) {
        return new PullInfos(prefix, numOfAds, adInfos);
    }

    /**
     * Unit ids of one slot in order of preference ("" for a network without one). The last
     * argument is the slot prefix of a native request ("" for other kinds); the same prefix goes
     * to getPullInfos, where this stand-in reads it.
     */
    public static PullInfos.AdInfos getAdInfos(String admobId, String facebookId, String thirdId,
                                               String fourthId, String nativePrefix) {
        return new PullInfos.AdInfos(new String[]{admobId, facebookId, thirdId, fourthId});
    }
}
