package com.mx.milerex.ui.fragment;

import static com.mx.milerex.ui.DetailsActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.milerex.AppTestCase;
import com.mx.milerex.R;
import com.mx.milerex.entity.DataEntity;
import com.mx.milerex.ui.DetailsActivity;
import com.mx.milerex.ui.MainActivity;
import com.yc.basis.http.OkhttpManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class ContemptFragmentTest extends AppTestCase {
    @After
    public void stop() {
        DetailsActivity.close();
    }

    static int size(RecyclerView g) {
        return g.getAdapter().getItemCount();
    }

    static int marker(RecyclerView g, int i) {
        return g.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_one_item_bf).getVisibility();
    }

    @Test
    public void gridPagesMarksPlayingAndOpensDetails() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView g = c.get().findViewById(R.id.rlv_refresh);
        await(() -> size(g) == 10);
        idle();
        assertEquals(2, ((GridLayoutManager) g.getLayoutManager()).getSpanCount());
        View first = g.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("正念呼吸", text(first, R.id.tv_one_item_name));
        assertEquals("12860", text(first, R.id.tv_one_item_count));
        await(() -> ((ImageView) first.findViewById(R.id.iv_one_item_icon)).getDrawable() != null);

        g.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        DataEntity e = (DataEntity) i.getSerializableExtra("DataEntity");
        assertEquals("3", e.id);
        assertEquals("深度睡眠", e.name);
        track(301);
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
        await(() -> count(d) == 3);
        idle();
        row(d, 0).performClick();
        c.pause().resume();
        idle();
        assertEquals(View.VISIBLE, marker(g, 2));
        assertEquals(View.GONE, marker(g, 0));

        g.scrollBy(0, 100000);
        await(() -> size(g) == 20);
        idle();
        g.scrollBy(0, 100000);
        await(() -> size(g) == 25);
    }

    @Test
    public void failedLoadShowsMessageAndResumeRetries() throws Exception {
        Field f = OkhttpManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        Object real = f.get(null);
        OkhttpManager down = new OkhttpManager();
        down.getClient().dispatcher().executorService().shutdown();
        f.set(null, down);
        ActivityController<MainActivity> c;
        try {
            c = Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            f.set(null, real);
        }
        RecyclerView g = c.get().findViewById(R.id.rlv_refresh);
        assertEquals(0, size(g));
        c.pause().resume();
        await(() -> size(g) == 10);
    }
}
