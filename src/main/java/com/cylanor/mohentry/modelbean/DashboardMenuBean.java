package com.cylanor.mohentry.modelbean;

/**
 * One dashboard tile: the type the click handler switches on, its label and its drawable id.
 */
public class DashboardMenuBean {

    private String type, label;
    private int drawable;

    public DashboardMenuBean(String type, String label, int drawable) {
        this.type = type;
        this.label = label;
        this.drawable = drawable;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getDrawable() {
        return drawable;
    }
}
