// Stand-in for the maker's base library com.yc.basis (not served by any registry): saved settings and the signed-in user (SharedPreferences).
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

import org.json.JSONObject;

public class SPUtils {
    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void saveUser(User user) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", user.id);
            json.put("name", user.name);
            json.put("photo", user.photo);
            json.put("isVip", user.isVip);
            json.put("vipId", user.vipId);
            json.put("timeText", user.timeText);
            json.put("time", user.time);
            sp().edit().putString("user", json.toString()).apply();
        } catch (Exception e) {
            MyLog.e("saveUser " + e);
        }
    }

    public static User getUser() {
        String s = sp().getString("user", "");
        if (s.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(s);
            User user = new User();
            user.id = DataUtils.getString(json, "id");
            user.name = DataUtils.getString(json, "name");
            user.photo = DataUtils.getString(json, "photo");
            user.isVip = json.optBoolean("isVip");
            user.vipId = DataUtils.getString(json, "vipId");
            user.timeText = DataUtils.getString(json, "timeText");
            user.time = json.optLong("time");
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveUserId(String id) {
        sp().edit().putString("userId", id).apply();
    }

    public static String getUserId() {
        return sp().getString("userId", "");
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }

    public static int getNumber(String key) {
        return sp().getInt("number_" + key, 0);
    }

    public static void saveNumber(String key) {
        sp().edit().putInt("number_" + key, getNumber(key) + 1).apply();
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    public static boolean isVip() {
        User user = getUser();
        return user != null && user.isVip;
    }

    public static void logout() {
        sp().edit().remove("token").remove("user").remove("userId").apply();
    }
}
