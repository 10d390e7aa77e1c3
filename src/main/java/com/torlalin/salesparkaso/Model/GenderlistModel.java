/*
 * Pairs a gender option's id with its display name; both are given to the constructor and only
 * read back.
 */
package com.torlalin.salesparkaso.Model;

public class GenderlistModel {
    String id, name;

    public GenderlistModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
