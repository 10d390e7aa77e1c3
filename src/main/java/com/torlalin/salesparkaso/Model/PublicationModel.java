/*
 * Pairs a publication's id with its name; both come from the constructor and have only getters.
 */
package com.torlalin.salesparkaso.Model;

public class PublicationModel {
    String id, name;

    public PublicationModel(String id, String name) {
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
