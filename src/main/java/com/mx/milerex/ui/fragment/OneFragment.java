/*
 * Drives the home screen of ambient sounds. It shows a three-column grid of sound tiles grouped
 * under full-width headers, a bar with play, timer and current-list buttons, and a sleep timer
 * that stops all playback when it runs out. initView builds the PlayDialog, both timer dialogs,
 * the grid, and the fixed tile list taken from the parallel names and ids arrays. The adapter
 * holds the playing set and calls back through its oneFragment reference. upDate shows or hides
 * the bar from the adapter's play count, and play keeps the play button's selected state in step
 * with starting or stopping every sound. The countdown keeps its own hour, minute and second
 * fields in the TimingEntity and redraws them every second.
 */
package com.mx.milerex.ui.fragment;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.milerex.R;
import com.mx.milerex.adapter.OneAdapter;
import com.mx.milerex.dialog.CustomizeTimeDialog;
import com.mx.milerex.dialog.PlayDialog;
import com.mx.milerex.dialog.TimingDialog;
import com.mx.milerex.entity.TimingEntity;
import com.mx.milerex.entity.TypeEntity;
import com.mx.milerex.ui.MainActivity;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

//这里是主页的页面具体逻辑
public class OneFragment extends BaseFragment {

    //定时器
    private TimingDialog timingDialog;
    //当前播放器
    private PlayDialog dialog;//PlayDialog 这里是当前播放器
    //自定义定时器
    private CustomizeTimeDialog customizeTimeDialog;


    //主列表 滚动列表
    RecyclerView rlv;
    //主适配器
    OneAdapter adapter;
    //属性数组 名字 id类型对应id
    List<TypeEntity> mData = new ArrayList<>();
    /**
     * This array runs parallel to ids: entry i of both makes tile i, so both arrays must keep the
     * same length (61) and the same order.
     */
    int[] names = {R.string.one_11,R.string.one_12,R.string.one_13,R.string.one_14,R.string.one_15,
            R.string.one_16,R.string.one_17,R.string.one_18,R.string.one_19,R.string.one_20,
            R.string.one_21,R.string.one_22,R.string.one_23,R.string.one_51,R.string.one_52,
            R.string.one_53,R.string.one_54,R.string.one_55,R.string.one_56,R.string.one_57,
            R.string.one_1,R.string.one_2,R.string.one_3,R.string.one_4,R.string.one_5,
            R.string.one_6,R.string.one_7,R.string.one_8,R.string.one_9,R.string.one_10,
            R.string.one_38,R.string.one_39,R.string.one_40,R.string.one_41,R.string.one_42,
            R.string.one_43,R.string.one_44,R.string.one_45,R.string.one_46,R.string.one_47,
            R.string.one_48,R.string.one_49,R.string.one_50,R.string.one_24,R.string.one_25,
            R.string.one_26,R.string.one_27,R.string.one_28,R.string.one_29,R.string.one_30,
            R.string.one_31,R.string.one_32,R.string.one_33,R.string.one_34,R.string.one_35,
            R.string.one_36,R.string.one_37,R.string.one_58,R.string.one_59,R.string.one_60,
            R.string.one_61};
    /**
     * A -1 marks a header row with no image. There are seven, and each starts a group of sounds.
     */
    int[] ids = {-1,R.drawable.haiyang1,R.drawable.hu1,R.drawable.xiaoxi1,R.drawable.senlin1,
            R.drawable.fcsy1,R.drawable.feng1,R.drawable.pubu1,R.drawable.shuidi1,R.drawable.shuixia1,
            R.drawable.nongcun1,R.drawable.caoyuan1,R.drawable.huo1,-1,R.drawable.xiaotiqin1,
            R.drawable.shuqin1,R.drawable.fengling1,R.drawable.jita1,R.drawable.gangqin1,R.drawable.changdi1,
            -1,R.drawable.xiaoyu1,R.drawable.dayu1,R.drawable.lei1,R.drawable.ylss1,R.drawable.ydch1,
            R.drawable.xue1,R.drawable.ylfd1,R.drawable.ylzp1,R.drawable.ylsk1,
            -1,R.drawable.kafeiting1,R.drawable.renqun1,R.drawable.xinzang1,R.drawable.gongdi1,
            R.drawable.cuimianqu1,R.drawable.hongganji1,R.drawable.chuifengji1,R.drawable.xichenqi1,
            R.drawable.dianshan1,R.drawable.zhongbiao1,R.drawable.jianpan1,R.drawable.mingxiangbo1,
            -1,R.drawable.niao1,R.drawable.niao21,R.drawable.niao31,R.drawable.haiou1,R.drawable.qingwa1,
            R.drawable.xishuai1,R.drawable.maohulu1,R.drawable.jingyu1,R.drawable.mty1,
            -1,R.drawable.huoche1,R.drawable.qiche1,R.drawable.feiji1,
            -1,R.drawable.baizaosheng1,R.drawable.hezaosheng1,R.drawable.fenzaosheng1};
    //当前定时关闭的时间
    private TimingEntity entity;
    //计时器
    private CountDownTimer  timer;
    /**
     * These are 60,000 ms and 3,600,000 ms. Because the fields are long, hour*hourTime is a long
     * multiplication, so large hour counts do not overflow int.
     */
    private long minuteTime = 1000*60;
    private long hourTime = 1000*60*60;
    private View ds,layoutOne;
    private ImageView bf,yl;
    private TextView count,timeDesc,title;


    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }

    @Override
    protected void initView() {
        dialog = new PlayDialog(getActivity());
        // Volume and removal events from the play dialog are pushed back into the adapter. A
        // removal also calls upDate so the bar and the count follow.
        dialog.setProgressListener(new PlayDialog.onProgressListener() {
            @Override
            public void progress(TypeEntity curEntity,int p) {
                adapter.upDateYl(curEntity);
            }
            @Override
            public void allProgress(int p) {
                // The overall volume arrives as an int and is divided by 100; for example, 50
                // becomes 0.5f.
                adapter.setAllYl(p/100f);
            }
            @Override
            public void delete(TypeEntity t) {
                adapter.delete(t);
                upDate();
            }
        });
        customizeTimeDialog = new CustomizeTimeDialog(getActivity());
        customizeTimeDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object obj) {
                // The custom dialog returns an int array holding the hour and then the minute.
                int[] time = (int[]) obj;
                setTime(time[0],time[1]);
            }
        });
        timingDialog = new TimingDialog(getActivity());
        timingDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object obj) {
                int typePos =  (int) obj;
                // Choice 0 passes zero minutes, which cancels the countdown and stops playback.
                // Choices 1 to 3 start 10, 30 or 60 minute timers. Choice 4 opens the custom time
                // dialog instead of starting a timer.
                switch (typePos){
                    case 0:
                        setTime(0);
                        break;
                    case 1:
                        setTime(10);
                        break;
                    case 2:
                        setTime(30);
                        break;
                    case 3:
                        setTime(60);
                        break;
                    case 4:
                        customizeTimeDialog.myShow();
                        break;
                }
            }
        });
        rlv = findViewById(R.id.rlv_one);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers (typeItem 1) span all three columns; sound tiles and the closing item
                // take one column each.
                if (mData.get(position).typeItem==1){
                    return 3;
                }else {
                    return 1;
                }
            }
        });
        rlv.setLayoutManager(gridLayoutManager);
        adapter = new OneAdapter(getActivity(),mData);
        adapter.oneFragment = this;
        rlv.setAdapter(adapter);
        //添加数据
        for (int i = 0;i<names.length;i++){
            // An image id of -1 gives typeItem 1 (a header); any other id gives typeItem 2 (a
            // sound tile).
            mData.add(new TypeEntity(getString(names[i]),"", ids[i],ids[i]==-1?1:2));
        }
        // One extra item with typeItem 3 closes the list, so mData holds one more entry than
        // names.
        mData.add(new TypeEntity("",-1,-1,3));

        adapter.notifyDataSetChanged();
        layoutOne = findViewById(R.id.fl_one);
        timeDesc = findViewById(R.id.tv_one_time);
        count = findViewById(R.id.tv_yl_number);
        ds = findViewById(R.id.iv_one_ds);
        bf = findViewById(R.id.iv_one_bf);
        yl = findViewById(R.id.iv_one_yl);
        title = findViewById(R.id.tv_one_title);

        title.setText(getString(R.string.main_title));
        StatusBarUtil.setStatusBarHeightMargin(title);

        ds.setOnClickListener(this);
        bf.setOnClickListener(this);
        yl.setOnClickListener(this);
        yl.setSelected(true);
    }

    @Override
    protected void initData() {
        upDate();
    }

    private void setTime(int hour,int minute){
        // Each call replaces the TimingEntity, so the old countdown state is discarded even when
        // the new time is zero.
        entity = new TimingEntity();
        if (hour>0||minute>0){
            entity.hour = hour;
            entity.minute = minute;
            long timeS = 0;
            // For example, hour 1 and minute 30 give 3,600,000 + 1,800,000 = 5,400,000 ms.
            if (hour>0){
                timeS +=hour*hourTime;
            }
            if (minute>0){
                timeS +=minute*minuteTime;
            }
            //先停掉上一个计时器
            if (timer!=null){
                timer.cancel();
            }
            // The timer ticks every second. The displayed time comes from the entity fields, not
            // from millisUntilFinished.
            timer = new CountDownTimer(timeS,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Borrowing runs from second to minute to hour. With hour 0, minute 10 and
                    // second 0, the first tick shows 00:09:59. When hour would drop below zero,
                    // the timer is cancelled, the label hidden and all sounds stopped.
                    entity.second--;
                    if (entity.second<0){
                        entity.second = 59;
                        entity.minute--;
                        if (entity.minute<0){
                            entity.minute = 59;
                            entity.hour--;
                            if (entity.hour<0){
                                timer.cancel();
                                timeDesc.setText("");
                                timeDesc.setVisibility(View.GONE);
                                play(false);
                                return;
                            }
                        }
                    }
                    timeDesc.setText(DataUtils.addZero(entity.hour)+":"+DataUtils.addZero(entity.minute)+":"+DataUtils.addZero(entity.second));
                    timeDesc.setVisibility(View.VISIBLE);
                }
                @Override
                public void onFinish() {
                    // onFinish also stops playback, which covers a timer that ends before the
                    // field countdown goes below zero.
                    timeDesc.setText("");
                    timeDesc.setVisibility(View.GONE);
                    play(false);
                }
            };
            timer.start();
        }else {
            // Zero hours and zero minutes cancel any running timer and stop playback rather than
            // start a timer.
            if (timer!=null){
                timer.cancel();
            }
            play(false);
            timeDesc.setText("");
            timeDesc.setVisibility(View.GONE);
        }
    }
    private void setTime(int minute){
        setTime(0,minute);
    }

    private void play(boolean play){
            // The play button's selected state mirrors whether sounds are running, since baseClick
            // and upDate both read and set it.
            bf.setSelected(play);;
        if (play) {
            adapter.startAll();
        } else {
            adapter.stopAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the adapter and cancelling the timer here keeps later ticks from touching
        // views after they are destroyed.
        adapter.release();
        if (timer!=null){
            timer.cancel();
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            case R.id.iv_one_ds://定时
                timingDialog.myShow();
                break;
            case R.id.iv_one_bf://播放
                // The button is toggled first, then sounds play or stop according to its new
                // state.
                bf.setSelected(!bf.isSelected());
                play(bf.isSelected());
                break;
            case R.id.iv_one_yl://当前播放列表
                dialog.MyShow(adapter.getPlays());
                break;
        }
    }

    public void upDate(){
      //这里是用来更新首页播放数量的
        if (adapter.getSize()==0){
            // With nothing playing, the bar hides, the play button is deselected and the countdown
            // is cancelled.
            layoutOne.setVisibility(View.GONE);
            bf.setSelected(false);
            if (timer!=null){
                timer.cancel();
            }
        }else {
            // Otherwise the bar shows and the count shows the adapter's size.
            // MainActivity.update(1) is also called, so the host activity must be MainActivity or
            // the cast fails.
            layoutOne.setVisibility(View.VISIBLE);
            bf.setSelected(true);
            ((MainActivity)getActivity()).update(1);
            count.setText(""+adapter.getSize());
        }
    }
    public void deleteAll(){//这里是删除所有
        // Does nothing if the adapter has not been created yet.
        if (adapter!=null){
            adapter.deleteAll();
        }
    }
}
