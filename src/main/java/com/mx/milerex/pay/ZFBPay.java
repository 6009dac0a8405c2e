/*
 * Runs an Alipay payment off the main thread and reports the outcome on EventBus as a PayEntity.
 * startAlipay stores the activity and order string in static fields that payRunnable reads, so a
 * second call made before the first run reads them replaces them. The result map travels back
 * through mHandler, which posts success only for status "9000".
 */
package com.mx.milerex.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {
    private static Activity myActivity;
    private static String orderInfo="";
    private static final int SDK_PAY_FLAG = 1001;

    public static void startAlipay(Activity mActivity,String info) {
        myActivity=mActivity;
        orderInfo=info;
        Thread thread = new Thread(payRunnable);
        thread.start();
    }

    /**
     * payV2 blocks until the payment ends, which is why it runs on its own thread instead of the
     * caller's.
     */
    private static Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(myActivity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * The no-argument Handler constructor binds to the looper of the thread that initialises this
     * class, which is where handleMessage runs.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                // Any resultStatus other than "9000" is posted as a failure.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post(new PayEntity("支付成功"));
                } else {
                    EventBus.getDefault().post(new PayEntity("支付失败"));
                }
            }
        }
    };
}
