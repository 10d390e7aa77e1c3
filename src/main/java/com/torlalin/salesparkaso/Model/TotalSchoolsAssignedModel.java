/*
 * Holds one row of school counts for an se entry, as strings. It is built from the five-argument
 * constructor, or from setters after the no-argument one, which leaves all five fields null.
 */
package com.torlalin.salesparkaso.Model;

public class TotalSchoolsAssignedModel {

    public TotalSchoolsAssignedModel(){ }

    /**
     * Arguments are stored in declaration order, with the submitted count before the pending
     * count. Both are strings, so a swap compiles unnoticed.
     */
    public TotalSchoolsAssignedModel(String totalSchoolsAssignedId, String seId, String seName, String submittedSchoolsCounts, String pendingSchoolsCounts) {
        this.totalSchoolsAssignedId = totalSchoolsAssignedId;
        this.seId = seId;
        this.seName = seName;
        this.submittedSchoolsCounts = submittedSchoolsCounts;
        this.pendingSchoolsCounts = pendingSchoolsCounts;

    }
    private String totalSchoolsAssignedId;
    private String seId;
    private String seName;
    private String submittedSchoolsCounts;
    private String pendingSchoolsCounts;

    public String getTotalSchoolsAssignedId() {
        return totalSchoolsAssignedId;
    }

    public void setTotalSchoolsAssignedId(String totalSchoolsAssignedId) {
        this.totalSchoolsAssignedId = totalSchoolsAssignedId;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getSeName() {
        return seName;
    }

    public void setSeName(String seName) {
        this.seName = seName;
    }

    /**
     * Counts are kept as text, so a total needs each count parsed first. For example, parsing "3"
     * and "5" gives 8, while plain string concatenation would give "35".
     */
    public String getSubmittedSchoolsCounts() {
        return submittedSchoolsCounts;
    }

    public void setSubmittedSchoolsCounts(String submittedSchoolsCounts) {
        this.submittedSchoolsCounts = submittedSchoolsCounts;
    }

    public String getPendingSchoolsCounts() {
        return pendingSchoolsCounts;
    }

    public void setPendingSchoolsCounts(String pendingSchoolsCounts) {
        this.pendingSchoolsCounts = pendingSchoolsCounts;
    }
}
