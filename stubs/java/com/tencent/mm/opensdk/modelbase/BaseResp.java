// Stand-in for the WeChat OpenSDK (sign-in and billing SDK, not rebuilt): the WeChat app's answer, carried in an intent's extras.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_TYPE = "wx_resp_type";
    public static final String KEY_ERR_CODE = "wx_resp_err_code";

    public int errCode;
    public String errStr;

    public abstract int getType();

    /**
     * Drops errStr, unlike the SDK's toBundle.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }
}
