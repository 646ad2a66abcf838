/*
 * Stand-in for the ad SDK's ad loader (ad.mobo.base.request): not served by any registry here;
 * written from the app's callers. No network, no real ad SDK: a load with request settings
 * succeeds, a shown reward ad reports earned then closed, a shown interstitial reports closed.
 */
package ad.mobo.base.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import ad.mobo.base.bean.NativeResponseInfo;
import ad.mobo.base.bean.PullInfos;

/**
 * Loads and shows one kind of ad: native (the default), reward (asReward) or interstitial
 * (asInterstitial). Every result is reported later on the main thread, as a network SDK would.
 */
public class AdPull {

    private static final int KIND_NATIVE = 0;
    private static final int KIND_REWARD = 1;
    private static final int KIND_INTERSTITIAL = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mKind = KIND_NATIVE;
    private PullInfos mInfos;
    private InterstitialListener mListener;
    private NativeListener mNativeListener;
    private volatile boolean mLoading;
    private volatile boolean mLoaded;

    public AdPull asReward() {
        mKind = KIND_REWARD;
        return this;
    }

    public AdPull asInterstitial() {
        mKind = KIND_INTERSTITIAL;
        return this;
    }

    public AdPull info(PullInfos infos) {
        mInfos = infos;
        return this;
    }

    /**
     * For reward (pass a RewardListener) and interstitial ads.
     */
    public AdPull handler(InterstitialListener listener) {
        mListener = listener;
        return this;
    }

    public AdPull handler(NativeListener listener) {
        mNativeListener = listener;
        return this;
    }

    /**
     * @return true while a loaded ad is waiting to be shown
     */
    public boolean isSucess() {
        return mLoaded;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Starts a load; a call while one runs is ignored. Without request settings (info(null)) the
     * load fails. A native load hands back as many ads as the settings ask for.
     */
    public void load(Context context) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                if (mInfos == null) {
                    if (mKind == KIND_NATIVE) {
                        if (mNativeListener != null) {
                            mNativeListener.onFailed();
                        }
                    } else if (mListener != null) {
                        mListener.onFailed();
                    }
                    return;
                }
                mLoaded = true;
                if (mKind == KIND_NATIVE) {
                    if (mNativeListener != null) {
                        mNativeListener.onSucess(buildNatives());
                    }
                } else if (mListener != null) {
                    mListener.onSucess();
                }
            }
        });
    }

    /**
     * Plain native items named after the slot, described by the unit id they stand for.
     */
    private ArrayList<NativeResponseInfo> buildNatives() {
        int count = mInfos.getNumOfAds();
        String unitId = mInfos.getAdInfos().getFirstUnitId();
        ArrayList<NativeResponseInfo> list = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            list.add(new NativeResponseInfo("Ad " + mInfos.getPrefix() + "-" + i, unitId, "Open"));
        }
        return list;
    }

    /**
     * Shows a loaded reward or interstitial ad, which then counts as used. A native pull shows
     * nothing: its ads are handed over on load.
     *
     * @return false when no ad is loaded
     */
    public boolean show(Context context) {
        if (!mLoaded || mKind == KIND_NATIVE) {
            return false;
        }
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (mKind == KIND_REWARD && mListener instanceof RewardListener) {
                    ((RewardListener) mListener).onEarned();
                }
                mListener.onClosed();
            }
        });
        return true;
    }

    public interface InterstitialListener {
        void onSucess();

        void onFailed();

        void onClick();

        void onClosed();
    }

    /**
     * onEarned comes before onClosed when the ad was watched to its end.
     */
    public interface RewardListener extends InterstitialListener {
        void onEarned();
    }

    public interface NativeListener {
        void onSucess(ArrayList<NativeResponseInfo> list);

        void onFailed();
    }
}
