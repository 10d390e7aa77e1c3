/*
 * Writes three schools and two persons through the handler on the test application, then reads
 * them back. Of the two schools with id "7", only the first is kept. Persons are filtered by
 * school id, and clearschoollist leaves no schools.
 */
package com.torlalin.salesparkaso.util;

import static org.junit.Assert.assertEquals;

import com.torlalin.salesparkaso.Model.MeetingPersonModel;
import com.torlalin.salesparkaso.Model.SchoollistModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The school and person lists as the dashboards' sync writes them and the visit forms read them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void schoolsAndPersonsRoundTripAndKeepTheFirstRowOfAnId() {
        DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        handler.addschoollistdata(new SchoollistModel("7", "Green Valley School", "GV07", "Pune", "1", "3"));
        handler.addschoollistdata(new SchoollistModel("8", "River Side School", "RS08", "Nashik", "0", "3"));
        // Same id as Green Valley School; the checks below expect the first row's name and code to
        // remain.
        handler.addschoollistdata(new SchoollistModel("7", "Duplicate", "XX", "X", "0", "3"));
        handler.addpersonlistdata(new MeetingPersonModel("21", "Asha Rao", "9800000001", "Principal", "7", "1"));
        handler.addpersonlistdata(new MeetingPersonModel("22", "Vik Jain", "9800000002", "Teacher", "8", "0"));

        // Two rows in insertion order, so index 1 is school "8".
        ArrayList<SchoollistModel> schools = handler.getschoolistdata();
        assertEquals(2, schools.size());
        assertEquals("Green Valley School", schools.get(0).getName());
        assertEquals("GV07", schools.get(0).getSchoolcode());
        assertEquals("3", schools.get(1).getSchoolmid());

        // Of the two persons only Asha Rao carries school "7".
        ArrayList<MeetingPersonModel> persons = handler.getpersonlistdata("7");
        assertEquals(1, persons.size());
        assertEquals("Asha Rao", persons.get(0).getName());
        assertEquals("9800000001", persons.get(0).getMobil());

        // Clearing the schools must leave an empty list.
        handler.clearschoollist();
        assertEquals(0, handler.getschoolistdata().size());
    }
}
