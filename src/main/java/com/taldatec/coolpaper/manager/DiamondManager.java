/*
 * Keeps a diamond balance and a seven-step sign-in cycle in preferences through
 * SharedPreferenceManager, behind one eagerly created instance. Call init first so the preference
 * store has a context. With nothing stored, the balance is taken as 100. Spending succeeds only
 * when the balance covers it. A sign-in stays valid for 24 hours from its stored time, and rewards
 * are doubled during that window.
 */
package com.taldatec.coolpaper.manager;

import android.content.Context;

public class DiamondManager {

    public static final int THREE_D_NUM = 100;
    public static final int VIDEO_NUM = 100;
    public static final int REWARD_NUM = 100;
    private static final String DIAMOND_NUM_KEY = "diamond_num_key";
    private static final String DIAMOND_SIGN_DAY_KEY = "diamond_sign_day_key";
    private static final String DIAMOND_SIGN_TIME_KEY = "diamond_sign_time_key";

    //单个签到获得的钻石数量
    public static final int[] signNum = {100, 120, 140, 150, 170, 180, 200};

    private static final int DEF_DIAMOND_NUM = 100;
    private static final DiamondManager ourInstance = new DiamondManager();

    public static DiamondManager getInstance() {
        return ourInstance;
    }

    /**
     * 24*60*60*1000 = 86,400,000 ms, which fits in an int.
     */
    private static final int SIGN_PERIOD = 24 * 60 * 60 * 1000;//24小时内签到都有效

    private DiamondManager() {

    }

    public DiamondManager init(Context context) {
        SharedPreferenceManager.getInstance().init(context);
        return DiamondManager.this;
    }

    public void add(int num) {
        if (num > 0) {
            // Zero and negative amounts are ignored; the stored total defaults to 100, so adding
            // 50 on a fresh install stores 150.
            int totalNum = num + SharedPreferenceManager.getInstance().getInt(DIAMOND_NUM_KEY, DEF_DIAMOND_NUM);
            SharedPreferenceManager.getInstance().putInt(DIAMOND_NUM_KEY, totalNum);
        }
    }

    public void addSign() {
        // The stored index picks this sign-in's award, and the next index wraps after 6: index 6
        // awards 200 and stores 0.
        int weekNum = SharedPreferenceManager.getInstance().getInt(DIAMOND_SIGN_DAY_KEY, 0);
        SharedPreferenceManager.getInstance().putInt(DIAMOND_SIGN_DAY_KEY, (weekNum + 1) % signNum.length);
        SharedPreferenceManager.getInstance().putLong(DIAMOND_SIGN_TIME_KEY, System.currentTimeMillis());
        add(signNum[weekNum]);
    }

    /**
     * 用系统时间校正签到时间
     */
    public void changSignTimeWithSystem(){
        SharedPreferenceManager.getInstance().putLong(DIAMOND_SIGN_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * 得到当前记录的签到天数
     * @return [0,6]，没有记录时返回 defaultNum
     */
    public int getSignDay(int defaultNum){
        return SharedPreferenceManager.getInstance().getInt(DIAMOND_SIGN_DAY_KEY, defaultNum);
    }

    public void addReward() {
        int num = REWARD_NUM;
        //签到有效期内奖励翻倍
        if (isSigned()) {
            num *= 2;
        }
        add(num);
    }

    public boolean isSigned() {
        long diff = SharedPreferenceManager.getInstance().getLong(DIAMOND_SIGN_TIME_KEY, -1);
        if (diff < 0) {
            return false;
        }
        // diff holds the last sign-in time; a sign-in at t counts until t+86,400,000, exclusive.
        // If the clock is set back, the difference is negative and still counts as signed.
        return (System.currentTimeMillis() - diff) < SIGN_PERIOD;
    }

    public boolean isSufficient(int num) {
        int totalNum = SharedPreferenceManager.getInstance().getInt(DIAMOND_NUM_KEY, DEF_DIAMOND_NUM);
        return totalNum >= num;
    }

    public int getTotalNum() {
        return SharedPreferenceManager.getInstance().getInt(DIAMOND_NUM_KEY, DEF_DIAMOND_NUM);
    }

    /**
     * 最近一次签到获得的钻石数量
     */
    public int getSignedDayNum() {
        // The stored index already points at the next step, so subtracting one gives the last
        // award; a stored 0 wraps to index 6, giving 200.
        int signDay = SharedPreferenceManager.getInstance().getInt(DIAMOND_SIGN_DAY_KEY, 0) -1;
        if (signDay < 0){
            signDay = signNum.length -1;
        }
        return signNum[signDay % signNum.length];
    }

    public boolean consume(int consumeNum) {
        // Negative amounts are refused; zero succeeds and rewrites the same total.
        if (consumeNum < 0) {
            return false;
        }
        int totalNum = SharedPreferenceManager.getInstance().getInt(DIAMOND_NUM_KEY, DEF_DIAMOND_NUM);
        if (totalNum < consumeNum) {
            return false;
        }
        totalNum -= consumeNum;
        SharedPreferenceManager.getInstance().putInt(DIAMOND_NUM_KEY, totalNum);
        return true;
    }
}
