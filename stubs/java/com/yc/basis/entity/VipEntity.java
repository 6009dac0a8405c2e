// Stand-in for the maker's base library com.yc.basis (not served by any registry): a VIP plan.
package com.yc.basis.entity;

public class VipEntity {
    public String id;
    public String name;
    public String zfbMoney;
    public String wxMoney;
}
