/*
 * Runs one shared countdown lasting secondes plus one second, ticking every second, and reports
 * the time left as mm:ss text to an OnCountDownListener until it reports finish. The static
 * countDown holds the running CountdownUtil1. start destroys the previous instance before
 * replacing it, and pause, resume, end and destory act on whichever instance the field holds.
 */
package com.mx.milerex.utils;

import com.yc.basis.utils.MyLog;

public class BreatheCountdown1 {

    public static CountdownUtil1 countDown;
    /**
     * Must be set before start(), because it is read only when the countdown is built.
     */
    public static int  secondes=0;
    /**
     * 开启倒计时，总时长多加1秒
     * @param onCountDownListener
     */
    public static void start(final OnCountDownListener onCountDownListener) {

        destory();



        MyLog.v("countDown-totalTime->"+(secondes+0)*1000);
        countDown = CountdownUtil1.newInstance().totalTime((secondes+1) * 1000).intervalTime(1000).callback(new CountdownUtil1.OnCountdownListener() {

            @Override
            public void onRemain(long millisUntilFinished) {

                // Example: 59999 ms left truncates to 59 seconds and shows "00:59".
                int seconds = (int) (millisUntilFinished / 1000);
                // A tick at zero reports finish itself and destroys the timer, so onFinish never
                // follows.
                if (seconds <= 0) {
                    onCountDownListener.onCountDown("00:00");
                    onCountDownListener.onCountDownTimeFinish();
                    countDown.destory();
                    return;
                }
                String text = UtilTool.formatLeftTime(seconds);


                onCountDownListener.onCountDown(text);
            }

            @Override
            public void onFinish() {

                // Sends the same text and finish call as a zero tick, so the listener sees a
                // single end sequence on either path.
                onCountDownListener.onCountDown("00:00");
                onCountDownListener.onCountDownTimeFinish();
            }
        });
        countDown.start();

    }




    /**
     * 暂停倒计时
     */
    public static void pause(){

        if(countDown != null){

            countDown.stop();
        }
    }


    /**
     * 结束倒计时
     */

    public static void end(){

        if(countDown != null){
            countDown.destory();
        }
    }


    /**
     * 恢复倒计时
     */
    public static void resume(){

        if(countDown != null){
            // Calls start() again on the same instance that pause() stopped.
            countDown.start();
        }
    }

    /**
     * 销毁倒计时
     */
    public static void destory() {

        if (countDown != null) {
            countDown.destory();
        }

    }

    public interface OnCountDownListener {

        void onCountDown(String text);

        void onCountDownTimeFinish();
    }
}
