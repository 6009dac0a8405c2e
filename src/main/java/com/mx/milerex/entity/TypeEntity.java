/*
 * A playable item used by PlayDialog. One constructor sets the int ypId and the other sets the
 * string ypUrl; both also set the name, icon and typeItem.
 */
package com.mx.milerex.entity;

public class TypeEntity {
    public int typeItem;
    public String name;
    public int ypId;
    public String ypUrl;
    public int icon;
    /**
     * Stored as a 0–1 fraction; the default 0.5f shows as 50 on PlayDialog's seek bars.
     */
    public float yl = 0.5f;
    public boolean isSelect;
    public boolean isVip;

    public TypeEntity() {
    }

    public TypeEntity(String name, int ypId, int icon, int typeItem) {
        this.name = name;
        this.ypId = ypId;
        this.icon = icon;
        this.typeItem = typeItem;
    }

    public TypeEntity(String name, String url, int icon, int typeItem) {
        this.name = name;
        this.ypUrl = url;
        this.icon = icon;
        this.typeItem = typeItem;
    }
}
