package com.cylanor.mohentry.modelbean;

/**
 * One entry of the status master list: the status text shown and the code sent with an update.
 */
public class StatusMasterBean {

    private String id, status, code, is_active, created_by, created_at;

    public StatusMasterBean(String id, String status, String code, String is_active, String created_by,
                            String created_at) {
        this.id = id;
        this.status = status;
        this.code = code;
        this.is_active = is_active;
        this.created_by = created_by;
        this.created_at = created_at;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }
}
