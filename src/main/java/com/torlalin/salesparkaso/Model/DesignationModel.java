/*
 * Wraps a single designation name, fixed at construction and read through getName.
 */
package com.torlalin.salesparkaso.Model;

public class DesignationModel {
    String name;

    public DesignationModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
