/*
 * A mixer dialog that lists the currently playing TypeEntity items, each with its icon, its own
 * seek bar and a delete button, above one master seek bar. MyShow replaces the list contents and
 * refreshes the adapter. Row seek bars write their position back into the shared entity as a 0–1
 * float and report the raw 0–100 value, while the master bar swaps the icon and reports its own
 * value. Deleting a row informs the listener, removes the entity, and closes the dialog once the
 * list is empty. All listener calls are skipped when no listener has been set.
 */
package com.mx.milerex.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.milerex.R;
import com.mx.milerex.entity.TypeEntity;
import com.yc.basis.base.BaseClickListener;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class PlayDialog extends BaseDialog {

    RecyclerView rlv;
    CommonRecyclerAdapter<TypeEntity> adapter;
    /**
     * The backing list handed to the adapter; it is changed in place rather than reassigned, so
     * the adapter keeps seeing the current contents.
     */
    ArrayList<TypeEntity> mData = new ArrayList<>();
    onProgressListener progressListener;
    SeekBar sb;
    ImageView yl;

    public PlayDialog(Context context) {
        super(context);
    }

    /**
     * Calls myShow() first and then copies the caller's entity references into mData; the entities
     * themselves are shared, so later changes to yl are visible to the caller.
     */
    public void MyShow(List<TypeEntity> list) {
        myShow();
        mData.clear();
        mData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_play);
        sb = findViewById(R.id.sb_play);
        yl = findViewById(R.id.iv_play_yl);
        rlv = findViewById(R.id.rlv_play);
        rlv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonRecyclerAdapter<TypeEntity>(context, mData, R.layout.dialog_play_item) {
            @Override
            public void convert(RecyclerViewHolder holder, TypeEntity entity, int position) {
                ImageView iv = holder.getView(R.id.iv_play_item_icon);
                // This local sb shadows the master seek bar field and refers only to this row's
                // bar.
                SeekBar sb = holder.getView(R.id.sb_play_item);
                ImageView delete = holder.getView(R.id.iv_play_item_delete);
                iv.setImageResource(entity.icon);
                // Maps the 0–1 float stored on the entity to the 0–100 bar, so the default 0.5f
                // shows as 50.
                sb.setProgress((int) (100 * entity.yl));
                // A new listener is attached on every bind because rows are recycled and the
                // listener must capture the entity bound this time.
                sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Only runs when the drag ends; for example, a progress of 73 stores 0.73f
                        // and reports 73.
                        entity.yl = seekBar.getProgress() / 100f;
                        if (progressListener != null) {
                            progressListener.progress(entity, seekBar.getProgress());
                        }
                        notifyDataSetChanged();
                    }
                });

                delete.setOnClickListener((BaseClickListener) view -> {
                    // The listener is told before the entity is removed, so it still receives an
                    // item that is in the list.
                    if (progressListener != null) {
                        progressListener.delete(entity);
                    }
                    PlayDialog.this.mData.remove(entity);
                    notifyDataSetChanged();
                    // Closes the dialog once the last row is deleted, leaving no empty mixer on
                    // screen.
                    if (PlayDialog.this.mData.size() == 0){
                        myDismiss();
                    }
                });
            }
        };
        rlv.setAdapter(adapter);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 shows the jingyin1 drawable and any other value shows yinliang1; the
                // change happens only when the drag ends.
                yl.setImageResource(seekBar.getProgress() == 0 ? R.drawable.jingyin1 : R.drawable.yinliang1);
                if (progressListener != null) {
                    progressListener.allProgress(seekBar.getProgress());
                }
            }
        });
    }

    public void setProgressListener(onProgressListener listener) {
        this.progressListener = listener;
    }


    public interface onProgressListener {
        /**
         * 单条音量
         *
         * @param entity TypeEntity实体
         * @param yl     0-100
         */
        void progress(TypeEntity entity, int yl);

        /**
         * 总音量
         *
         * @param yl 0-100
         */
        void allProgress(int yl);

        /**
         * 删除某条音乐
         *
         * @param entity TypeEntity实体
         */
        void delete(TypeEntity entity);
    }
}
