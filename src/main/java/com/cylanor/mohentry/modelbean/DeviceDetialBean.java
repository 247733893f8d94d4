/*
 * Holds one device record as five unparsed strings, so status and dates stay exactly in the
 * server's form until a screen formats them.
 */
package com.cylanor.mohentry.modelbean;

/**
 * One device of the dormitory, with every field kept as the server sends it.
 */
public class DeviceDetialBean {

    private String device_id, device_status, created_at, updated_at, LanId;

    /**
     * Arguments are stored as given; nothing is checked, so nulls pass straight through to the
     * getters.
     */
    public DeviceDetialBean(String device_id, String device_status, String created_at, String updated_at, String LanId) {
        this.device_id = device_id;
        this.device_status = device_status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.LanId = LanId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_status() {
        return device_status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getLanId() {
        return LanId;
    }
}
