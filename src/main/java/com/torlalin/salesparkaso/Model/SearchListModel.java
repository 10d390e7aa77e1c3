/*
 * Pairs a region's name with its id, the name first in the constructor, both read-only through
 * getters.
 */
package com.torlalin.salesparkaso.Model;

public class SearchListModel {
    String regionname, regionid;

    public SearchListModel(String regionname, String regionid) {
        this.regionname = regionname;
        this.regionid = regionid;
    }

    public String getRegionname() {
        return regionname;
    }

    public String getRegionid() {
        return regionid;
    }
}
