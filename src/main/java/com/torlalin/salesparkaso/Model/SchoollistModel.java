/*
 * Holds a school entry whose fields are filled by one of four argument-taking constructors, or by
 * setters after the no-argument one. Fields not given to the chosen constructor stay null. For
 * example, location, star and mid stay null when the entry is built from a name and id only.
 */
package com.torlalin.salesparkaso.Model;

public class SchoollistModel {
  String name;
  String id;
  String schoollocation,schoolcode,schoolstar,schoolmid;

    /**
     * Sets only name; id and every other field stay null.
     */
    public SchoollistModel(String name) {
        this.name = name;
        }

    public SchoollistModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public SchoollistModel(String name, String id,String schoolcode) {
        this.name = name;
        this.id = id;
        this.schoolcode=schoolcode;
    }

    /**
     * Unlike the two- and three-argument constructors, which take name first, this one takes id
     * first and name second. Since both are strings, swapping them compiles silently and stores
     * each value in the other's field.
     */
    public SchoollistModel(String id,String name, String schoolcode,String schoollocation, String schoolstar,String schoolmid) {
        this.name = name;
        this.id = id;
        this.schoolcode=schoolcode;
        this.schoollocation=schoollocation;
        this.schoolstar=schoolstar;
        this.schoolmid=schoolmid;
    }

    public String getSchoolstar() {
        return schoolstar;
    }

    public void setSchoolstar(String schoolstar) {
        this.schoolstar = schoolstar;
    }

    public String getSchoolmid() {
        return schoolmid;
    }

    public void setSchoolmid(String schoolmid) {
        this.schoolmid = schoolmid;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public SchoollistModel() { }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoollocation() {
        return schoollocation;
    }

    public void setSchoollocation(String schoollocation) {
        this.schoollocation = schoollocation;
    }
}
