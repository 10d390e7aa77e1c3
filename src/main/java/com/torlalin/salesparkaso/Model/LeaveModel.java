/*
 * Holds one leave record as String fields, each null until its setter runs, since only the
 * implicit constructor exists.
 */
package com.torlalin.salesparkaso.Model;

public class LeaveModel {
    /**
     * The dates are unparsed text, so nothing checks that leavefromdate comes before leavetodate.
     * annualleave and medicalleave are stored alongside them with no link to leavetype.
     */
    String annualleave,medicalleave,leavefromdate,leavetodate,leavetype,leavereason,leavestatus,
            leave_readstatus;

    /**
     * leave_readstatus accepts any string, including an empty one, with no fixed set of values.
     */
    public String getLeave_readstatus() {
        return leave_readstatus;
    }

    public void setLeave_readstatus(String leave_readstatus) {
        this.leave_readstatus = leave_readstatus;
    }

    public String getLeavefromdate() {
        return leavefromdate;
    }

    public void setLeavefromdate(String leavefromdate) {
        this.leavefromdate = leavefromdate;
    }

    public String getLeavetodate() {
        return leavetodate;
    }

    public void setLeavetodate(String leavetodate) {
        this.leavetodate = leavetodate;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }

    public String getLeavereason() {
        return leavereason;
    }

    public void setLeavereason(String leavereason) {
        this.leavereason = leavereason;
    }

    public String getLeavestatus() {
        return leavestatus;
    }

    public void setLeavestatus(String leavestatus) {
        this.leavestatus = leavestatus;
    }

    public String getMedicalleave() {
        return medicalleave;
    }

    public void setMedicalleave(String medicalleave) {
        this.medicalleave = medicalleave;
    }

    public String getAnnualleave() {
        return annualleave;
    }

    public void setAnnualleave(String annualleave) {
        this.annualleave = annualleave;
    }
}
