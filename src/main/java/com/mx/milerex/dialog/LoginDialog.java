/*
 * A bottom-anchored sign-in chooser offering three sign-in routes plus a cancel button, all
 * handled by a single click listener. Each option hands off to its own flow: the QQ helper, the
 * WeChat helper, or an Activity launch for the phone sign-in screen. Every branch dismisses the
 * dialog after acting, and the static login helper builds and shows a fresh instance on each call.
 */
package com.mx.milerex.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.mx.milerex.R;
import com.mx.milerex.pay.WeChatPay;
import com.mx.milerex.ui.LoginActivity;
import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;

public class LoginDialog extends BaseDialog implements View.OnClickListener {
    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        // The width and gravity are set after the content view so the bottom sheet spans the
        // layout it was given.
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    /**
     * Each call creates a new dialog, so repeated calls can stack several instances.
     */
    public static void login(Context context){
        new LoginDialog(context).myShow();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_login_qq://QQ登录
                // Casts context to Activity, so the dialog must have been created with an Activity
                // for this option; any other Context throws ClassCastException here.
                QqUtils.getInstance().login((Activity) context);
                myDismiss();
                break;
            case R.id.iv_login_wx://微信登录
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;
            case R.id.iv_login_sj://手机登录
                context.startActivity(new Intent(context, LoginActivity.class));
                myDismiss();
                break;
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;
        }
    }
}
