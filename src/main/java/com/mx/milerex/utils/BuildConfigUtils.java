/*
 * Checks the install channel, read by WalleChannelReader, against fixed names, and checks whether
 * the build-time cutoff BuildConfig.time is still ahead.
 */
package com.mx.milerex.utils;

import com.mx.milerex.BuildConfig;
import com.mx.milerex.MyApp;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.channel.WalleChannelReader;

public class BuildConfigUtils {

    public static boolean isHuaWei() {

        //是华为渠道
        //没有过期
        boolean huaWei = "huawei".equalsIgnoreCase(WalleChannelReader.getChannel(MyApp.context));

        return huaWei && isTime();
    }

    public static boolean isvivo(){
        return "vivo".equalsIgnoreCase(WalleChannelReader.getChannel(MyApp.context));
    }


    /**
     * Today is formatted as a yyyyMMdd integer, so later days give larger numbers; a day equal to
     * the cutoff already counts as past it.
     */
    public static boolean isTime(){
        //没有过期
        return DataUtils.StrToInt(DataUtils.timeToData(System.currentTimeMillis(),"yyyyMMdd")) < BuildConfig.time;
    }
}
