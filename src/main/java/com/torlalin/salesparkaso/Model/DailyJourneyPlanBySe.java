/*
 * Bundles six String values for one plan entry, all supplied together through a single
 * six-argument constructor and then readable and replaceable one at a time. There is no
 * no-argument constructor, so every value must be given at creation, though null is accepted for
 * any of them.
 */
package com.torlalin.salesparkaso.Model;

public class DailyJourneyPlanBySe {
    String djpBySEId,djpBySESalesExecutiveName,djpBySESchoolId,djpBySESchoolName,djpBySEDate,djpBySETime;

    /**
     * The arguments are positional and all of type String, so swapping two of them, such as the
     * school id and the school name, compiles without error. Date and time stay as unparsed text.
     */
    public DailyJourneyPlanBySe(String djpBySEId, String djpBySESalesExecutiveName, String djpBySESchoolId, String djpBySESchoolName, String djpBySEDate, String djpBySETime) {
        this.djpBySEId = djpBySEId;
        this.djpBySESalesExecutiveName = djpBySESalesExecutiveName;
        this.djpBySESchoolId = djpBySESchoolId;
        this.djpBySESchoolName = djpBySESchoolName;
        this.djpBySEDate = djpBySEDate;
        this.djpBySETime = djpBySETime;
    }

    public String getDjpBySEId() {
        return djpBySEId;
    }

    public void setDjpBySEId(String djpBySEId) {
        this.djpBySEId = djpBySEId;
    }

    public String getDjpBySESalesExecutiveName() {
        return djpBySESalesExecutiveName;
    }

    public void setDjpBySESalesExecutiveName(String djpBySESalesExecutiveName) {
        this.djpBySESalesExecutiveName = djpBySESalesExecutiveName;
    }

    public String getDjpBySESchoolId() {
        return djpBySESchoolId;
    }

    public void setDjpBySESchoolId(String djpBySESchoolId) {
        this.djpBySESchoolId = djpBySESchoolId;
    }

    public String getDjpBySESchoolName() {
        return djpBySESchoolName;
    }

    public void setDjpBySESchoolName(String djpBySESchoolName) {
        this.djpBySESchoolName = djpBySESchoolName;
    }

    public String getDjpBySEDate() {
        return djpBySEDate;
    }

    public void setDjpBySEDate(String djpBySEDate) {
        this.djpBySEDate = djpBySEDate;
    }

    public String getDjpBySETime() {
        return djpBySETime;
    }

    public void setDjpBySETime(String djpBySETime) {
        this.djpBySETime = djpBySETime;
    }
}
