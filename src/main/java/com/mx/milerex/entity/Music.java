/*
 * A serializable record describing one music track: its text metadata, image and loading-color
 * strings, duration in seconds, collection and free flags encoded as ints, plus the module and
 * type ids. It contains no logic beyond toString, which prints every field.
 */
package com.mx.milerex.entity;

import java.io.Serializable;

public class Music implements Serializable {

    /**
     * id
     */
    public int id;

    /**
     * 名称
     */
    public String name;

    /**
     * 作者
     */
    public String author;

    /**
     * 描述
     */
    public String desctription;

    public String reader;

    public String composer;

    /**
     * 封面海报
     */
    public String coverImg;

    /**
     * 加载颜色
     */
    public String loadingColor;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 单位秒
     */
    public int duration;

    /**
     * 是否收藏 0未收藏 1收藏
     */
    public int isCollect;

    /**
     * 音乐地址
     */
    public String musicUrl;

    /**
     * 背景图片
     */
    public String backgroundImg;

    /**
     * 离线资源地址
     */
    public String offlineUrl;

    /**
     * 是否免费，0免费，1收费
     */
    public int isFree;

    /**
     * 所属模块
     */
    public int moduleId;

    /**
     * 类型
     */
    public int type;

    @Override
    public String toString() {
        // Prints all seventeen fields in declaration order, with String fields wrapped in single
        // quotes, so a null shows as 'null' rather than disappearing.
        return "Music{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", author='" + author + '\'' +
                ", desctription='" + desctription + '\'' +
                ", reader='" + reader + '\'' +
                ", composer='" + composer + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", loadingColor='" + loadingColor + '\'' +
                ", createTime='" + createTime + '\'' +
                ", duration=" + duration +
                ", isCollect=" + isCollect +
                ", musicUrl='" + musicUrl + '\'' +
                ", backgroundImg='" + backgroundImg + '\'' +
                ", offlineUrl='" + offlineUrl + '\'' +
                ", isFree=" + isFree +
                ", moduleId=" + moduleId +
                ", type=" + type +
                '}';
    }
}
