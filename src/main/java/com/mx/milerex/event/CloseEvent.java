/*
 * An event object that carries a single string flag; close1 and close2 are its predefined flag
 * values.
 */
package com.mx.milerex.event;

public class CloseEvent {
    public static final String close1 = "关闭白噪音";
    public static final String close2 = "关闭冥想音乐";
    public String flag;

    public CloseEvent(String flag){
        this.flag = flag;
    }
}
