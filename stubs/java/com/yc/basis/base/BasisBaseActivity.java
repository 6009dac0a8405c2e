// Stand-in for the maker's base library com.yc.basis (not served by any registry): the base activity
// (initView/initData, click routing, loading overlay, title bar, status-bar text, EventBus registration).
package com.yc.basis.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.basis.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public abstract class BasisBaseActivity extends Activity implements View.OnClickListener {
    private View loadLayout;
    private boolean registered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        if (hasSubscribe(getClass())) {
            try {
                EventBus.getDefault().register(this);
                registered = true;
            } catch (EventBusException e) {
                registered = false;
            }
        }
    }

    private static boolean hasSubscribe(Class<?> c) {
        for (; c != null && c != Activity.class; c = c.getSuperclass()) {
            try {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(Subscribe.class)) {
                        return true;
                    }
                }
            } catch (Throwable ignored) {
                // a class whose methods can't be listed has none we can use
            }
        }
        return false;
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    public void showLoadLayout() {
        if (loadLayout != null) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout layer = new FrameLayout(this);
        layer.setBackgroundColor(Color.parseColor("#33000000"));
        layer.setClickable(true);
        ProgressBar bar = new ProgressBar(this);
        layer.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadLayout = layer;
    }

    public void removeLoadLayout() {
        if (loadLayout != null) {
            ViewGroup parent = (ViewGroup) loadLayout.getParent();
            if (parent != null) {
                parent.removeView(loadLayout);
            }
            loadLayout = null;
        }
    }

    public void setTitleText(String title) {
        TextView tv = findViewById(R.id.tv_title);
        if (tv != null) {
            tv.setText(title);
        }
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    public void setTextBlack(boolean black) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (black) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    @Override
    protected void onDestroy() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
        super.onDestroy();
    }
}
