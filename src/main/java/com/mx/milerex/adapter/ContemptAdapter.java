/*
 * Binds each DataEntity to a list row showing a rounded image with corner radius 5, the name and
 * the count. The row whose id equals the static DetailsActivity.pid also shows an animated play
 * icon.
 */
package com.mx.milerex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.milerex.R;
import com.mx.milerex.entity.DataEntity;
import com.mx.milerex.ui.DetailsActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;

import java.util.List;

public class ContemptAdapter extends CommonRecyclerAdapter<DataEntity> {

    public ContemptAdapter(Context mContext, List<DataEntity> mData) {
        super(mContext, mData, R.layout.fragment_contempt_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, DataEntity entity, int position) {
        ImageView icon=holder.getView(R.id.iv_one_item_icon);
        TextView count=holder.getView(R.id.tv_one_item_count);
        TextView name=holder.getView(R.id.tv_one_item_name);
        ImageView iv_one_item_bf=holder.getView(R.id.iv_one_item_bf);
        GlideUtil.filletPhoto(entity.photo,icon,5);
        name.setText(entity.name);
        // Appending "" turns the int into text; passing a bare int to setText would be read as a
        // string resource id.
        count.setText(entity.count+"");
        // entity.id must not be null. A null pid gives false here, so no row is marked.
        if(entity.id.equals(DetailsActivity.pid)){
            iv_one_item_bf.setVisibility(View.VISIBLE);
            GlideUtil.loadImageGif(R.drawable.play_gif,iv_one_item_bf);
        }else{
            iv_one_item_bf.setVisibility(View.GONE);
        }
    }
}
