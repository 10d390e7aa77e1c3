/*
 * Holds one leave request as eleven private String fields, all set at construction through one
 * positional constructor and replaceable afterwards through setters. Because the fields are
 * private, the accessors are the only way to read or change them.
 */
package com.torlalin.salesparkaso.Model;

public class LeaveRequestModel
{
    /**
     * The declaration order differs from the constructor order: leavereqdatefrom is declared
     * before leavereqtype, but the constructor takes the type before the from-date.
     */
    private String leavereqid,leavereqspname,leavereq_spid,leavereqdatefrom,
            leavereqtype,leavereqdateto,leavereq_spcontact,
            leavereq_spworkzone,leavereq_reason,leave_readstatus,leave_notiid;

    /**
     * Every argument is a String, so passing the from-date fourth instead of the type compiles and
     * silently stores the date in leavereqtype. The date pair stays as text, so a datefrom later
     * than dateto is accepted. There is no constructor without arguments, so all eleven values
     * must be given, and null is allowed for any of them.
     */
    public LeaveRequestModel(String leavereqid, String leavereqspname, String leavereq_spid, String leavereqtype, String leavereqdatefrom, String leavereqdateto, String leavereq_spcontact, String leavereq_spworkzone, String leavereq_reason, String leave_readstatus,String leave_notiid) {
        this.leavereqid = leavereqid;
        this.leavereqspname = leavereqspname;
        this.leavereq_spid = leavereq_spid;
        this.leavereqdatefrom = leavereqdatefrom;
        this.leavereqtype = leavereqtype;
        this.leavereqdateto = leavereqdateto;
        this.leavereq_spcontact = leavereq_spcontact;
        this.leavereq_spworkzone = leavereq_spworkzone;
        this.leavereq_reason = leavereq_reason;
        this.leave_readstatus = leave_readstatus;
        this.leave_notiid = leave_notiid;
    }

    public String getLeavereqid() {
        return leavereqid;
    }

    public void setLeavereqid(String leavereqid) {
        this.leavereqid = leavereqid;
    }

    public String getLeavereqspname() {
        return leavereqspname;
    }

    public void setLeavereqspname(String leavereqspname) {
        this.leavereqspname = leavereqspname;
    }

    public String getLeavereq_spid() {
        return leavereq_spid;
    }

    public void setLeavereq_spid(String leavereq_spid) {
        this.leavereq_spid = leavereq_spid;
    }

    public String getLeavereqtype() {
        return leavereqtype;
    }

    public void setLeavereqtype(String leavereqtype) {
        this.leavereqtype = leavereqtype;
    }

    public String getLeavereqdatefrom() {
        return leavereqdatefrom;
    }

    public void setLeavereqdatefrom(String leavereqdatefrom) {
        this.leavereqdatefrom = leavereqdatefrom;
    }

    public String getLeavereqdateto() {
        return leavereqdateto;
    }

    public void setLeavereqdateto(String leavereqdateto) {
        this.leavereqdateto = leavereqdateto;
    }

    public String getLeavereq_spcontact() {
        return leavereq_spcontact;
    }

    public void setLeavereq_spcontact(String leavereq_spcontact) {
        this.leavereq_spcontact = leavereq_spcontact;
    }

    public String getLeavereq_spworkzone() {
        return leavereq_spworkzone;
    }

    public void setLeavereq_spworkzone(String leavereq_spworkzone) {
        this.leavereq_spworkzone = leavereq_spworkzone;
    }

    public String getLeavereq_reason() {
        return leavereq_reason;
    }

    public void setLeavereq_reason(String leavereq_reason) {
        this.leavereq_reason = leavereq_reason;
    }

    /**
     * leave_readstatus is set at construction and can be overwritten with any string through its
     * setter.
     */
    public String getLeave_readstatus() {
        return leave_readstatus;
    }

    public void setLeave_readstatus(String leave_readstatus) {
        this.leave_readstatus = leave_readstatus;
    }

    /**
     * leave_notiid is kept apart from leavereqid; both are plain text, and neither is derived from
     * the other.
     */
    public String getLeave_notiid() {
        return leave_notiid;
    }

    public void setLeave_notiid(String leave_notiid) {
        this.leave_notiid = leave_notiid;
    }
}
