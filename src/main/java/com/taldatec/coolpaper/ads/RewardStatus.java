/*
 * Tracks an ad's load status and reports changes to one listener, but only after a READY status
 * has been seen. Before that, LOADING, FAILED or SUCCESS are recorded without notice. UN_INIT
 * resets that gate and is reported whenever it differs from the current status. OnAdStatusListener
 * turns each reported change into one callback chosen by the new status.
 */
package com.taldatec.coolpaper.ads;

public class RewardStatus {

    public enum Status {
        UN_INIT, READY, LOADING, FAILED, SUCCESS
    }

    private Status mStatus = Status.UN_INIT;
    private boolean isReady = false;
    private OnStatusListener mListener;

    public RewardStatus(OnStatusListener listener) {
        mListener = listener;
    }

    public void setRewardStatus(Status status) {

        if (status == Status.UN_INIT) {
            isReady = false;
            onChange(status);
        } else {
            // After READY, every status goes through onChange until the next UN_INIT. For example,
            // LOADING is recorded silently, then READY reports LOADING to READY, and a later
            // SUCCESS reports READY to SUCCESS.
            if (isReady || status == Status.READY) {
                isReady = true;
                onChange(status);
                return;
            }
        }
        if (!isReady && status != Status.UN_INIT)
            mStatus = status;
    }

    private void onChange(Status newStatus) {

        // Repeating the current status is dropped, so the listener never receives an old status
        // equal to the new one.
        if (mStatus != newStatus) {
            if (mListener != null)
                mListener.onChangeListener(mStatus, newStatus);

            mStatus = newStatus;
        }
    }

    public interface OnStatusListener {
        void onChangeListener(Status oldStatus, Status newStatus);
    }

    public abstract static class OnAdStatusListener implements OnStatusListener {
        @Override
        public final void onChangeListener(Status oldStatus, Status newStatus) {

            // READY has no branch, so a change into READY triggers no callback.
            if (newStatus == Status.FAILED) {
                onFailed();
            } else if (newStatus == Status.LOADING) {
                onLoading();
            } else if (newStatus == Status.SUCCESS) {
                onSuccess();
            } else if (newStatus == Status.UN_INIT) {
                onDefault();
            }
        }

        public abstract void onFailed();

        public abstract void onLoading();

        public abstract void onSuccess();

        public abstract void onDefault();
    }

}
