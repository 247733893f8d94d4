package com.cylanor.mohentry.modelbean;

public class ResidentBean {

    private String resident_id, fin_no, name, resident_image, block, floor, room, mobile_no, employer_id,
            date_of_birth, country, address, zipcode, gender, scan_status, scan_datetime, organisation, nfc_id, data_card_image;

    /**
     * Parameter order follows the field list except that address is skipped, so zipcode comes
     * directly after country. With eighteen String arguments, a value shifted by one position
     * still compiles and is silently stored in the wrong field.
     */
    public ResidentBean(String resident_id, String fin_no, String name, String resident_image, String block, String floor, String room,
                        String mobile_no, String employer_id, String date_of_birth, String country, String zipcode,
                        String gender, String scan_status, String scan_datetime, String organisation,
                        String nfc_id, String data_card_image) {
        this.resident_id = resident_id;
        this.fin_no = fin_no;
        this.name = name;
        this.resident_image = resident_image;
        this.block = block;
        this.floor = floor;
        this.room = room;
        this.mobile_no = mobile_no;
        this.employer_id = employer_id;
        this.date_of_birth = date_of_birth;
        this.country = country;
        this.zipcode = zipcode;
        this.gender = gender;
        this.scan_status = scan_status;
        this.scan_datetime = scan_datetime;
        this.organisation = organisation;
        this.nfc_id = nfc_id;
        this.data_card_image = data_card_image;
    }

    public String getResident_id() {
        return resident_id;
    }

    public void setResident_id(String resident_id) {
        this.resident_id = resident_id;
    }

    public String getFin_no() {
        return fin_no;
    }

    public void setFin_no(String fin_no) {
        this.fin_no = fin_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResident_image() {
        return resident_image;
    }

    public void setResident_image(String resident_image) {
        this.resident_image = resident_image;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    /**
     * getmobile_no and getMobile_no, with their two setters, read and write the same mobile_no
     * field, so a write through either spelling is seen by both getters.
     */
    public String getmobile_no() {
        return mobile_no;
    }

    public void setmobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getEmployer_id() {
        return employer_id;
    }

    public void setEmployer_id(String employer_id) {
        this.employer_id = employer_id;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Only setAddress assigns this field, so a bean built through the constructor returns null
     * here until that setter is called.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getScan_status() {
        return scan_status;
    }

    public void setScan_status(String scan_status) {
        this.scan_status = scan_status;
    }

    /**
     * The scan time is an unparsed String, so any comparison or sorting by time needs the caller
     * to parse it first.
     */
    public String getScan_datetime() {
        return scan_datetime;
    }

    public void setScan_datetime(String scan_datetime) {
        this.scan_datetime = scan_datetime;
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public String getNfc_id() {
        return nfc_id;
    }

    public void setNfc_id(String nfc_id) {
        this.nfc_id = nfc_id;
    }

    /**
     * This lowercase-d pair is the only getter and setter for data_card_image.
     */
    public String getdata_card_image() {
        return data_card_image;
    }

    public void setdata_card_image(String data_card_image) {
        this.data_card_image = data_card_image;
    }
}
