// Stand-in for the maker's base library com.yc.basis (not served by any registry): WeChat pay parameters of an order.
package com.yc.basis.entity;

public class WeChatPayEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
