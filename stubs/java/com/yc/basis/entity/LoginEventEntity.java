// Stand-in for the maker's base library com.yc.basis (not served by any registry): EventBus event after a sign-in ("1" ok, "0" failed).
package com.yc.basis.entity;

public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
