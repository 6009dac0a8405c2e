// Stand-in for the maker's base library com.yc.basis (not served by any registry): an activity with a paged
// list; pageIndex is the next page to ask for, and the next page loads when the screen's list reaches its end.
package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.http.BaseHttpListener;

import java.util.List;

public abstract class BaseRefreshActivity extends BasisBaseActivity {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenForEnd(findRecyclerView(findViewById(android.R.id.content)), this::loadMore);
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

    /** The first RecyclerView in the tree under view (depth first), or null. */
    static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs onEnd whenever the list is scrolled down to where it can't scroll further. */
    static void listenForEnd(RecyclerView rv, Runnable onEnd) {
        if (rv == null) {
            return;
        }
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onEnd.run();
                }
            }
        });
    }
}
