/*
 * Runs a guided breathing screen: a three-page pager picks the breathing pattern, a seek bar picks
 * how long one breath circle lasts, and the play button starts or stops a session. During a
 * session a pointer rotates once per circle. A 50 ms timer thread polls the rotation's play time
 * and maps it to one of five phases using the boundaries setType derived. Each phase change goes
 * to a main-thread Handler that scales the frame, shows the phase text and speaks it. An optional
 * countdown chosen through the timing dialogs is rebuilt at each session start and ends the
 * session when it runs out.
 */
package com.mx.milerex.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.mx.milerex.R;
import com.mx.milerex.dialog.CustomizeTimeDialog;
import com.mx.milerex.dialog.TimingDialog;
import com.mx.milerex.entity.TimingEntity;
import com.mx.milerex.ui.MainActivity;
import com.mx.milerex.utils.AnimationUtil1;
import com.mx.milerex.utils.BreatheUtils1;
import com.mx.milerex.utils.LoginUtils;
import com.mx.milerex.widget.MySeekBar;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ThreeFragment extends BaseFragment implements MySeekBar.ResponseOnTouch {

    ViewPagerFixed vp;
    private LinearLayout pointLayout;
    private ImageView bf;
    private MySeekBar seekBar;
    private FrameLayout flFz;

    private TextView timeDesc;

    BreatheUtils1 breatheUtils;//呼吸

    private CountDownTimer timer;

    /**
     * Pages differ only in their background image; each inflated page is appended to views, which
     * startDh and destroyItem index by page position.
     */
    protected PagerAdapter adapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(LayoutInflater.from(getContext()).getContext(), R.layout.fragment_three_item, null);
            ImageView ivPoint = view.findViewById(R.id.iv_three_item_bg);
            if (position == 0) {
                ivPoint.setImageResource(R.drawable.yuan_11);
            } else if (position == 1) {
                ivPoint.setImageResource(R.drawable.yuan_21);
            } else {
                ivPoint.setImageResource(R.drawable.yuan_31);
            }
            container.addView(view);
            views.add(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the container loses the page here; its entry stays in views, so the list is not
            // shortened when a page is destroyed.
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    /**
     * Page views in the order instantiateItem created them; startDh reads the current page's
     * pointer, frame and text from views.get(vp.getCurrentItem()).
     */
    List<View> views = new ArrayList<>();

    @Override
    protected int setLayout() {
        breatheUtils = new BreatheUtils1();
        return R.layout.fragment_three;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));
        customizeTimeDialog = new CustomizeTimeDialog(getActivity());
        customizeTimeDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                // The custom dialog hands back an int array holding hour then minute.
                int[] time = (int[]) o;
                setTime(time[0], time[1]);
            }
        });
        timingDialog = new TimingDialog(getActivity());
        timingDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                // The dialog hands back the chosen row index; rows 1 to 3 are minute counts, row 0
                // clears the countdown and row 4 opens the custom dialog instead of setting a
                // time.
                int positon = (int) o;
                switch (positon) {
                    case 0://无计时
                        setTime(0);
                        break;
                    case 1://10
                        setTime(10);
                        break;
                    case 2://30
                        setTime(30);
                        break;
                    case 3://60
                        setTime(60);
                        break;
                    case 4://自定义
                        customizeTimeDialog.myShow();
                        break;
                }
            }
        });
        vp = findViewById(R.id.vp_three);
        vp.setAdapter(adapter);
        // A limit of 3 with 3 pages keeps every page instantiated, so each page's views stay
        // reachable for startDh.
        vp.setOffscreenPageLimit(3);
        vp.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index is the breathing pattern; setType recomputes the phase boundaries
                // for it and the matching dot is selected.
                type = position;
                setType();
                for (int j = 0; j < pointLayout.getChildCount(); j++) {
                    pointLayout.getChildAt(j).setSelected(j == position);
                }
            }
        });
        pointLayout = findViewById(R.id.ll_three_point);
        bf = findViewById(R.id.iv_three_bf);
        bf.setOnClickListener(this);

        // X1/Y1 grow the frame from 1.0 to 1.3 for breathing in, X2/Y2 shrink it back for
        // breathing out; the scale animator swaps between these pairs.
        valuesHolderX1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f);
        valuesHolderY1 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f);
        valuesHolderX2 = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1.0f);
        valuesHolderY2 = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1.0f);
        seekBar = findViewById(R.id.seekbar);
        flFz = findViewById(R.id.fl_three_fz);
        timeDesc = findViewById(R.id.tv_three_time);
        timeDesc.setOnClickListener(this);

        seekBar.setResponseOnTouch(this);
    }

    /**
     * 设置开始计时
     */
    private void setTime(int h, int m) {
        // Stored so startDh can rebuild a fresh countdown for each session from the same choice.
        timingHour = h;
        timingMinute = m;
        entity = new TimingEntity();
        // 0 h 0 min means no countdown; any other value builds a CountDownTimer for the total
        // milliseconds, e.g. 0 h 30 min gives 30 × 60000 = 1,800,000 ms.
        if (h > 0 || m > 0) {
            entity.hour = h;
            entity.minute = m;
            long time = 0;
            if (h > 0) {
                // hourTime and minuteTime are long, so these products are computed in long rather
                // than int.
                time = h * hourTime;
            }
            if (m > 0) {
                time += m * minuteTime;
            }
            // The countdown is only created here; startDh creates it afresh and starts it, so
            // picking a time does not begin counting until play is pressed.
            timeDesc.setText(DataUtils.addZero(entity.hour) + ":" + DataUtils.addZero(entity.minute) + ":" + DataUtils.addZero(entity.second));
            timer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each 1 s tick decrements the shown time with borrowing, e.g. 00:30:00
                    // becomes 00:29:59; the session ends once the hour would drop below zero.
                    entity.second--;
                    if (entity.second < 0) {
                        entity.second = 59;
                        entity.minute--;
                        if (entity.minute < 0) {
                            entity.minute = 59;
                            entity.hour--;
                            if (entity.hour < 0) {//结束
                                timer.cancel();
                                timeDesc.setText(getString(R.string.dialog_11));
                                // Ending the session here cancels the animators, the phase timer
                                // and this countdown through stopDh.
                                setPointLayout(false);
                                return;
                            }
                        }
                    }
                    timeDesc.setText(DataUtils.addZero(entity.hour) + ":" + DataUtils.addZero(entity.minute) + ":" + DataUtils.addZero(entity.second));
                }

                @Override
                public void onFinish() {
                    timeDesc.setText(getString(R.string.dialog_11));
                    setPointLayout(false);
                }
            };
        } else {
            // A null timer is what tells startDh not to run a countdown; stopDh only cancels it,
            // so a chosen time carries over between sessions.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timeDesc.setText(getString(R.string.dialog_11));
        }
    }

    /**
     * The time last chosen, so that each session counts it down afresh.
     */
    private int timingHour;
    private int timingMinute;

    private long minuteTime = 60 * 1000;
    private long hourTime = 60 * 60 * 1000;

    //分钟设置计时
    private void setTime(int min) {
        setTime(0, min);
    }

    /**
     * 自定义计时时间
     */
    private CustomizeTimeDialog customizeTimeDialog;
    /**
     * 计时时间
     */
    private TimingDialog timingDialog;
    /**
     * 计时时间实体
     */
    private TimingEntity entity;

    @Override
    protected void initData() {
        // Starts with 15 s circles and pattern 0, matching the first page.
        setTimePerCircle(0);
        type = 0;
        setType();
    }

    private void setTimePerCircle(int position) {
        // Seek bar positions 0, 1 and 2 give 15 s, 10 s and 7.5 s circles; any other position
        // leaves timePerCircle unchanged.
        switch (position) {
            case 0:
                timePerCircle = 15 * 1000;
                break;
            case 1:
                timePerCircle = 10 * 1000;
                break;
            case 2:
                timePerCircle = 7500;
                break;
        }
    }

    private int type;

    private void setType() {
        // Pattern 2 splits the circle into four equal phases, e.g. 15000 ms gives boundaries 3750,
        // 7500 and 11250.
        if (type == 2) {
            pos_1 = timePerCircle / 4;
            pos_2 = timePerCircle / 2;
            pos_3 = 3 * timePerCircle / 4;
        } else if (type == 0) {//五五
            // Pattern 0 gives a sixth of the circle to one hold and splits the rest between in and
            // out; pos_3 equals the circle, so state 4 is never reached. 15000 ms gives 6250, 8750
            // and 15000.
            pos_1 = (timePerCircle - timePerCircle / 6) / 2;
            pos_2 = pos_1 + timePerCircle / 6;
            pos_3 = timePerCircle;
        } else {//55
            // This pattern has no holds: pos_1 equals pos_2 and pos_3 equals the circle, so 10000
            // ms gives 5000, 5000 and 10000, and states 2 and 4 are never reached.
            pos_1 = timePerCircle / 2;
            pos_2 = timePerCircle / 2;
            pos_3 = timePerCircle;
        }
    }

    /**
     * 每圈时长（毫秒）
     */
    private long timePerCircle;
    /**
     * 一圈中的时间点 分为5个状态
     */
    private long pos_1;
    private long pos_2;
    private long pos_3;
    private PropertyValuesHolder valuesHolderX1;
    private PropertyValuesHolder valuesHolderY1;
    private PropertyValuesHolder valuesHolderX2;
    private PropertyValuesHolder valuesHolderY2;
    /**
     * 旋转动画
     */
    private ObjectAnimator mRAnimator;
    /**
     * 缩放动画
     */
    private ObjectAnimator mSAnimator;
    private FrameLayout flAll;
    private ImageView ivPoint;
    private TextView desc;

    private void startDh() {


        // Leftover animators are cancelled before the current page's views are looked up and the
        // animators are set up.
        if (mRAnimator != null) {
            mRAnimator.cancel();
        }
        if (mSAnimator != null) {
            mSAnimator.cancel();
        }

        // Targets come from the page shown now; stopDh nulls both animators, so they are rebuilt
        // against these views for each session.
        flAll = views.get(vp.getCurrentItem()).findViewById(R.id.fl_three_item_all);
        ivPoint = views.get(vp.getCurrentItem()).findViewById(R.id.iv_three_item_point);
        desc = views.get(vp.getCurrentItem()).findViewById(R.id.tv_three_desc);

        initRAnimation();

        initSAnimation();

        // The first phase is applied at once instead of waiting for the timer's first poll.
        update1();

        startTimer();

        mRAnimator.start();
        mSAnimator.start();
        // A non-null timer means a time was chosen; setTime replaces it with a new CountDownTimer
        // counting from the full chosen time, and that new one is started.
        if (timer != null) {
            setTime(timingHour, timingMinute);
            timer.start();
        }
    }

    private void stopDh() {
        if (mRAnimator != null) {
            mRAnimator.cancel();
            mRAnimator = null;
        }
        if (mSAnimator != null) {
            mSAnimator.cancel();
            mSAnimator = null;
        }
        // A cancelled java.util.Timer or TimerTask cannot be scheduled again, so both are nulled
        // for startTimer to recreate.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // The countdown is cancelled but kept, so the next startDh still knows a time was chosen.
        if (timer != null) {
            timer.cancel();
        }

        // Drops phase messages the timer thread posted before it was cancelled.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (breatheUtils != null) {
            breatheUtils.stop();
        }
    }

    private void initRAnimation() {
        if (mRAnimator == null) {
            // One full turn per circle; the polling task reads this animator's play time to find
            // the phase.
            mRAnimator = ObjectAnimator.ofFloat(ivPoint, "rotation", 0, 360);
        }
        mRAnimator.setDuration(timePerCircle);
        mRAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mRAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mRAnimator.setInterpolator(new LinearInterpolator());

    }

    private void initSAnimation() {

        if (mSAnimator == null) {
            // Its duration is pos_1, the breathe-in length. For each pattern and circle length the
            // seek bar offers, this equals the breathe-out length pos_3 - pos_2, e.g. 3125 ms both
            // ways for pattern 0 at 7500 ms.
            mSAnimator = ObjectAnimator.ofPropertyValuesHolder(flAll, valuesHolderX1, valuesHolderY1);
        }
        mSAnimator.setDuration(pos_1);
        mSAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mSAnimator.setInterpolator(new LinearInterpolator());
    }

    private void update1() {
        // Cancelling first makes start begin the grow from 1.0 even if the last hold paused the
        // animator.
        mSAnimator.cancel();
        mSAnimator.setValues(valuesHolderX1, valuesHolderY1);
        mSAnimator.start();
        // setPointLayout disables timeDesc before calling startDh, so the voice also plays for
        // this first phase of a session.
        desc.setText(getResources().getString(R.string.breathe_in));
        if (!timeDesc.isEnabled()) {//是否在计时阶段（没有点击计时）
            breatheUtils.play(getResources().getString(R.string.breathe_in));
        }
        AnimationUtil1.showAlphaAnim(desc, 700);

    }

    private void update2() {
        // A hold leaves the frame at the scale the previous phase ended on; the pair set here is
        // the one breathe-out starts with.
        mSAnimator.setValues(valuesHolderX2, valuesHolderY2);
        mSAnimator.pause();
        desc.setText(getResources().getString(R.string.hold));
        if (!timeDesc.isEnabled()) {//是否在计时阶段（没有点击计时）
            breatheUtils.play(getResources().getString(R.string.hold));
        }
        AnimationUtil1.showAlphaAnim(desc, 700);
    }

    private void update3() {
        mSAnimator.cancel();
        mSAnimator.setValues(valuesHolderX2, valuesHolderY2);
        mSAnimator.start();
        desc.setText(getResources().getString(R.string.breathe_out));
        if (!timeDesc.isEnabled()) {//是否在计时阶段（没有点击计时）
            breatheUtils.play(getResources().getString(R.string.breathe_out));
        }
        AnimationUtil1.showAlphaAnim(desc, 700);
    }

    /**
     * The second hold is reached only in pattern 2 and prepares the grow pair for the next
     * breathe-in.
     */
    private void update4() {
        mSAnimator.setValues(valuesHolderX1, valuesHolderY1);
        mSAnimator.pause();
        desc.setText(getResources().getString(R.string.hold));
        if (!timeDesc.isEnabled()) {//是否在计时阶段（没有点击计时）
            breatheUtils.play(getResources().getString(R.string.hold));
        }
        AnimationUtil1.showAlphaAnim(desc, 700);
    }

    private void update5() {
        // Restarting the rotation resets its play time, so the polling task sees the circle begin
        // again from state 1.
        mRAnimator.start();
    }

    private void setPointLayout(boolean selected) {
        // Returns when the views are not bound yet.
        if (bf == null) {
            return;
        }
        bf.setSelected(selected);
        if (selected) {
            pointLayout.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.GONE);
            // Disabling timeDesc blocks changing the countdown mid-session and turns on the voice
            // in the update methods, so it has to come before startDh.
            timeDesc.setEnabled(false);
            // Swiping is locked so the pattern and the page the animators target stay fixed while
            // running.
            vp.setMove(false);
            startDh();
            ((MainActivity) getActivity()).update(2);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            vp.setMove(true);
            timeDesc.setEnabled(true);
            stopDh();
        }
    }

    /**
     * flag is the state computed on each poll and mState the last state posted; only a change
     * posts a message.
     */
    private int flag = 1;
    private int mState = 1;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Read once into a local because stopDh may null the field on the main thread
                    // while this runs on the timer thread.
                    ObjectAnimator animator = mRAnimator;
                    if (animator == null) {
                        return;
                    }
                    long currentPlayTime = animator.getCurrentPlayTime();
                    // With boundaries 6250, 8750 and 15000 (pattern 0, 15 s), a play time of 7000
                    // ms is state 2; a time of 0 or less, or past the circle, is state 5.
                    if (0 < currentPlayTime && currentPlayTime <= pos_1) {
                        flag = 1;
                    } else if (pos_1 < currentPlayTime && currentPlayTime <= pos_2) {
                        flag = 2;
                    } else if (pos_2 < currentPlayTime && currentPlayTime <= pos_3) {
                        flag = 3;
                    } else if (pos_3 < currentPlayTime && currentPlayTime <= timePerCircle) {
                        flag = 4;
                    } else {
                        flag = 5;
                    }
                    if (mState != flag) {
                        mState = flag;
                        if (mState == 1) {
                            sendMessage(UPDATE_1);
                        } else if (mState == 2) {
                            sendMessage(UPDATE_2);
                        } else if (mState == 3) {
                            sendMessage(UPDATE_3);
                        } else if (mState == 4) {
                            sendMessage(UPDATE_4);
                        } else {
                            sendMessage(UPDATE_5);
                        }
                    }
                }
            };
        }
        if (mTimer == null || mTimerTask == null) {
            return;
        }
        // Polls every 50 ms, after a 50 ms delay, on the Timer's own thread.
        mTimer.schedule(mTimerTask, 50, 50);
    }


    /**
     * Bound to the looper of the thread that builds the fragment, normally the main thread, so the
     * update methods run where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_1:
                    update1();
                    break;

                case UPDATE_2:
                    update2();
                    break;

                case UPDATE_3:
                    update3();
                    break;

                case UPDATE_4:
                    update4();
                    break;

                case UPDATE_5:
                    update5();
                    break;
                default:
                    break;
            }
        }
    };

    private static final int UPDATE_1 = 0;
    private static final int UPDATE_2 = 1;
    private static final int UPDATE_3 = 2;
    private static final int UPDATE_4 = 3;
    private static final int UPDATE_5 = 4;

    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void baseClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_three_bf) {
            // Starting or stopping a session requires a login; otherwise the login flow opens and
            // nothing toggles.
            if (!SPUtils.isLogin()) {
                LoginUtils.login(getActivity());
                return;
            }
            setPointLayout(!bf.isSelected());
        } else if (id == R.id.tv_three_time) {
            // timeDesc is disabled during a session, so the countdown can only be chosen while
            // stopped.
            timingDialog.myShow();
        }
    }

    /**
     * Lets other code end a running session.
     */
    public void deleteAll() {
        setPointLayout(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops every timer and animator before the speech helper is released.
        stopDh();
        breatheUtils.release();
    }

    @Override
    public void onTouchResponse(int position) {
        // The new circle length must be set before setType, which derives the boundaries from it;
        // the seek bar is hidden during a session, so this only affects the next start.
        setTimePerCircle(position);
        setType();
        setFlFz(-1);
    }

    @Override
    public void onTouchMove(int position) {
        setFlFz(position);
    }

    @Override
    public void onTouchDown(int position) {
        setFlFz(position);
    }

    private void setFlFz(int position) {
        // Shows only the indicator child at the seek bar's position; -1 hides them all.
        for (int j = 0; j < flFz.getChildCount(); j++) {
            flFz.getChildAt(j).setVisibility(j == position ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
