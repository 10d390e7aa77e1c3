/*
 * Carries one plan row made of ten String fields plus a checkbox selection flag, all set at once
 * by the constructor and changeable afterwards through setters.
 */
package com.torlalin.salesparkaso.Model;

public class DailyJourneyPlanModel
{
    String journeyid,journeyse_id,journeyse_name,journey_schoolid,journey_schoolname,journey_time,
            journey_location,journeydate,journey_status,sign;

    /**
     * This is a boxed Boolean, so it is null whenever the constructor receives null. Unboxing it
     * then, as in if (model.getIsCheckBoxSelected()), throws NullPointerException.
     */
    Boolean isCheckBoxSelected;

    /**
     * The parameter order differs from the field declaration order. journey_time is declared sixth
     * but taken tenth, after sign and just before the flag. Passing values in declaration order
     * would silently store the time in journey_location and shift location, date, status and sign
     * down by one.
     */
    public DailyJourneyPlanModel(String journeyid, String journeyse_id, String journeyse_name, String journey_schoolid, String journey_schoolname, String journey_location, String journeydate, String journey_status, String sign,String journey_time, Boolean isCheckBoxSelected) {
        this.journeyid = journeyid;
        this.journeyse_id = journeyse_id;
        this.journeyse_name = journeyse_name;
        this.journey_schoolid = journey_schoolid;
        this.journey_schoolname = journey_schoolname;
        this.journey_location = journey_location;
        this.journeydate = journeydate;
        this.journey_status = journey_status;
        this.sign = sign;
        this.journey_time = journey_time;
        this.isCheckBoxSelected = isCheckBoxSelected;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getJourneyid() {
        return journeyid;
    }

    public void setJourneyid(String journeyid) {
        this.journeyid = journeyid;
    }

    public String getJourneyse_id() {
        return journeyse_id;
    }

    public void setJourneyse_id(String journeyse_id) {
        this.journeyse_id = journeyse_id;
    }

    public String getJourneyse_name() {
        return journeyse_name;
    }

    public void setJourneyse_name(String journeyse_name) {
        this.journeyse_name = journeyse_name;
    }

    public String getJourney_schoolid() {
        return journey_schoolid;
    }

    public void setJourney_schoolid(String journey_schoolid) {
        this.journey_schoolid = journey_schoolid;
    }

    public String getJourney_schoolname() {
        return journey_schoolname;
    }

    public void setJourney_schoolname(String journey_schoolname) {
        this.journey_schoolname = journey_schoolname;
    }

    public String getJourney_location() {
        return journey_location;
    }

    public void setJourney_location(String journey_location) {
        this.journey_location = journey_location;
    }

    public String getJourneydate() {
        return journeydate;
    }

    public void setJourneydate(String journeydate) {
        this.journeydate = journeydate;
    }

    public String getJourney_status() {
        return journey_status;
    }

    public void setJourney_status(String journey_status) {
        this.journey_status = journey_status;
    }

    /**
     * Unlike the other accessors, this pair is named JourneyTime rather than following the field's
     * underscore spelling, so a search for getJourney_time will not find it.
     */
    public String getJourneyTime() {
        return journey_time;
    }

    public void setJourneyTime(String journey_time) {
        this.journey_time = journey_time;
    }

    public Boolean getIsCheckBoxSelected() {
        return isCheckBoxSelected;
    }

    /**
     * No this. prefix is needed here because the parameter name checkBoxSelected does not shadow
     * the field isCheckBoxSelected.
     */
    public void setIsCheckBoxSelected(Boolean checkBoxSelected) {
        isCheckBoxSelected = checkBoxSelected;
    }
}
