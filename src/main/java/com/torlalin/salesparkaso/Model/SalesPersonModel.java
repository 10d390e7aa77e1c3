/*
 * Holds a salesperson's id and name. The two-argument constructor takes the name first and the id
 * second, and setters can change either later.
 */
package com.torlalin.salesparkaso.Model;

public class SalesPersonModel {
    String id, name;

    public SalesPersonModel() {
    }

    public SalesPersonModel(String name, String id) {
        this.name = name;
        this.id = id;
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
