/*
 * Counts up elapsed seconds on a java.util.Timer thread and shows them as mm:ss in a TextView
 * through a Handler. Each timer run posts the current count, sleeps one second, keeps sleeping
 * while paused, then increments. The handler formats the count and sets the text on its own
 * thread. count is static, so all instances share and reset the same value.
 */
package com.mx.milerex.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TimeUtils {
    private static int delay = 1000; //延时一秒启动定时器
    private static int period = 1000; //第二次设置的执行间隔

    private TextView mTextView;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    private Handler mHandler;
    private static final int UPDATE_TEXTVIEW = 0;

    private static long count = 1; //计数器
    private volatile boolean flag = false;


    public TimeUtils(TextView textView) {

        this.mTextView = textView;
        // Handler() binds to the constructing thread's Looper, so build this on the UI thread for
        // setText to run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_TEXTVIEW) {
                    updateTextView();
                }
            }
        };
    }

    //暂停计时
    public void pauseTimer() {
        flag = true;
    }

    //恢复计时
    public void resumeTimer() {
        flag = false;
    }


    private void updateTextView() {

        // Example: count 125 gives "02:05", and 3600 wraps to "00:00" because the minutes are
        // taken mod 60.
        String time = String.format("%02d:%02d", count / 60 % 60, count % 60);


        mTextView.setText(time);
    }

    public long getTime() {
        return count;
    }


    //开始timer
    public void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    sendMessage(UPDATE_TEXTVIEW);
                    // While paused, this thread stays in the loop, so count does not advance and
                    // no later run can start until resumeTimer clears the flag.
                    do {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    } while (flag);

                    count++; //计数器自增长

                }
            };
        }


        // A TimerTask can be scheduled only once, so stopTimer must run before startTimer is
        // called again.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);
    }


    //清除计时器设置的资源及部分变量的初始化
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        count = 1;  //初始化计时器值
    }

    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

}
