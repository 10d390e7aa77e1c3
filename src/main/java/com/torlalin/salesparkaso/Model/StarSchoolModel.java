/*
 * Holds one row pairing a school with a member contact, plus a separate sename and seid pair at
 * the end, all as strings from a single nine-argument constructor. No no-argument constructor
 * exists, so every field must be passed at creation; any of them can be changed later with
 * setters. The fields are package-private and can be read directly within this package.
 */
package com.torlalin.salesparkaso.Model;

public class StarSchoolModel {
    String starschoolname,memberid,membername,starschoolid,membercontactno,memberdesignation,schoolcode,sename,seid;

    /**
     * The nine strings are stored in the order given, which interleaves names and ids (school
     * name, member id, member name, school id). A misplaced argument therefore compiles and
     * silently lands in the wrong field. sename comes before seid at the end.
     */
    public StarSchoolModel(String starschoolname, String memberid, String membername, String starschoolid,
                           String membercontactno, String memberdesignation, String schoolcode, String sename, String seid) {
        this.starschoolname = starschoolname;
        this.memberid = memberid;
        this.membername = membername;
        this.starschoolid = starschoolid;
        this.membercontactno = membercontactno;
        this.memberdesignation = memberdesignation;
        this.schoolcode = schoolcode;
        this.sename = sename;
        this.seid = seid;
    }

    public String getSename() {
        return sename;
    }

    public void setSename(String sename) {
        this.sename = sename;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public String getStarschoolname() {
        return starschoolname;
    }

    public void setStarschoolname(String starschoolname) {
        this.starschoolname = starschoolname;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getStarschoolid() {
        return starschoolid;
    }

    public void setStarschoolid(String starschoolid) {
        this.starschoolid = starschoolid;
    }

    /**
     * Returns the contact number as stored text, with no format check.
     */
    public String getMembercontactno() {
        return membercontactno;
    }

    public void setMembercontactno(String membercontactno) {
        this.membercontactno = membercontactno;
    }

    public String getMemberdesignation() {
        return memberdesignation;
    }

    public void setMemberdesignation(String memberdesignation) {
        this.memberdesignation = memberdesignation;
    }
}
