/*
 * Starts view animations on a View: a fade in, a fade out and an endless shake. Each method builds
 * a new animation and passes it to View.startAnimation, which replaces any animation already
 * running on that view.
 */
package com.mx.milerex.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

/**
 * 动画
 */
public class AnimationUtil1 {

    private static int tempChildViewId = -1;
    public static int downChildViewId = -1;
    public static int upChildViewId = -2;

    private static boolean isLastView = true;

    private static Animation downAnimation;
    private static Animation upAnimation;

    /**
     * 显示动画
     *
     * @param view
     * @param time
     */
    public static void showAlphaAnim(View view, long time) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(time);
        // Fill-after keeps the view drawn fully opaque once the fade ends; view animations change
        // only how the view is drawn, not its visibility or alpha property.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    /**
     * 隐藏动画
     *
     * @param view
     * @param time
     */
    public static void hiddenAlphaAnim(View view, long time) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(time);
        //设置动画结束后保留结束状态
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatCount(0);
        view.startAnimation(alphaAnimation);
    }


    /**
     * 晃动动画
     *
     * @param view
     */
    public static void startShakeByViewAnim(View view, float mDegrees, long mDuration) {

        // Pivots on the view's centre and swings between -mDegrees and mDegrees. Each swing lasts
        // mDuration / 10, so 1000 ms gives 100 ms swings, and with infinite reverse repeats it
        // runs until the view's animation is cleared or replaced.
        Animation rotateAnim = new RotateAnimation(
                -mDegrees,
                mDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        //设置旋转动画时间
        rotateAnim.setDuration(mDuration / 10);
        //是否不停的进行旋转动画
        rotateAnim.setRepeatMode(Animation.REVERSE);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        // false lets each child keep its own interpolator instead of sharing the set's.
        final AnimationSet animatSet = new AnimationSet(false);
        //添加旋转动画
        animatSet.addAnimation(rotateAnim);
        view.startAnimation(animatSet);
    }
}
