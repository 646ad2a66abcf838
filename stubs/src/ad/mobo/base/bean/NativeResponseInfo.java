/*
 * Stand-in for the ad SDK's native ad item (ad.mobo.base.bean): not served by any registry here;
 * written from the app's callers. No network, no real ad SDK.
 */
package ad.mobo.base.bean;

/**
 * One loaded native ad: the texts AbsNativeDisplayView binds.
 */
public class NativeResponseInfo {

    private final String mTitle;
    private final String mDescription;
    private final String mCallToAction;

    public NativeResponseInfo(String title, String description, String callToAction) {
        mTitle = title;
        mDescription = description;
        mCallToAction = callToAction;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCallToAction() {
        return mCallToAction;
    }
}
