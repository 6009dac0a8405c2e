// Stand-in for the maker's base library com.yc.basis (not served by any registry): a fragment with a paged
// list; pageIndex is the next page to ask for, and the next page loads when the fragment's list reaches its end.
package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;

import com.yc.basis.http.BaseHttpListener;

import java.util.List;

public abstract class BaseRefreshFragment extends BaseFragment {
    protected int pageIndex = 1;
    private boolean loading;
    private boolean hasMore = true;

    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object o) {
            boolean refresh = pageIndex == 1;
            loading = false;
            if (o instanceof List && ((List<?>) o).isEmpty()) {
                hasMore = false;
            }
            pageIndex++;
            onSuccess(refresh, o);
        }

        @Override
        public void error(String msg) {
            loading = false;
            onFailure(msg);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseRefreshActivity.listenForEnd(BaseRefreshActivity.findRecyclerView(view), this::loadMore);
    }

    public void autoRefresh() {
        pageIndex = 1;
        hasMore = true;
        loading = true;
        getData();
    }

    private void loadMore() {
        if (!loading && hasMore && pageIndex > 1) {
            loading = true;
            getData();
        }
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object result);

    protected abstract void onFailure(String message);
}
