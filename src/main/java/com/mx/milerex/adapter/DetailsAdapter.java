/*
 * Lists a category's DataEntity items with a 1-based number, image, time text and VIP badge. The
 * item whose url matches the static DetailsActivity.url gets a play animation in place of its
 * number. Tapping a row passes its entity to the owning DetailsActivity through start, except for
 * VIP items when the user is not logged in or not a VIP. Those taps open login or an upgrade
 * dialog instead.
 */
package com.mx.milerex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.milerex.R;
import com.mx.milerex.entity.DataEntity;
import com.mx.milerex.ui.DetailsActivity;
import com.mx.milerex.ui.VipMxActivity;
import com.mx.milerex.utils.LoginUtils;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

import java.util.List;

/**
 * 类别数据详情信息
 */
public class DetailsAdapter extends CommonRecyclerAdapter<DataEntity> {
    /**
     * Held with its concrete type so row clicks can call DetailsActivity.start.
     */
    private DetailsActivity activity;
    public DetailsAdapter(DetailsActivity mContext, List<DataEntity> mData) {
        super(mContext, mData, R.layout.activity_data_details_item);
        activity=mContext;
        // One dialog is built per adapter and shared by every row. Its OK button opens
        // VipMxActivity.
        commonDialog=new CommonDialog(mContext);
        commonDialog.setDesc(mContext.getString(R.string.vip_desc));
        commonDialog.setOk("开通VIP");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                mContext.startActivity(new Intent(mContext, VipMxActivity.class));
            }
        });
    }
    /**
     * The field has no initializer, so the dialog assigned in the constructor is kept.
     */
    private CommonDialog commonDialog;
    @Override
    public void convert(RecyclerViewHolder holder, DataEntity entity, int position) {
        TextView tv_data_details_item_number=holder.getView(R.id.tv_data_details_item_number);
        TextView tv_data_details_item_name=holder.getView(R.id.tv_data_details_item_name);
        TextView tv_one_data_item_desc=holder.getView(R.id.tv_one_data_item_desc);
        ImageView iv_data_details_item_icon=holder.getView(R.id.iv_data_details_item_icon);
        ImageView iv_data_details_item_bf=holder.getView(R.id.iv_data_details_item_bf);
        ImageView iv_data_details_item_vip=holder.getView(R.id.iv_data_details_item_vip);
        tv_data_details_item_name.setText(entity.name);
        GlideUtil.filletPhoto(entity.photo,R.mipmap.ic_launcher,iv_data_details_item_icon,6);
        tv_one_data_item_desc.setText(entity.time);
        // The adapter position is zero-based, so position 0 shows "1".
        tv_data_details_item_number.setText((position+1)+"");
        if(entity.isVip){
            iv_data_details_item_vip.setVisibility(View.VISIBLE);
        }else{
            iv_data_details_item_vip.setVisibility(View.GONE);
        }
        //正在播放处理
        if(!DataUtils.isEmpty(DetailsActivity.url)&&DetailsActivity.url.equals(entity.url)){
            // The row that is playing hides its number and shows the play animation. All other
            // rows reverse this, which resets views that were reused from a playing row.
            iv_data_details_item_bf.setVisibility(View.VISIBLE);
            tv_data_details_item_number.setVisibility(View.GONE);
            GlideUtil.loadImageGif(R.drawable.play_gif,iv_data_details_item_bf);
        }else{
            iv_data_details_item_bf.setVisibility(View.GONE);
            tv_data_details_item_number.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            // VIP items check login first and VIP status second. Non-VIP items skip both checks
            // and always reach activity.start.
            if(entity.isVip&&!SPUtils.isLogin()){
                LoginUtils.login(mContext);
                return;
            }else if(entity.isVip&&!SPUtils.isVip()){
                 commonDialog.myShow();
                 return;
            }
            //传递点击的这条数据信息
            activity.start(entity);
        });
    }
}
