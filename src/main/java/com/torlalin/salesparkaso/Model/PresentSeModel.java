/*
 * Holds id, name, zone and startdatetime for one entry, all as text and all set by the
 * constructor; startdatetime is stored as given, not parsed.
 */
package com.torlalin.salesparkaso.Model;

public class PresentSeModel {
    String id, name, zone, startdatetime;

    public PresentSeModel(String id, String name, String zone, String startdatetime) {
        this.id = id;
        this.name = name;
        this.zone = zone;
        this.startdatetime = startdatetime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getZone() {
        return zone;
    }

    public String getStartdatetime() {
        return startdatetime;
    }
}
