/*
 * Holds one row of a device summary: a text label, a count kept as a String, and three int values
 * for image, background and label colour. The constructor sets all five, and plain setters change
 * them later without checks.
 */
package com.cylanor.mohentry.modelbean;

public class DeviceVisedReportBean {

    /**
     * The count is text, so a caller must parse it before summing or comparing it, and nothing
     * here checks that it holds digits.
     */
    private String deviceLabel, deviceCount;
    private int deviceImage, deviceBackground, labelColor;

    /**
     * The three ints are positional, so swapping image, background and label colour still compiles
     * but shows the wrong value.
     */
    public DeviceVisedReportBean(String deviceLabel, String deviceCount, int deviceImage,
                                 int deviceBackground, int labelColor) {
        this.deviceLabel = deviceLabel;
        this.deviceCount = deviceCount;
        this.deviceImage = deviceImage;
        this.deviceBackground = deviceBackground;
        this.labelColor = labelColor;
    }

    public String getDeviceLabel() {
        return deviceLabel;
    }

    public void setDeviceLabel(String deviceLabel) {
        this.deviceLabel = deviceLabel;
    }

    public String getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getDeviceImage() {
        return deviceImage;
    }

    public void setDeviceImage(int deviceImage) {
        this.deviceImage = deviceImage;
    }

    public int getDeviceBackground() {
        return deviceBackground;
    }

    public void setDeviceBackground(int deviceBackground) {
        this.deviceBackground = deviceBackground;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }
}
