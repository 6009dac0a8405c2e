// Stand-in for the maker's base library com.yc.basis (not served by any registry): signed-in user.
package com.yc.basis.entity;

import java.io.Serializable;

public class User implements Serializable {
    public String id;
    public String name;
    public String photo;
    public boolean isVip;
    public String vipId;
    public String timeText;
    public long time;
}
