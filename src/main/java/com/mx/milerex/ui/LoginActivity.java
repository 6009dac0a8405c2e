/*
 * Runs phone login: the user requests an SMS code, enters it, ticks agreement to the terms and
 * logs in. initView builds the agreement sentence and routes clicks on the three views to
 * baseClick. initData turns the two document titles inside that sentence into coloured links.
 * Sending a code starts a 60-second countdown on the send button, and a successful login closes
 * the screen after HttpData.mobileLogin has stored the session. The agreement flag lives in
 * SPUtils and is reset to unchecked every time this screen opens.
 */
package com.mx.milerex.ui;

import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mx.milerex.R;
import com.mx.milerex.http.response.HttpData;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

/**
 *  登录界面
 */
public class LoginActivity extends BasisBaseActivity {
    private EditText phone,yzm;
    private TextView send,xy;
    private CountDownTimer timer;
    private String value;
    private String desc="用户协议";
    private String desc2="隐私政策";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone=findViewById(R.id.et_login_phone);
        yzm=findViewById(R.id.et_login_yzm);
        send=findViewById(R.id.tv_login_send);
        xy=findViewById(R.id.tv_login_xy);
        // desc and desc2 must appear inside value, because initData finds their offsets with
        // indexOf to place the spans.
        value="我已阅读并同意"+getString(R.string.app_name)+desc+"与"+desc2;

        send.setOnClickListener(this);
        xy.setOnClickListener(this);
        findViewById(R.id.tv_login_dl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // indexOf returns the first match, and each span covers the range from s to s plus the
        // title's length, so exactly the title text becomes the link.
        int s=value.indexOf(desc);
        int s2=value.indexOf(desc2);
        SpannableString str=new SpannableString(value);
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                BasisInfo.startXY();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the default underline; the link colour is applied by the separate
                // ForegroundColorSpan below.
                ds.setUnderlineText(false);
            }
        },s, s+desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                BasisInfo.startZC();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        },s2, s2+desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), s, s+desc.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), s2, s2+desc2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(str);
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        // Taps on a ClickableSpan only reach its onClick when the TextView has LinkMovementMethod
        // set.
        xy.setMovementMethod(LinkMovementMethod.getInstance());

        // The flag is cleared before it is read, so the check that follows shows the unselected
        // icon.
        SPUtils.setAgree(false);
        if(SPUtils.getAgree()){
            DrawableUtil.drawableLeft(xy,R.drawable.seleceted);
        }else{
            DrawableUtil.drawableLeft(xy,R.drawable.unselected);
        }
    }

    private void time(){
        // Counts down 60 seconds in 1-second ticks and shows whole seconds left, so a
        // millisUntilFinished of 45300 displays 45S; the button stays disabled until onFinish.
        timer=new CountDownTimer(60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText(millisUntilFinished/1000+"S");
            }
            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its callbacks do not update the button after the screen is
        // destroyed.
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()){
            // Tapping the sentence toggles the stored flag and the icon together, so the two
            // always match.
            case R.id.tv_login_xy:
                if(SPUtils.getAgree()){
                    DrawableUtil.drawableLeft(xy,R.drawable.unselected);
                    SPUtils.setAgree(false);
                }else{
                    DrawableUtil.drawableLeft(xy,R.drawable.seleceted);
                    SPUtils.setAgree(true);
                }
                break;
            case R.id.tv_login_send:
                // Only the length is checked: any 11 characters pass.
                if(phone.getText().toString().length()!=11){
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                HttpData.sms(phone.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object result) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }
                    @Override
                    public void error(String error) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_dl:
                if(phone.getText().toString().length()!=11){
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                // The code must be exactly 6 characters; the agreement flag is checked after both
                // length checks.
                if(yzm.getText().toString().length()!=6){
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                if(!SPUtils.getAgree()){
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                showLoadLayout();
                HttpData.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object result) {
                        Toaster.toast("登录成功");
                        // mobileLogin has already saved the token and user before this success
                        // runs, so the screen can simply close.
                        finish();
                        removeLoadLayout();
                    }
                    @Override
                    public void error(String error) {
                        removeLoadLayout();
                    }
                });
                break;
        }
    }

}
