/*
 * Lists meditation music items in a two-column grid, loaded page by page from HttpData.znClass,
 * and opens DetailsActivity with the tapped item. The fragment registers on the EventBus in
 * initView and unregisters in onDestroyView, so the close-event handler runs only while its view
 * exists. Refresh results replace the shared mData list, while later pages are appended to it.
 * onResume reloads only when that list is empty.
 */
package com.mx.milerex.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.milerex.R;
import com.mx.milerex.adapter.ContemptAdapter;
import com.mx.milerex.entity.DataEntity;
import com.mx.milerex.event.CloseEvent;
import com.mx.milerex.http.response.HttpData;
import com.mx.milerex.ui.DetailsActivity;
import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.satusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//这里是在冥想页面的冥想音乐开始冥想的页面
public class ContemptFragment extends BaseRefreshFragment {

    private ContemptAdapter adapter;
    private RecyclerView rlv;
    /**
     * The adapter and the click handler share this list, so positions from clicks index straight
     * into it.
     */
    private List<DataEntity> mData = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.fragment_contempt;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_contempt_title));
        rlv = findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ContemptAdapter(getActivity(),mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            // The tapped entity itself goes into the intent under the key "DataEntity", so
            // DataEntity must be Serializable or Parcelable for putExtra to accept it.
            intent.putExtra("DataEntity",mData.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void baseClick(View view) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent closeEvent) {
        if (CloseEvent.close2.equals(closeEvent.flag)){
            DetailsActivity.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list triggers the base-class refresh. Otherwise the grid is only redrawn, for
        // example when the user returns from DetailsActivity.
        if (mData.size()==0){
            autoRefresh();
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void getData() {
        HttpData.znClass(pageIndex,httpListener);
    }

    @Override
    protected void onSuccess(boolean isRef, Object obj) {
        // When isRef is true the list is cleared first, so a refresh replaces the data; when
        // false, the next page is appended. obj must be a collection of DataEntity or the cast in
        // addAll fails.
        if (isRef){
            mData.clear();
        }
        mData.addAll((Collection<? extends DataEntity>) obj);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String error) {
    }
}
