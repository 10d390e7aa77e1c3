/*
 * Holds a book's id and name; both are set in the constructor and only read back through getters.
 */
package com.torlalin.salesparkaso.Model;

public class BookModel {
    String id, name;

    public BookModel(String id, String name) {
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
