/*
 * Holds a standard's id and name, which start null after the only constructor and are filled in
 * through the setters.
 */
package com.torlalin.salesparkaso.Model;

public class StandardModel {
    String id, name;

    public StandardModel() {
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
}
