/*
 * Wraps a single string id, set through the constructor or the setter; the no-argument constructor
 * leaves it null.
 */
package com.torlalin.salesparkaso.Model;

public class Schoolidlist {
    String id;

    public Schoolidlist(String id) {
        this.id = id;
    }

    public Schoolidlist() {   }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
