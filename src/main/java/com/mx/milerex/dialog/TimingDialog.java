/*
 * A fixed-choice timer dialog listing five option strings read from resources in a single-column
 * RecyclerView. Tapping a row sends that row's position, 0 to 4, to the base dialog listener and
 * closes the dialog, so callers must map each index to its meaning in the same order the strings
 * are added here.
 */
package com.mx.milerex.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.milerex.R;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class TimingDialog extends BaseDialog {

    RecyclerView rlv;
    CommonRecyclerAdapter<String> adapter;
    List<String> mData = new ArrayList<>();

    public TimingDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_timing);
        rlv = findViewById(R.id.rlv_timing);
        rlv.setLayoutManager(new LinearLayoutManager(context));
        // The order of these five adds defines which index each option produces; reordering them
        // changes what callers receive.
        mData.add(context.getString(R.string.dialog_2));
        mData.add(context.getString(R.string.dialog_3));
        mData.add(context.getString(R.string.dialog_4));
        mData.add(context.getString(R.string.dialog_5));
        mData.add(context.getString(R.string.dialog_6));
        adapter = new CommonRecyclerAdapter<String>(context, mData, R.layout.dialog_timing_item) {
            @Override
            public void convert(RecyclerViewHolder holder, String str, int position) {
                TextView tv = holder.getView(R.id.tv_timing_item);
                tv.setText(str);
            }
        };
        rlv.setAdapter(adapter);
        // The position is passed as-is, so the first option yields 0 and the last yields 4.
        adapter.setRecyclerOnIntemClickListener((view1, position) -> {
            if (baseDialogListener != null){
                baseDialogListener.ok(position);
            }
            myDismiss();
        });

    }
}
