/*
 * Holds a route's id, name and wid as text, set either through setters after the empty constructor
 * or all at once.
 */
package com.torlalin.salesparkaso.Model;

public class RouteModel {
    String id, name, wid;

    public RouteModel() {
    }

    /**
     * Takes name before id, the reverse of the field order, so callers must pass the name first.
     */
    public RouteModel(String name, String id, String wid) {
        this.name = name;
        this.id = id;
        this.wid = wid;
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

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
