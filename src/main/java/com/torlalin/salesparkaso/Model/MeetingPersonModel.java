/*
 * Describes a person with id, name, mobil, designation, schoolid and memberstar, all strings. It
 * can be built empty and filled by setters, or built whole with the six-argument constructor.
 */
package com.torlalin.salesparkaso.Model;

public class MeetingPersonModel {
    /**
     * schoolid ties the person to a school by its id, and memberstar is kept as text, not a
     * number.
     */
    String id, name, mobil, designation, schoolid, memberstar;

    public MeetingPersonModel() {
    }

    /**
     * Arguments go into the fields in declaration order. Because all six are Strings, passing two
     * of them in swapped places raises no error.
     */
    public MeetingPersonModel(String id, String name, String mobil, String designation, String schoolid, String memberstar) {
        this.id = id;
        this.name = name;
        this.mobil = mobil;
        this.designation = designation;
        this.schoolid = schoolid;
        this.memberstar = memberstar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobil() {
        return mobil;
    }

    public void setMobil(String mobil) {
        this.mobil = mobil;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getMemberstar() {
        return memberstar;
    }

    public void setMemberstar(String memberstar) {
        this.memberstar = memberstar;
    }
}
