// Stand-in for the maker's base library com.yc.basis (not served by any registry): which pay types the backend offers.
package com.yc.basis.entity;

public class PayTypeEntity {
    public boolean isWxPay;
    public boolean isZfbPay;
}
