/*
 * Gives fragments three interstitial ad slots: one for going back, one for downloads and one for
 * setting a wallpaper. Each slot is built by its load method and shown by its matching show
 * method. A load method must run before its show method, or the show reports NOT_LOAD. Each slot
 * reloads itself when its ad is closed, so the next show has a fresh ad ready. The three show
 * methods share one flag, so once any of them succeeds, or setShowed is called, every later show
 * on this instance returns NO_NEED.
 */
package com.taldatec.coolpaper.fragments;

import ad.mobo.base.request.AdPull;

import com.taldatec.coolpaper.ads.AdInfoUtil;

public abstract class BaseInterstitialFragment extends BaseFragment {

    private AdPull mBackPull;

    private AdPull mDownLoadPull;

    private AdPull mSetPull;

    /**
     * Private and only ever set to true here, so this fragment shows at most one interstitial
     * across all three slots.
     */
    private boolean isAdShowed = false;

    /**
     * Replaces any earlier back slot and starts loading it at once; the listener reads the field,
     * so on close it reloads whichever pull the field holds then.
     */
    protected final void loadBackInterstitial() {
        mBackPull = new AdPull()
                .asInterstitial()
                .info(AdInfoUtil.getInterstitialInfos(5))
                .handler(new AdPull.InterstitialListener() {
                    @Override
                    public void onSucess() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onClosed() {
                        // Reloading on close keeps the slot ready for the next show without the
                        // caller having to load again.
                        mBackPull.load(getActivity());
                    }
                });
        mBackPull.load(getActivity());
    }

    protected final void loadDownLoadInterstitial() {
        mDownLoadPull = new AdPull()
                .asInterstitial()
                .info(AdInfoUtil.getInterstitialInfos(6))
                .handler(new AdPull.InterstitialListener() {
                    @Override
                    public void onSucess() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onClosed() {
                        mDownLoadPull.load(getActivity());
                    }
                });
        mDownLoadPull.load(getActivity());
    }

    protected final void loadWallpaperSetInterstitial() {
        mSetPull = new AdPull()
                .asInterstitial()
                .info(AdInfoUtil.getInterstitialInfos(7))
                .handler(new AdPull.InterstitialListener() {
                    @Override
                    public void onSucess() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onClosed() {
                        mSetPull.load(getActivity());
                    }
                });
        mSetPull.load(getActivity());
    }

    /**
     * Checks run in a fixed order. The shared flag comes first, so a slot that was never loaded
     * still reports NO_NEED after another slot has shown. The missing slot comes next, and then
     * the show itself, whose result alone decides success or failure.
     */
    protected LoadAdStatus showBackInterstitial() {
        if (isAdShowed) {
            return LoadAdStatus.NO_NEED;
        }

        if (mBackPull == null) {
            return LoadAdStatus.NOT_LOAD;
        }

        if (mBackPull.show(getActivity())) {
            isAdShowed = true;
            return LoadAdStatus.LOAD_SUCCESS;
        }

        return LoadAdStatus.LOAD_FAILED;
    }

    protected LoadAdStatus showDownloadInterstitial() {
        if (isAdShowed) {
            return LoadAdStatus.NO_NEED;
        }

        if (mDownLoadPull == null) {
            return LoadAdStatus.NOT_LOAD;
        }

        if (mDownLoadPull.show(getActivity())) {
            isAdShowed = true;
            return LoadAdStatus.LOAD_SUCCESS;
        }

        return LoadAdStatus.LOAD_FAILED;
    }

    public void setShowed() {
        isAdShowed = true;
    }

    protected LoadAdStatus showWallpaperSetInterstitial() {
        if (isAdShowed) {
            return LoadAdStatus.NO_NEED;
        }

        if (mSetPull == null) {
            return LoadAdStatus.NOT_LOAD;
        }

        if (mSetPull.show(getActivity())) {
            isAdShowed = true;
            return LoadAdStatus.LOAD_SUCCESS;
        }

        return LoadAdStatus.LOAD_FAILED;
    }

    /**
     * Tries the back slot and ignores its status, so back handling goes on the same way whether or
     * not an ad appears.
     */
    public void onBackPressed() {
        showBackInterstitial();
    }

    /**
     * LOAD_SUCCESS and LOAD_FAILED report whether show succeeded, not the outcome of the load
     * itself.
     */
    public enum LoadAdStatus {
        NOT_LOAD, NO_NEED, LOAD_SUCCESS, LOAD_FAILED
    }
}
