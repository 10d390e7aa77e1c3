/*
 * Carries one entry's eleven values, all as text, set only by the constructor.
 */
package com.torlalin.salesparkaso.Model;

/**
 * One journey-plan entry of a sales executive, as listed under a DJP notification.
 */
public class DJPNotifications {
    String djpId, seId, seName, schoolId, schoolName, location, date, djpTtime, status, sign, readStatus;

    /**
     * Arguments are stored in the order declared, and since all are Strings a swapped pair
     * compiles unnoticed; only djpId, schoolName, date, djpTtime and readStatus have getters.
     */
    public DJPNotifications(String djpId, String seId, String seName, String schoolId, String schoolName,
                            String location, String date, String djpTtime, String status, String sign, String readStatus) {
        this.djpId = djpId;
        this.seId = seId;
        this.seName = seName;
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.location = location;
        this.date = date;
        this.djpTtime = djpTtime;
        this.status = status;
        this.sign = sign;
        this.readStatus = readStatus;
    }

    public String getDjpId() {
        return djpId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDate() {
        return date;
    }

    public String getDjpTtime() {
        return djpTtime;
    }

    public String getReadStatus() {
        return readStatus;
    }
}
