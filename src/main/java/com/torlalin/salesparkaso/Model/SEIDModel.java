/*
 * Wraps one id string, set either through the constructor or through setId after an empty build.
 */
package com.torlalin.salesparkaso.Model;

public class SEIDModel {
    String id;

    public SEIDModel() {
    }

    public SEIDModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
