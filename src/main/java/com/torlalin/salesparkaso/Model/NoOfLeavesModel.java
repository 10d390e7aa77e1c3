/*
 * Wraps one name string, set in the constructor and read with getName.
 */
package com.torlalin.salesparkaso.Model;

public class NoOfLeavesModel {
    String name;

    public NoOfLeavesModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
