/*
 * Shows the membership purchase screen: a grid of VIP plans with Alipay and WeChat prices, the
 * current plan name and the expiry text, and WeChat login when it is needed. initView builds the
 * views, the plan adapter and the payment callback, which it stores in the inherited typeListener.
 * initData then loads the user, shows the cached expiry text and refreshes it from the server. The
 * selected plan is held in the inherited index and changed through setIndex on grid clicks. A
 * login event from the bus reloads the user and the expiry text.
 */
package com.mx.milerex.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mx.milerex.R;
import com.mx.milerex.pay.WeChatPay;
import com.mx.milerex.pay.ZFBPay;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipMxActivity extends BasisVipActivity {

    private TextView time,vipName;
    private GridView gv;
    private User user;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.key1));
        // Each payment callback hands the order to the matching SDK, a WeChat entity or an Alipay
        // order string, and then removes the loading overlay. On error it only removes the
        // overlay.
        typeListener =new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity wxEntity) {
                WeChatPay.pay(VipMxActivity.this,wxEntity);
                removeLoadLayout();
            }
            @Override
            public void aliPay(String data) {
                ZFBPay.startAlipay(VipMxActivity.this,data);
                removeLoadLayout();
            }
            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_hyName);
        time = findViewById(R.id.tv_vip_hyTime);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.tv_vip_wx);
        zfbZfLayout = findViewById(R.id.tv_vip_zfb);
        gv = findViewById(R.id.rlv_vip);
        adapter = new CommonAdapter<VipEntity>(this,mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity item, int position) {
                View layout = holder.getView(R.id.ll_vip_item);
                TextView name = holder.getView(R.id.tv_vip_item_name);
                TextView zfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView wx = holder.getView(R.id.tv_vip_item_wx);
                View tj = holder.getView(R.id.view_vip_tj);
                // Only the cell whose position equals the inherited selected index is highlighted,
                // so the highlight follows index each time a cell is bound.
                layout.setSelected(position==index);
                name.setText(item.name);
                zfb.setText(DataUtils.getYuan() +item.zfbMoney);
                wx.setText(DataUtils.getYuan() +item.wxMoney);

                // Each price line shows only if that payment channel is enabled in payType. With
                // WeChat disabled, for example, only the Alipay price remains.
                wx.setVisibility(payType.isWxPay?View.VISIBLE:View.GONE);
                zfb.setVisibility(payType.isZfbPay?View.VISIBLE:View.GONE);
                // The header plan name comes from the item whose id matches the user's vipId. With
                // no user, an empty vipId or no match, the header keeps its layout text.
                if (user!=null&&!DataUtils.isEmpty(user.vipId)&&user.vipId.equals(item.id)){
                    vipName.setText(item.name);
                }
                // The tj marker shows on the last plan only; with 4 plans that is position 3.
                if (position==VipMxActivity.this.mData.size()-1){
                    tj.setVisibility(View.VISIBLE);
                }else {
                    tj.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            setIndex(position);
        });
    }

    @Override
    protected void initData() {
        super.initData();

        setTitleText("会员中心");
        // A logged-out user is sent into WeChat login instead of having user data loaded.
        if (!SPUtils.isLogin()){
            WeChatPay.weChatLogin(this);
        }else {
            // The cached user fills the expiry text at once, then the server request refreshes it.
            // On success the user is read again from SPUtils; on error the cached text stays.
            user = SPUtils.getUser();
            setTimeText(user,time);
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object object) {
                    user = SPUtils.getUser();
                    setTimeText(user,time);
                }
                @Override
                public void error(String str) {
                }
            });
        }
    }
    @Override
    public void baseClick(View v) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity loginEventEntity) {
        // Only flag "1" counts as success and reloads the stored user. Any other flag keeps the
        // previous user, which is still passed to setTimeText.
        if ("1".equals(loginEventEntity.flag)){
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        }else {
            Toaster.toast("登录失败");
        }
        setTimeText(user,time);
    }

    @Override
    protected void login() {
        WeChatPay.weChatLogin(this);
    }
}
