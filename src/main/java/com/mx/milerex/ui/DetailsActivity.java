/*
 * Shows one category's track list together with a progress bar for the shared player. The category
 * arrives as a DataEntity intent extra. Its list loads page by page through HttpData.znList,
 * driven by the base refresh class, or is restored from a static cache keyed by category id that
 * onDestroy fills. The player in utils and the pid and url of the playing track are static, so
 * playback outlives this screen until close() is called. A handler that reschedules itself polls
 * the player every second to update the bar and the time labels.
 */
package com.mx.milerex.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.milerex.R;
import com.mx.milerex.adapter.DetailsAdapter;
import com.mx.milerex.entity.DataEntity;
import com.mx.milerex.entity.DataListCaheEntity;
import com.mx.milerex.event.CloseEvent;
import com.mx.milerex.http.response.HttpData;
import com.yc.basis.base.BaseRefreshActivity;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.MediaPlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *  详情页面
 */
public class DetailsActivity extends BaseRefreshActivity {
    private RecyclerView rlv;
    private DetailsAdapter adapter;
    private List<DataEntity> mData=new ArrayList<>();
    private DataEntity dataEntity;
    private ImageView banner;
    private TextView name;
    /**
     * Shared by all instances and created only when null, so reopening the page keeps the current
     * player.
     */
    public static MediaPlayerUtils utils;
    private SeekBar seekBar;
    protected Handler handler;
    protected int totalTime;
    private TextView start,end;
    /**
     * Maps a category id to its loaded items and page index; being static, it lasts as long as the
     * class stays loaded.
     */
    private static Map<String, DataListCaheEntity> caheEntityMap=new HashMap<>();
    /**
     * pid holds the id of the category whose track is playing and url holds that track's address;
     * close() resets both to empty strings.
     */
    public static String pid,url;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_details);
        setTextBlack(true);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.iv_back));
        dataEntity=(DataEntity) getIntent().getSerializableExtra("DataEntity");
        banner=findViewById(R.id.iv_data_details_bg);
        name=findViewById(R.id.tv_details_name);
        seekBar=findViewById(R.id.sb_play_item);
        start= findViewById(R.id.tv_data_details_start);
        end= findViewById(R.id.tv_data_details_end);
        rlv=findViewById(R.id.rlv_details);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter=new DetailsAdapter(this,mData);
        rlv.setAdapter(adapter);
        if(utils==null){
            utils=new MediaPlayerUtils();
        }
        GlideUtil.loadImage(dataEntity.photo,banner);
        initHandler();

    }

    @Override
    protected void initData() {
        setTitleText("冥想");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (utils != null) {
                    // The bar runs from 0 to 100, so duration times progress divided by 100 gives
                    // the target.
                    utils.setSeekTo(utils.getDuration() * seekBar.getProgress() / 100);
                }
            }
        });
        name.setText(dataEntity.name);
        // A cached entry with items is shown without a request, and pageIndex is restored so later
        // loads continue from the saved page; an empty or absent entry triggers autoRefresh.
        if(caheEntityMap.get(dataEntity.id)!=null){
            DataListCaheEntity entity=caheEntityMap.get(dataEntity.id);
            if(entity.mData.size()>0){
                mData.clear();
                mData.addAll(entity.mData);
                adapter.notifyDataSetChanged();
                pageIndex=entity.index;
            }else
                autoRefresh();
        }else
            autoRefresh();
    }

    private void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (utils != null) {
                        // Duration is read again on every tick, so the end label updates once the
                        // player reports a new length.
                        if (totalTime != utils.getDuration()) {
                            totalTime = utils.getDuration();
                            end.setText(MediaPlayerUtils.calculateTime(utils.getDuration()));
                        }
                        // A duration of zero or less would divide by zero or give a negative
                        // value, so progress is held at 0; otherwise, for example, 30000 out of
                        // 120000 gives 25.
                        if (totalTime <= 0) {
                            seekBar.setProgress(0);
                        } else {
                            seekBar.setProgress((utils.getCurrentPosition() * 100 / totalTime));
                        }
                        start.setText(MediaPlayerUtils.calculateTime(utils.getCurrentPosition()));
                    }
                    // Reschedules itself every 1000 ms while handler is set; onDestroy sets it to
                    // null, which ends the loop.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            };
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * Starts playing the chosen track, records this category's id and the track url as the current
     * ones, posts a close1 event and redraws the list.
     */
    public void start(DataEntity entity){
        utils.initUrl(entity.url);
        pid=dataEntity.id;
        url= entity.url;
        EventBus.getDefault().post(new CloseEvent(CloseEvent.close1));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Only a non-empty list is cached; an existing entry for this id is reused and overwritten
        // with the current items and page index.
        if(mData.size()>0){
            DataListCaheEntity entity=caheEntityMap.get(dataEntity.id);
            if(entity==null){
                entity=new DataListCaheEntity();
            }
            entity.index=pageIndex;
            entity.mData.clear();
            entity.mData.addAll(mData);
            caheEntityMap.put(dataEntity.id,entity);
        }
        if(handler!=null){
            // Messages with what set to 1 drive the polling loop; clearing them and nulling
            // handler stops any further ticks.
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler=null;
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View view) {

    }

    @Override
    protected void onSuccess(boolean isRefresh, Object result) {
        // A refresh replaces the list; any other load appends the new page.
        if(isRefresh)
            mData.clear();
        mData.addAll((List<DataEntity>) result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String message) {

    }

    @Override
    protected void getData() {
        // pageIndex is kept by the base refresh class and is restored from the cache when a saved
        // entry is used.
        HttpData.znList(dataEntity.id,pageIndex,dataEntity.photo,httpListener);
    }

    /**
     * Releases the shared player and clears pid and url; does nothing when no player exists.
     */
    public static void close(){
        if(utils!=null){
            utils.close();
            utils=null;
            pid="";
            url="";
        }
    }
}
