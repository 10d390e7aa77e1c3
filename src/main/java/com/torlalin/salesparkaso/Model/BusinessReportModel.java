/*
 * Holds one report entry for an se: its id and name, two date strings, a checked flag, a
 * confirmation flag with its own date, and a notification id. The constructor sets six of these
 * fields. hasSeConfirmed and seConfirmDate can only be set later through their setters.
 */
package com.torlalin.salesparkaso.Model;

public class BusinessReportModel {

    private String seId;
    private String seName;
    private String date;

    private boolean isChecked;
    private String dateTime;

    /**
     * Starts false, with seConfirmDate null, because the constructor leaves both untouched; only
     * setHasSeConfirmed and setSeConfirmDate change them.
     */
    private boolean hasSeConfirmed;
    private String seConfirmDate;
    private String notificationID;

    public String getSeid() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    /**
     * date and dateTime are stored exactly as given, as two separate strings; nothing here derives
     * one from the other or checks their format.
     */
    public BusinessReportModel(String seId, String seName, String date, boolean isChecked, String dateTime, String notificationID) {
        this.seId = seId;
        this.seName = seName;
        this.date = date;
        this.isChecked = isChecked;
        this.dateTime = dateTime;
        this.notificationID = notificationID;
    }

    public String getSeName() {
        return seName;
    }

    public void setSeName(String seName) {
        this.seName = seName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isHasSeConfirmed() {
        return hasSeConfirmed;
    }

    public void setHasSeConfirmed(boolean hasSeConfirmed) {
        this.hasSeConfirmed = hasSeConfirmed;
    }

    public String getSeConfirmDate() {
        return seConfirmDate;
    }

    public void setSeConfirmDate(String seConfirmDate) {
        this.seConfirmDate = seConfirmDate;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }
}
