/*
 * Holds one alert's title, description and date as strings plus an int id, each read and written
 * through its own getter and setter with no checks or conversion.
 */
package com.torlalin.salesparkaso.Model;

public class AdminAlertModel {
    String alerttitle,alertdescription,alertdate;

    /**
     * Stays 0 until setId is called, since the class has no constructor that assigns it.
     */
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlerttitle() {
        return alerttitle;
    }

    public void setAlerttitle(String alerttitle) {
        this.alerttitle = alerttitle;
    }

    public String getAlertdescription() {
        return alertdescription;
    }

    public void setAlertdescription(String alertdescription) {
        this.alertdescription = alertdescription;
    }

    public String getAlertdate() {
        return alertdate;
    }

    public void setAlertdate(String alertdate) {
        this.alertdate = alertdate;
    }
}
