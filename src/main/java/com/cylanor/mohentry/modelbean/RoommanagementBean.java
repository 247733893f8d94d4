package com.cylanor.mohentry.modelbean;

public class RoommanagementBean {

    private String blk_no, booked_rooms, total_rooms,available_rooms;

    /**
     * available_rooms is taken as given, not derived. For total "10" and booked "4", the caller
     * must pass "6" itself, and later calls to setBooked_rooms or setTotal_rooms leave it
     * unchanged.
     */
    public RoommanagementBean(String blk_no, String booked_rooms, String total_rooms, String available_rooms) {
        this.blk_no = blk_no;
        this.booked_rooms = booked_rooms;
        this.total_rooms = total_rooms;
        this.available_rooms = available_rooms;
    }

    public String getBlk_no() {
        return blk_no;
    }

    public void setBlk_no(String blk_no) {
        this.blk_no = blk_no;
    }

    public String getBooked_rooms() {
        return booked_rooms;
    }

    public void setBooked_rooms(String booked_rooms) {
        this.booked_rooms = booked_rooms;
    }

    public String getTotal_rooms() {
        return total_rooms;
    }

    public void setTotal_rooms(String total_rooms) {
        this.total_rooms = total_rooms;
    }

    public String getAvailable_rooms() {
        return available_rooms;
    }

    public void setAvailable_rooms(String available_rooms) {
        this.available_rooms = available_rooms;
    }
}
