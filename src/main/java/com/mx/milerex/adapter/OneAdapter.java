/*
 * Shows a list of sound items made of header rows, selectable sound rows with a volume slider, and
 * blank spacer rows, chosen by each TypeEntity's typeItem. Tapping a sound row toggles it.
 * Selecting applies login and VIP gates once the stored "one" counter exceeds 1, allows at most
 * five sounds at once, and then plays the cached ypUrl or fetches it over HTTP first. Selected
 * entities are kept both in the play map and in PlayUtil, each keyed by name. Changes are reported
 * to oneFragment, which must be assigned before rows are tapped or deleteAll runs.
 */
package com.mx.milerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.milerex.R;
import com.mx.milerex.entity.TypeEntity;
import com.mx.milerex.http.response.HttpVoide;
import com.mx.milerex.pay.WeChatPay;
import com.mx.milerex.ui.VipMxActivity;
import com.mx.milerex.ui.fragment.OneFragment;
import com.mx.milerex.utils.PlayUtil;
import com.mx.milerex.utils.VideoUtils;
import com.yc.basis.base.BaseClickListener;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<TypeEntity> mData;
    private Context context;
    /**
     * View type codes compared with TypeEntity.typeItem: 1 is a header, 2 is a sound row, 3 is a
     * spacer.
     */
    private final int group=1,son=2,kong=3;
    private CommonDialog commonDialog;
    //播放工具
    private VideoUtils utils;
    private PlayUtil playUtil;  //正在播放的内容
    /**
     * Keyed by entity name, the same key PlayUtil uses. Two entities with the same name would
     * overwrite each other.
     */
    private Map<String, TypeEntity> play=new HashMap<>(); //保存状态
    public OneFragment oneFragment;
    public OneAdapter(Context context, List<TypeEntity> mData) {
        this.context = context;
        this.mData=mData;
        utils=new VideoUtils();
        playUtil=new PlayUtil();
    }
    /**
     * 更换声音
     * @param entity
     */
    public void upDateYl(TypeEntity entity){
        // Sends the entity's yl volume, a fraction from 0 to 1, to the player for that name.
        playUtil.setVolume(entity.name,entity.yl);
        notifyDataSetChanged();
    }
    public void setAllYl(float yl){
        // Each upDateYl call also refreshes the whole list, so this loop refreshes once per
        // playing sound.
        for (String key:play.keySet()) {
            play.get(key).yl=yl;
            upDateYl(play.get(key));
        }
        notifyDataSetChanged();
    }
    /**
     * Takes the sound out of both the map and the player so the two stay in step.
     */
    public void delete(TypeEntity entity){
        entity.isSelect=false;
        play.remove(entity.name);
        playUtil.remove(entity.name);
        notifyDataSetChanged();
    }
    public void deleteAll(){
        // Entities are only unselected and stopped inside the loop. The map is cleared afterwards,
        // because removing entries while iterating keySet would throw
        // ConcurrentModificationException.
        for (String key:play.keySet()) {
            TypeEntity entity=play.get(key);
            entity.isSelect=false;
            playUtil.remove(entity.name);
        }
        play.clear();
        notifyDataSetChanged();
        oneFragment.upDate();
    }
    /**
     * Starts or stops every sound currently in the play map. Unselected items are not affected.
     */
    public void startAll(){
        for (String key:play.keySet()) {
            playUtil.start(key);
        }
    }
    public void stopAll(){
        for (String key:play.keySet()) {
            playUtil.stop(key);
        }
    }
    /**
     * Closes the player that holds every added sound.
     */
    public void release(){
        playUtil.close();
    }
    @Override
    public int getItemViewType(int position) {
        // An empty list or a null row is treated as a header.
        if(mData.size()==0){
            return group;
        }
        if(mData.get(position)==null){
            return group;
        }
        if(mData.get(position).typeItem==group){
            return group;
        }else if(mData.get(position).typeItem==son){
            return son;
        }else if(mData.get(position).typeItem==kong){
            return kong;
        }
        // An unknown typeItem falls through to the default 0, which onCreateViewHolder builds as a
        // sound row.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==group){
            View group= LayoutInflater.from(context).inflate(R.layout.fragment_one_group_item,null,false);
            return new GroupHolder(group);
        }else if(viewType==kong){
            View top=new View(context);
            // Blank spacer, 1 px wide and 110 dp high.
            top.setLayoutParams(new ViewGroup.LayoutParams(1, DeviceUtils.dip2px( 110)));
            return new KongHolder(top);
        }else{
            View son= LayoutInflater.from(context).inflate(R.layout.fragment_one_son_itm,null,false);
            return new SonHolder(son);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        TypeEntity entity=mData.get(position);
        if(holder instanceof GroupHolder){
            ((GroupHolder)holder).name.setText(entity.name);
        }else if(holder instanceof SonHolder){
            SonHolder sonHolder=(SonHolder)holder;
            sonHolder.name.setText(entity.name);
            GlideUtil.loadImage(entity.icon,sonHolder.photo);
            sonHolder.layout.setSelected(entity.isSelect);
            sonHolder.bar.setVisibility(entity.isSelect?View.VISIBLE:View.GONE);
            sonHolder.vip.setVisibility(entity.isVip?View.VISIBLE:View.GONE);
            sonHolder.layout.setOnClickListener((BaseClickListener) v -> {
                // The "one" counter is read here and saved below on each accepted selection. Once
                // it exceeds 1, a user who is not logged in is sent to WeChat login on any tap,
                // including deselecting.
                if(SPUtils.getNumber("one")>1&&!SPUtils.isLogin()){
                    WeChatPay.weChatLogin(context);
                    return;
                }
                // Deselecting is never gated. It stops the sound and removes it from the map.
                if(entity.isSelect){
                    entity.isSelect=false;
                    delete(entity);
                }else{
                    if(SPUtils.getNumber("one")>1&&!SPUtils.isVip()){
                        this.showDialog();
                        return;
                    }
                    // The counter is saved before the five-sound check, so a selection refused by
                    // that limit is still recorded.
                    SPUtils.saveNumber("one");
                    // A sixth sound is refused with a toast and the row stays unselected.
                    if(play.size()>=5){
                        Toaster.toast(R.string.toast_1);
                        return;
                    }
                    //开始播放这条数据
                    entity.isSelect=true;
                    // With no cached audio url, load fetches one asynchronously and adds the
                    // entity to play later. A cached url starts playing right away.
                    if(DataUtils.isEmpty(entity.ypUrl)){
                        load(entity);
                    }else{
                        playUtil.add(entity.name,entity.ypUrl);
                        upDateYl(entity);
                        play.put(entity.name,entity);
                    }
                    notifyDataSetChanged();
                }
                oneFragment.upDate();
            });
            // The slider runs 0–100 and yl runs 0–1, so yl 0.35 shows as 35.
            sonHolder.bar.setProgress((int) (100*entity.yl));
            sonHolder.bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The volume is applied only when the drag ends. Dividing by 100f keeps the
                    // fraction: 35 becomes 0.35, where int division would give 0.
                    entity.yl=seekBar.getProgress()/100f;
                    upDateYl(entity);
                }
            });
        }
    }
    private void showDialog(){
        // Built on first use and then reused. The listener is set again on every call.
        if(commonDialog==null){
            commonDialog=new CommonDialog(context);
            commonDialog.myShow();
            commonDialog.setTitle("会员专享");
            commonDialog.setDesc(context.getString(R.string.vip_desc));
            commonDialog.setOk("开通VIP");
        }else{
            commonDialog.myShow();
        }
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                context.startActivity(new Intent(context, VipMxActivity.class));
            }
        });
    }

    //获取url
    private void load(TypeEntity entity){
        ((BasisBaseActivity)context).showLoadLayout();
        // The row can be deselected while the request is in flight, so the result is used only if
        // entity.isSelect is still true; a failure deselects it; the loading layout is removed in
        // every case.
        HttpVoide.loadOne(utils.getUrl(entity.name), new BaseHttpListener() {
            // data is cast to the String audio url, and the entity is cached in ypUrl so later
            // selections skip the request.
            @Override
            public void success(Object data) {
                if(entity.isSelect){
                    entity.ypUrl= (String) data;
                    playUtil.add(entity.name,entity.ypUrl);
                    upDateYl(entity);
                    play.put(entity.name,entity);
                    oneFragment.upDate();
                }
                ((BasisBaseActivity)context).removeLoadLayout();
            }

            @Override
            public void error(String msg) {
                // Without its sound the row is not playing, so it shows as not selected.
                entity.isSelect=false;
                // Refreshing the list clears the selected look that was set before the request
                // started.
                notifyDataSetChanged();
                ((BasisBaseActivity)context).removeLoadLayout();
            }
        });
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    class GroupHolder extends RecyclerViewHolder {
        TextView name=getView(R.id.tv_group);

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class SonHolder extends RecyclerViewHolder {
        TextView name=getView(R.id.tv_one_son_name);
        ImageView photo=getView(R.id.iv_one_son_photo);
        SeekBar bar=getView(R.id.sb_one_son);
        View layout=getView(R.id.ll_one_son);
        ImageView vip=getView(R.id.iv_son_vip);

        public SonHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    class KongHolder extends RecyclerViewHolder {

        public KongHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * Returns a new list of the playing entities in HashMap iteration order, which is not the
     * display order.
     */
    public List<TypeEntity> getPlays() {
        List<TypeEntity> list=new ArrayList<>();
        for (String key:play.keySet()) {
            list.add(play.get(key));
        }
        return list;
    }
    /**
     * Number of sounds currently selected, which the click handler keeps at five or fewer.
     */
    public int getSize(){
        return play.size();
    }
}
