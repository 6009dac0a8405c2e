/*
 * Holds an hour, minute and second, each starting at zero.
 */
package com.mx.milerex.entity;

public class TimingEntity {
    public int hour = 0;
    public int minute = 0;
    public int second = 0;

}
