/*
 * Plain holder for a service-order type shown with a title, an int logo value and a removable
 * flag.
 */
package com.zalvifen.app.order.entity;

/**
 * Type Of service order
 */
public class TypeServiceOrderEntity {
    private String title;
    private int typeLogo;
    /**
     * Stays true when the no-argument constructor is used; the three-argument constructor
     * overwrites it with isRemove.
     */
    private boolean canRemove = true;

    public TypeServiceOrderEntity() {
        super();
    }

    public TypeServiceOrderEntity(int typeLogo, String title, boolean isRemove) {
        this.typeLogo = typeLogo;
        this.title = title;
        this.canRemove = isRemove;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeLogo() {
        return typeLogo;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeLogo(int typeLogo) {
        this.typeLogo = typeLogo;
    }

}
