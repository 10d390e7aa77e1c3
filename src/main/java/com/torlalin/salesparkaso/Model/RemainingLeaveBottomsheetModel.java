/*
 * Holds one leave entry together with remaining medical and annual leave figures, all as strings.
 * They are fixed by a single eight-argument constructor and can be changed afterwards through
 * setters. There is no no-argument constructor, so every instance must supply all eight values up
 * front. Any of them may still be null, since the constructor stores them unchecked.
 */
package com.torlalin.salesparkaso.Model;

public class RemainingLeaveBottomsheetModel {


    private String remainleaveid,reaminmedicalleave,remainannualleave,remainleavefrom,remainleaveto,remainleavetype,remainleavereason,remainingleavestatus;

    /**
     * Parameters are assigned in declaration order. Because all eight are strings, the compiler
     * cannot catch two swapped arguments, so callers must pass them in exactly this sequence, for
     * example the from value before the to value.
     */
    public RemainingLeaveBottomsheetModel(String remainleaveid, String reaminmedicalleave, String remainannualleave, String remainleavefrom,
                                          String remainleaveto, String remainleavetype, String remainleavereason, String remainingleavestatus) {
        this.remainleaveid = remainleaveid;
        this.reaminmedicalleave = reaminmedicalleave;
        this.remainannualleave = remainannualleave;
        this.remainleavefrom = remainleavefrom;
        this.remainleaveto = remainleaveto;
        this.remainleavetype = remainleavetype;
        this.remainleavereason = remainleavereason;
        this.remainingleavestatus = remainingleavestatus;
    }

    public String getRemainleaveid() {
        return remainleaveid;
    }

    public void setRemainleaveid(String remainleaveid) {
        this.remainleaveid = remainleaveid;
    }

    /**
     * Returns the stored figure as text; callers needing arithmetic must parse it and handle null.
     */
    public String getReaminmedicalleave() {
        return reaminmedicalleave;
    }

    public void setReaminmedicalleave(String reaminmedicalleave) {
        this.reaminmedicalleave = reaminmedicalleave;
    }

    public String getRemainannualleave() {
        return remainannualleave;
    }

    public void setRemainannualleave(String remainannualleave) {
        this.remainannualleave = remainannualleave;
    }

    public String getRemainleavefrom() {
        return remainleavefrom;
    }

    public void setRemainleavefrom(String remainleavefrom) {
        this.remainleavefrom = remainleavefrom;
    }

    public String getRemainleaveto() {
        return remainleaveto;
    }

    public void setRemainleaveto(String remainleaveto) {
        this.remainleaveto = remainleaveto;
    }

    public String getRemainleavetype() {
        return remainleavetype;
    }

    public void setRemainleavetype(String remainleavetype) {
        this.remainleavetype = remainleavetype;
    }

    public String getRemainleavereason() {
        return remainleavereason;
    }

    public void setRemainleavereason(String remainleavereason) {
        this.remainleavereason = remainleavereason;
    }

    public String getRemainingleavestatus() {
        return remainingleavestatus;
    }

    public void setRemainingleavestatus(String remainingleavestatus) {
        this.remainingleavestatus = remainingleavestatus;
    }
}
