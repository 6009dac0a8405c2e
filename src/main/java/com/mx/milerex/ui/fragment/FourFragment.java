/*
 * Fills the profile page from stored login data. The avatar, name and login button text depend on
 * whether a token is saved, and the VIP line and switch depend on the stored VIP flag and expiry
 * time. A login tap opens LoginDialog only when the user is not logged in, and the VIP entry opens
 * VipMxActivity.
 */
package com.mx.milerex.ui.fragment;

import android.content.Intent;

import com.mx.milerex.R;
import com.mx.milerex.dialog.LoginDialog;
import com.mx.milerex.ui.VipMxActivity;
import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

//这里是我的界面的实际处理 继承了 MeBasisFragment
public class FourFragment extends MeBasisFragment {

  
    //设置个人信息
    @Override
    protected void setUser() {
        //这里是在判断未登录的情况下的处理
        if (DataUtils.isEmpty(SPUtils.getToken())){
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        }else {//这里是在已经登陆的情况下处理的
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }
      //会员过期显示的文本
    @Override
    protected void setVipText() {
        // Only VIPs get the switch state from SPUtils.getAd; non-VIPs always see it off.
        if (SPUtils.isVip()){//这里判断是否是会员
            vipKg.setSelected(SPUtils.getAd());//这里是判断会员的开关
            long time = SPUtils.getUser().time;//这里是获取到期时间
            // An expiry time of 1000 or less is not formatted and shows the plain label. Larger
            // values print as yyyy-MM-dd.
            if (time>1000){
                vip.setText("会员中心    到期时间:"+DataUtils.timeToData(time,"yyyy-MM-dd"));//这里显示到期时间
            }else {
                vip.setText("会员中心");
            }
        }else {
            vipKg.setSelected(false);//关闭会员的开关
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {//这里是登陆逻辑
        // A logged-in user gets no dialog here, even though the button then reads as a logout.
        if (!SPUtils.isLogin()){
            new LoginDialog(getActivity()).myShow();//这里是登录时弹窗部分
        }
    }

    @Override
    protected void startVipActivity() {//这里是打开会员中心页面
        startActivity(new Intent(getContext(), VipMxActivity.class));
    }

}
