/*
 * Keys for gray switch lookups; FiveStartController reads GRAY_RATE_US_SHOW_CONTROL to gate the
 * rating prompt.
 */
package com.taldatec.coolpaper.interfaces;

public interface GrayKey {
    /**
     * 如果上传question和radio 控制总开关
     */
    String FEEDBACK_DATA_UPLOAD_CONTROL = "feedback_data_upload_control";

    String UPDATE_NOTICE_CONTROL = "update_notice_control";


    String GRAY_RATE_US_SHOW_CONTROL = "rate_us_show_control";
}
