/*
 * Carries one business report detail record made of six string values and an isChecked flag. The
 * single constructor sets all seven together, and setters can then change them one at a time.
 * Party counts, capital amounts and the target are kept as strings, so a caller doing arithmetic
 * has to parse them first. No setter validates or converts its argument.
 */
package com.torlalin.salesparkaso.Model;

public class BusinessReportDetailsModel {

    private String businessReportDetailsId;
    private String totalNoOfParties;
    private String marketCapital;
    private String alankarPubCapital;
    private String nextTarget;
    private String confirmedOnDate;
    /**
     * Unlike the string fields this is a primitive, so it can never be null; it holds whatever the
     * constructor or setChecked last gave it.
     */
    private boolean isChecked;

    /**
     * There is no no-argument constructor, so every instance must be created with all seven
     * values, although any of the strings may be passed as null.
     */
    public BusinessReportDetailsModel(String businessReportDetailsId, String totalNoOfParties,
                                      String marketCapital, String alankarPubCapital,
                                      String nextTarget, String confirmedOnDate, boolean isChecked) {
        this.businessReportDetailsId = businessReportDetailsId;
        this.totalNoOfParties = totalNoOfParties;
        this.marketCapital = marketCapital;
        this.alankarPubCapital = alankarPubCapital;
        this.nextTarget = nextTarget;
        this.confirmedOnDate = confirmedOnDate;
        this.isChecked = isChecked;
    }

    public String getBusinessReportDetailsId() {
        return businessReportDetailsId;
    }

    public void setBusinessReportDetailsId(String businessReportDetailsId) {
        this.businessReportDetailsId = businessReportDetailsId;
    }

    public String getTotalNoOfParties() {
        return totalNoOfParties;
    }

    public void setTotalNoOfParties(String totalNoOfParties) {
        this.totalNoOfParties = totalNoOfParties;
    }

    public String getMarketCapital() {
        return marketCapital;
    }

    public void setMarketCapital(String marketCapital) {
        this.marketCapital = marketCapital;
    }

    public String getAlankarPubCapital() {
        return alankarPubCapital;
    }

    public void setAlankarPubCapital(String alankarPubCapital) {
        this.alankarPubCapital = alankarPubCapital;
    }

    public String getNextTarget() {
        return nextTarget;
    }

    public void setNextTarget(String nextTarget) {
        this.nextTarget = nextTarget;
    }

    public String getConfirmedOnDate() {
        return confirmedOnDate;
    }

    public void setConfirmedOnDate(String confirmedOnDate) {
        this.confirmedOnDate = confirmedOnDate;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
