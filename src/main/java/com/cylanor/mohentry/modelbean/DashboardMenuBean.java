package com.cylanor.mohentry.modelbean;

/**
 * One dashboard tile: the type the click handler switches on, its label and its drawable id.
 */
public class DashboardMenuBean {

    private String type, lable;
    private int drawable;

    public DashboardMenuBean(String type, String lable, int drawable) {
        this.type = type;
        this.lable = lable;
        this.drawable = drawable;
    }

    public String getType() {
        return type;
    }

    public String getLable() {
        return lable;
    }

    public int getDrawable() {
        return drawable;
    }
}
