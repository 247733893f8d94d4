/*
 * Carries one incident report as seven unparsed strings; the constructor sets every field and only
 * getters follow, so an instance does not change after it is created.
 */
package com.cylanor.mohentry.modelbean;

/**
 * One incident report, with every field kept as the server sends it.
 */
public class IncidentReportBean {

    private String id, user_id, date, time, location, details, created_at;

    /**
     * Date and time are kept as separate strings; nothing here checks, trims or converts any
     * argument.
     */
    public IncidentReportBean(String id, String user_id, String date, String time, String location,
                              String details, String created_at) {
        this.id = id;
        this.user_id = user_id;
        this.date = date;
        this.time = time;
        this.location = location;
        this.details = details;
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public String getDetails() {
        return details;
    }
}
