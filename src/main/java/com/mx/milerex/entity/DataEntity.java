/*
 * A serializable record of one user entry holding a name, photo, count, time and VIP flag, passed
 * between components with no logic of its own.
 */
package com.mx.milerex.entity;

import java.io.Serializable;

public class DataEntity implements Serializable {
    /**
     * id
     */
    public String id;

    /**
     * 昵称
     */
    public String name;

    /**
     * 头像
     */
    public String photo;

    /**
     * 冥想次数
     */
    public int count;

    /**
     * 入坐时间
     */
    public String time;

    public String url;

    /**
     * 是否是vip
     */
    public boolean isVip;

}
