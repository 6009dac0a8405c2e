// Stand-in for the maker's base library com.yc.basis (not served by any registry): EventBus event after a payment.
package com.yc.basis.entity;

public class PayEntity {
    public String flag;

    public PayEntity(String flag) {
        this.flag = flag;
    }
}
