/*
 * Holds one holiday's name and date as text. The constructor takes the name first, then the date,
 * and neither is parsed.
 */
package com.torlalin.salesparkaso.Model;

public class HolidayModel {
    String holidayname, holidaydate;

    public HolidayModel(String holidayname, String holidaydate) {
        this.holidayname = holidayname;
        this.holidaydate = holidaydate;
    }

    public String getHolidayname() {
        return holidayname;
    }

    public String getHolidaydate() {
        return holidaydate;
    }
}
