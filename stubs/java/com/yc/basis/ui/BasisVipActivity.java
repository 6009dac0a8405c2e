// Stand-in for the maker's base library com.yc.basis (not served by any registry): the VIP centre's logic
// (plans and pay types from the backend, ordering the selected plan, membership text); the subclass gives
// the layout and the views.
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public abstract class BasisVipActivity extends BasisBaseActivity {
    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    protected int index;
    protected PayTypeEntity payType = new PayTypeEntity();

    @Override
    protected void initData() {
        HttpVip.vipList(new BaseHttpListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Object o) {
                mData.clear();
                mData.addAll((List<VipEntity>) o);
                if (index >= mData.size()) {
                    index = 0;
                }
                notifyAdapter();
            }

            @Override
            public void error(String msg) {
            }
        });
        HttpVip.payType(new BaseHttpListener() {
            @Override
            public void success(Object o) {
                payType = (PayTypeEntity) o;
                if (wxZfLayout != null) {
                    wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                }
                if (zfbZfLayout != null) {
                    zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                }
                notifyAdapter();
            }

            @Override
            public void error(String msg) {
            }
        });
        if (wxZf != null) {
            wxZf.setOnClickListener(v -> order("wx"));
        }
        if (zfbZf != null) {
            zfbZf.setOnClickListener(v -> order("zfb"));
        }
    }

    private void order(String type) {
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        if (mData.isEmpty()) {
            return;
        }
        showLoadLayout();
        HttpVip.order(mData.get(Math.min(index, mData.size() - 1)).id, type, typeListener);
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setIndex(int i) {
        index = i;
        notifyAdapter();
    }

    /** Membership text: none, the expiry date, or the user's own text for a membership without one. */
    public void setTimeText(User user, TextView tv) {
        if (tv == null) {
            return;
        }
        if (user == null || !user.isVip) {
            tv.setText("未开通会员");
        } else if (user.time > 1000) {
            tv.setText("到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            tv.setText(DataUtils.isEmpty(user.timeText) ? "永久会员" : user.timeText);
        }
    }

    protected abstract void login();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity entity) {
        Toaster.toast(entity.flag);
        if ("支付成功".equals(entity.flag)) {
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object o) {
                }

                @Override
                public void error(String msg) {
                }
            });
        }
    }
}
