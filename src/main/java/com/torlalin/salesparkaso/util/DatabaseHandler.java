/*
 * Stores the app's lists in one on-device SQLite database and reads them back as model objects.
 * The helper creates sixteen tables on first open and, when the version number rises, drops and
 * recreates all of them. Writers copy model fields into ContentValues and insert them, readers
 * walk a cursor and build ArrayLists, and the clear methods empty single tables. A shared db field
 * is reassigned by most methods, and the add and clear methods close the connection they used.
 * Readers map SELECT * columns by position, so they depend on the column order in the CREATE TABLE
 * statements.
 */
package com.torlalin.salesparkaso.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torlalin.salesparkaso.Model.MeetingPersonModel;
import com.torlalin.salesparkaso.Model.RouteModel;
import com.torlalin.salesparkaso.Model.SEIDModel;
import com.torlalin.salesparkaso.Model.SalesPersonModel;
import com.torlalin.salesparkaso.Model.Schoolidlist;
import com.torlalin.salesparkaso.Model.SchoollistModel;
import com.torlalin.salesparkaso.Model.StandardModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Holds whichever connection the last method fetched; the constructor opens it writable, most
     * methods reassign it, and add methods close it at their end. SQLiteOpenHelper reopens a
     * closed database on the next getWritableDatabase or getReadableDatabase call.
     */
    SQLiteDatabase db;

    /**
     * Raising this number makes the helper call onUpgrade on devices that already have the
     * database, which drops every table and all stored rows.
     */
    public static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "Sale_Spark_Aso";


    /**
     * These strings are the real SQL table names in the database on the device, so renaming one
     * without raising DATABASE_VERSION leaves queries pointing at a table that no longer exists.
     */
    public static final String TABLE_USER = "user";
    public static final String TABLE_SCHOOLLIST = "schoollist";
    public static final String TABLE_PERSONLIST = "personlist";
    public static final String TABLE_STANDARDLIST = "standardlist";
    public static final String TABLE_COMMISSION = "commission";
    public static final String TABLE_ADMIN_ALERT = "admin_alert";
    public static final String TABLE_ACTVITY = "actvity";
    public static final String TABLE_MEETING_PERSON = "meeting_person";
    public static final String TABLE_MEMBERWORK = "member_work";
    public static final String TABLE_MEMBERWORK_DESC = "member_work_desription";
    public static final String TABLE_SCHOOL_CAPACITY = "school_capacity";
    public static final String TABLE_PUBLICATION = "publication";
    /**
     * A table with a single text column and no key; addtimestamp appends rows to it and
     * gettimestamp reads them back.
     */
    public static final String TABLE_TIMESTAMP = "timestamp";
    public static final String TABLE_EDITACTIVITYPERSONLIST = "editactvitypersonlist";
    public static final String TABLE_ROUTELIST = "routelist";
    public static final String TABLE_SALESPERSONLIST = "salepersonlist";


    // schooless Table Columns names
    public static final String KEY_SCHOOLID = "school_id";
    public static final String KEY_SCHOOLNAME = "school_name";
    public static final String KEY_SCHOOlCODE = "school_code";
    public static final String KEY_SCHOOlADDRESS = "school_address";
    public static final String KEY_SCHOOlMEMBERID = "school_memberid";
    public static final String KEY_SCHOOlSTAR = "school_star";


    /**
     * Despite the school prefix, this is the only column of TABLE_TIMESTAMP, not a column of the
     * school list table.
     */
    public static final String KEY_SCHOOLTIMESTAMP = "school_timestamp";

    // standardlist Table Columns names
    public static final String KEY_STANDARDID = "standard_id";
    public static final String KEY_STANDARDNAME = "standard_name";


    // personlist Table Columns names
    public static final String KEY_PERSONID = "person_id";
    public static final String KEY_PERSONSCHOOLID = "personschoolid";
    public static final String KEY_PERSON_NAME = "person_name";
    public static final String KEY_PERSONMOBILE = "personmobile";
    public static final String KEY_PERSONDESIGNATION = "persondesignation";
    public static final String KEY_PERSONSTAR = "person_star";


    // editactvityerson Table Columns names
    public static final String KEY_EDITPERSONID = "editperson_id";
    public static final String KEY_EDITPERSONSCHOOLID = "editpersonschoolid";
    public static final String KEY_EDITPERSON_NAME = "editperson_name";
    public static final String KEY_EDITPERSONMOBILE = "editpersonmobile";
    public static final String KEY_EDITPERSONDESIGNATION = "editpersondesignation";
    public static final String KEY_EDITPERSONMEMBERSTAR = "editpersonmemberstar";

    // RouteList Table Columns names
    public static final String KEY_ROUTEID = "route_id";
    public static final String KEY_ROUTENAME = "route_name";
    /**
     * The column is named route_locationname but declared INTEGER; getroutelistdata filters routes
     * by it and addroutedata fills it from RouteModel.getWid().
     */
    public static final String KEY_ROUTELOACTIONID = "route_locationname";


    // Salesperson list Table Columns names
    public static final String KEY_SALEPERSONID = "salesperson_id";
    public static final String KEY_SALEPERSONNAME = "salesperson_name";

    //user Table Columns names
    public static final String KEY_USERID = "userid";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_USEREMAIL = "useremail";
    public static final String KEY_USERPASSWORD = "userpassword";
    public static final String KEY_USERMOBILE = "usermobile";
    public static final String KEY_USERGENDER = "user_gender";
    public static final String KEY_USERPROFILE = "userprofile";
    public static final String KEY_USERADDRESS = "useraddress";
    public static final String KEY_USERWORKINGZONE = "user_workingzone";


    //Commission table columns
    public static final String KEY_COMMISSIONID = "commissionid";
    public static final String KEY_COMMISSION_AMOUNT = "commission_amount";
    public static final String KEY_COMMISSION_NARRATION = "commission_narration";
    public static final String KEY_COMMISSION_DATE = "commission_date";
    public static final String KEY_COMMISSION_USERID = "commission_userid";


    //Admin alert table columns
    public static final String KEY_ALERTID = "alertid";
    public static final String KEY_ALERT_TITLE = "alert_title";
    public static final String KEY_ALERT_DESC = "alert_desc";
    public static final String KEY_ALERT_DATE = "alert_date";
    public static final String KEY_ALERT_USERID = "alert_userid";

    //Activity table columns
    public static final String KEY_ACTVITYID = "activityid";
    public static final String KEY_ACTVITY_AMOUNT = "activity_amount";
    public static final String KEY_ACTVITY_CURRENT_LOACTION = "activity_current_location";
    public static final String KEY_ACTVITY_DATETIME = "activity_datetime";
    public static final String KEY_ACTVITY_MEETING_PERSON_ID = "activity_meeting_person_id";
    public static final String KEY_ACTVITY_SCHOOLNAME = "activity_schoolname";
    public static final String KEY_ACTVITY_USERID = "activity_userid";
    public static final String KEY_ACTVITY_REASON = "activity_reason";
    public static final String KEY_ACTVITY_NO_OF_COPIES = "activity_no_of_copies";
    public static final String KEY_ACTVITY_ORDER_RECEIVED = "activity_order_received";
    public static final String KEY_ACTVITY_PAYMENT_RECEIVED = "activity_payment_received";


    //Meeting person table columns
    public static final String KEY_MEETING_PERSONID = "meeting_personid";
    public static final String KEY_MEETING_PERSON_NAME = "meeting_person_name";
    public static final String KEY_MEETING_PERSON_MOBILE = "meeting_person_mobile";
    public static final String KEY_MEETING_PERSON_DESIGNATION = "meeting_person_designation";
    public static final String KEY_MEETING_PERSON_USERID = "meeting_person_userid";

    //Member work table columns
    public static final String KEY_MEMBERWORKID = "memberworkid";
    public static final String KEY_MEMBERWORK_LOCALITY = "memberwork_locality";
    public static final String KEY_MEMBERWORK_KMS = "memberwork_kms";
    public static final String KEY_MEMBERWORK_USERID = "memberwork_userid";


    //Member work details table columns
    public static final String KEY_MEMBERWORK_DESC_ID = "memberwork_desc_id";
    public static final String KEY_MEMBERWORK_DESC_DESC = "memberwork_desc_desc";
    public static final String KEY_MEMBERWORK_DESC_AMOUNT = "memberwork_desc_amount";
    public static final String KEY_MEMBERWORK_DESC_USERID = "memberwork_desc_userid";
    public static final String KEY_MEMBERWORK_DESC_MEMBERID = "memberwork_desc_memberid";

    //School capacity table columns
    public static final String KEY_SCHOOLCAPACITYID = "schoolcapacity_id";
    public static final String KEY_SCHOOLCAPACITY_BOOK_PER_STD = "schoolcapacity_book_per_std";
    public static final String KEY_SCHOOLCAPACITY_STUDENT_PER_STD = "schoolcapacity_students_per_std";
    public static final String KEY_SCHOOLCAPACITY_SCHOOLNAME = "schoolcapacity_schoolname";
    public static final String KEY_SCHOOLCAPACITY_STANDARD = "schoolcapacity_standard";
    public static final String KEY_SCHOOLCAPACITY_PUBLICATIONID = "schoolcapacity_publicationid";
    public static final String KEY_SCHOOLCAPACITY_USERID = "schoolcapacity_userid";


    //Publication plan table columns
    public static final String KEY_PUBLICATIONID = "publicationid";
    public static final String KEY_PUBLICATION_NAME = "publication_name";
    public static final String KEY_PUBLICATION_BOOKNAME = "publication_bookname";
    public static final String KEY_PUBLICATION_PRICE = "publication_price";
    public static final String KEY_PUBLICATION_STANDARD = "publication_standard";
    public static final String KEY_PUBLICATION_USERID = "publication_userid";


    /**
     * Calling getWritableDatabase here opens the file at construction time, so onCreate, or
     * onUpgrade on a version change, runs inside this constructor before any other method is used.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        db = this.getWritableDatabase();
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // userid uses AUTOINCREMENT, so SQLite assigns it on insert; the first row inserted into a
        // freshly created table gets userid 1, which is the row updateurl and geturl address.
        String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_USER + "("
                + KEY_USERID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USERNAME + " TEXT,"
                + KEY_USEREMAIL + " TEXT," + KEY_USERPASSWORD + " TEXT," + KEY_USERMOBILE + " TEXT,"
                + KEY_USERGENDER + " TEXT," + KEY_USERPROFILE + " TEXT," + KEY_USERADDRESS + " TEXT," + KEY_USERWORKINGZONE + " TEXT" + ")";

        db.execSQL(CREATE_USER_TABLE);

        // school_id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so it takes the id the
        // caller supplies; inserting an id that already exists fails the insert.
        String CREATE_SCHOOL_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SCHOOLLIST + "("
                + KEY_SCHOOLID + " INTEGER PRIMARY KEY ," + KEY_SCHOOLNAME + " TEXT,"
                + KEY_SCHOOlCODE + " TEXT," + KEY_SCHOOlADDRESS + " TEXT," + KEY_SCHOOlSTAR + " TEXT," + KEY_SCHOOlMEMBERID + " INTEGER" + ")";

        db.execSQL(CREATE_SCHOOL_TABLE);

        String CREATE_ROUTE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ROUTELIST + "("
                + KEY_ROUTEID + " INTEGER PRIMARY KEY ," + KEY_ROUTENAME + " TEXT,"
                + KEY_ROUTELOACTIONID + " INTEGER" + ")";

        db.execSQL(CREATE_ROUTE_TABLE);

        String CREATE_SALESPERSON_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SALESPERSONLIST + "("
                + KEY_SALEPERSONID + " INTEGER PRIMARY KEY ," + KEY_SALEPERSONNAME + " TEXT"+ ")";

        db.execSQL(CREATE_SALESPERSON_TABLE);

        // No primary key and no constraints, so repeated addtimestamp calls keep adding rows
        // rather than replacing one.
        String CREATE_TIMESTAMP_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TIMESTAMP + "("
                + KEY_SCHOOLTIMESTAMP + " TEXT" + ")";


        db.execSQL(CREATE_TIMESTAMP_TABLE);

        // person_id comes from the caller, and personschoolid links a person to a school id;
        // getpersonlistdata filters on that column.
        String CREATE_PERSON_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_PERSONLIST + "("
                + KEY_PERSONID + " INTEGER PRIMARY KEY," + KEY_PERSONSCHOOLID + " INTEGER ,"
                + KEY_PERSON_NAME + " TEXT," + KEY_PERSONMOBILE + " TEXT ," + KEY_PERSONDESIGNATION + " TEXT," + KEY_PERSONSTAR + " TEXT" + ")";

        db.execSQL(CREATE_PERSON_TABLE);


        // Same six-column layout as personlist, so geteditpersonlistdata can read it with the same
        // column positions 0 to 5.
        String CREATE_EDITPERSON_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_EDITACTIVITYPERSONLIST + "("
                + KEY_EDITPERSONID + " INTEGER PRIMARY KEY," + KEY_EDITPERSONSCHOOLID + " INTEGER ,"
                + KEY_EDITPERSON_NAME + " TEXT," + KEY_EDITPERSONMOBILE + " TEXT ," + KEY_EDITPERSONDESIGNATION + " TEXT," + KEY_EDITPERSONMEMBERSTAR + " TEXT" + ")";

        db.execSQL(CREATE_EDITPERSON_TABLE);

        String CREATE_STANDARD_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_STANDARDLIST + "("
                + KEY_STANDARDID + " INTEGER PRIMARY KEY ," + KEY_STANDARDNAME + " TEXT" + ")";

        db.execSQL(CREATE_STANDARD_TABLE);

        // From here on the tables use plain CREATE TABLE without IF NOT EXISTS, which would fail
        // if the table already existed; onCreate only runs on a new database or after onUpgrade
        // has dropped every table.
        String CREATE_COMMISSION_TABLE = "CREATE TABLE " + TABLE_COMMISSION + "("
                + KEY_COMMISSIONID + " INTEGER PRIMARY KEY ," + KEY_COMMISSION_AMOUNT + " TEXT,"
                + KEY_COMMISSION_NARRATION + " TEXT," + KEY_COMMISSION_DATE + " TEXT," + KEY_COMMISSION_USERID + " INTEGER," +
                " FOREIGN KEY (" + KEY_COMMISSION_USERID + ") REFERENCES " + TABLE_USER
                + "(" + KEY_USERID + ")" + ");";

        db.execSQL(CREATE_COMMISSION_TABLE);

        String CREATE_ADMINALERT_TABLE = "CREATE TABLE " + TABLE_ADMIN_ALERT + "("
                + KEY_ALERTID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ALERT_TITLE + " TEXT,"
                + KEY_ALERT_DESC + " TEXT," + KEY_ALERT_DATE + " TEXT," + KEY_ALERT_USERID + " INTEGER," +
                " FOREIGN KEY (" + KEY_ALERT_USERID + ") REFERENCES " + TABLE_USER
                + "(" + KEY_USERID + ")" + ");";

        db.execSQL(CREATE_ADMINALERT_TABLE);


        String CREATE_PUBLICATION_TABLE = "CREATE TABLE " + TABLE_PUBLICATION + "("
                + KEY_PUBLICATIONID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_PUBLICATION_NAME + " TEXT,"
                + KEY_PUBLICATION_BOOKNAME + " TEXT," + KEY_PUBLICATION_PRICE + " TEXT," + KEY_PUBLICATION_STANDARD + " TEXT," + KEY_PUBLICATION_USERID + " INTEGER," +
                " FOREIGN KEY (" + KEY_PUBLICATION_USERID + ") REFERENCES " + TABLE_USER
                + "(" + KEY_USERID + ")" + ");";

        db.execSQL(CREATE_PUBLICATION_TABLE);

        // The activity table declares a foreign key to meeting_person before that table is created
        // below; SQLite accepts a reference to a table that does not exist yet when the table is
        // declared.
        String CREATE_ACTIVITY_TABLE = "CREATE TABLE " + TABLE_ACTVITY + "("
                + KEY_ACTVITYID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ACTVITY_AMOUNT + " TEXT,"
                + KEY_ACTVITY_CURRENT_LOACTION + " TEXT," + KEY_ACTVITY_DATETIME + " TEXT," + KEY_ACTVITY_MEETING_PERSON_ID + " INTEGER," + KEY_ACTVITY_SCHOOLNAME + " TEXT," + KEY_ACTVITY_USERID + " INTEGER," + KEY_ACTVITY_REASON + " TEXT," + KEY_ACTVITY_NO_OF_COPIES + " INTEGER," + KEY_ACTVITY_ORDER_RECEIVED + " INTEGER," + KEY_ACTVITY_PAYMENT_RECEIVED + " INTEGER," +
                " FOREIGN KEY (" + KEY_ACTVITY_MEETING_PERSON_ID + ") REFERENCES " + TABLE_MEETING_PERSON
                + "(" + KEY_MEETING_PERSONID + "), " + " FOREIGN KEY (" + KEY_ACTVITY_USERID + ") REFERENCES " + TABLE_USER
                + "(" + KEY_USERID + ")" + ");";

        db.execSQL(CREATE_ACTIVITY_TABLE);

        String CREATE_MEETING_PERSON_TABLE = "CREATE TABLE " + TABLE_MEETING_PERSON + "("
                + KEY_MEETING_PERSONID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_MEETING_PERSON_NAME + " TEXT,"
                + KEY_MEETING_PERSON_MOBILE + " TEXT," + KEY_MEETING_PERSON_DESIGNATION + " TEXT," + KEY_MEETING_PERSON_USERID + " INTEGER," +
                " FOREIGN KEY (" + KEY_MEETING_PERSON_USERID + ") REFERENCES " + TABLE_USER
                + "(" + KEY_USERID + ")" + ");";

        db.execSQL(CREATE_MEETING_PERSON_TABLE);

        String CREATE_MEMEBER_WORK_TABLE = "CREATE TABLE " + TABLE_MEMBERWORK + "("
                + KEY_MEMBERWORKID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_MEMBERWORK_LOCALITY + " TEXT,"
                + KEY_MEMBERWORK_KMS + " TEXT," + KEY_MEMBERWORK_USERID + " INTEGER," +
                " FOREIGN KEY (" + KEY_MEMBERWORK_USERID + ") REFERENCES " + TABLE_USER
                + "(" + KEY_USERID + ")" + ");";

        db.execSQL(CREATE_MEMEBER_WORK_TABLE);

        // Each description row points at both a user and a member_work row through two separate
        // foreign key clauses.
        String CREATE_MEMEBER_WORK_DESC_TABLE = "CREATE TABLE " + TABLE_MEMBERWORK_DESC + "("
                + KEY_MEMBERWORK_DESC_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_MEMBERWORK_DESC_DESC + " TEXT,"
                + KEY_MEMBERWORK_DESC_AMOUNT + " TEXT," + KEY_MEMBERWORK_DESC_USERID + " INTEGER," + KEY_MEMBERWORK_DESC_MEMBERID + " INTEGER," +

                " FOREIGN KEY (" + KEY_MEMBERWORK_DESC_USERID + ") REFERENCES " + TABLE_USER + "(" + KEY_USERID + ")," +
                " FOREIGN KEY (" + KEY_MEMBERWORK_DESC_MEMBERID + ") REFERENCES " + TABLE_MEMBERWORK + "(" + KEY_MEMBERWORKID + ")" +
                ");";
        db.execSQL(CREATE_MEMEBER_WORK_DESC_TABLE);

        // Stores per-standard book and student counts for a school named as text, and links to a
        // publication and a user through foreign keys.
        String CREATE_SCHOOL_CAPACITY_TABLE = "CREATE TABLE " + TABLE_SCHOOL_CAPACITY + "("
                + KEY_SCHOOLCAPACITYID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_SCHOOLCAPACITY_BOOK_PER_STD + " INTEGER,"
                + KEY_SCHOOLCAPACITY_STUDENT_PER_STD + " INTEGER," + KEY_SCHOOLCAPACITY_SCHOOLNAME + " TEXT," + KEY_SCHOOLCAPACITY_STANDARD + " INTEGER," + KEY_SCHOOLCAPACITY_PUBLICATIONID + " INTEGER," + KEY_SCHOOLCAPACITY_USERID + " INTEGER," +
                " FOREIGN KEY (" + KEY_SCHOOLCAPACITY_PUBLICATIONID + ") REFERENCES " + TABLE_PUBLICATION
                + "(" + KEY_PUBLICATIONID + "), " + " FOREIGN KEY (" + KEY_SCHOOLCAPACITY_USERID + ") REFERENCES " + TABLE_USER
                + "(" + KEY_USERID + ")" + ");";

        db.execSQL(CREATE_SCHOOL_CAPACITY_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        // Together with the line above, the drop statements cover all sixteen tables that onCreate
        // makes, so an upgrade discards every row in the database.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMISSION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADMIN_ALERT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTVITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMBERWORK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMBERWORK_DESC);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEETING_PERSON);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOL_CAPACITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUBLICATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOLLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STANDARDLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERSONLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EDITACTIVITYPERSONLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTELIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SALESPERSONLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMESTAMP);
        // Recreates the full schema on the same connection once the drops are done, so the
        // database ends up empty with the current layout.
        onCreate(db);
    }

    /**
     * Inserts a new user row that holds only the profile value; the other user columns stay NULL
     * and SQLite assigns userid. It does not replace an existing row, so each call adds one more.
     */
    public void addProfileUrl(UserDetailsModel userDetailsModel) {
        db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_USERPROFILE, userDetailsModel.getProfilepic());

        // Inserting Row

        db.insert(TABLE_USER, null, contentValues);

        // Closes the connection that the db field also refers to; later methods reopen it through
        // getWritableDatabase or getReadableDatabase.
        db.close();

    }

    /**
     * Overwrites the profile value of the user row whose userid is 1 and leaves the rest of that
     * row unchanged. If no such row exists the update changes zero rows and nothing is inserted.
     */
    public void updateurl(UserDetailsModel userDetailsModel) {
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USERPROFILE, userDetailsModel.getProfilepic());
        Log.d("updateurl", userDetailsModel.getProfilepic());

        // The id 1 is passed as the bound argument "1", which SQLite compares against the INTEGER
        // userid column.
        db.update(TABLE_USER, values, KEY_USERID + " = ?", new String[]{String.valueOf(1)});
    }

    /**
     * Reads the profile value of the user row with userid 1 and wraps it in a UserDetailsModel
     * built from that single string.
     */
    public UserDetailsModel geturl() {
        db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER, new String[]{KEY_USERPROFILE}, KEY_USERID + "=?",
                new String[]{String.valueOf(1)}, null, null, null, null);
        // A row with userid 1 must exist: on an empty result moveToFirst returns false, and
        // getString(0) then throws CursorIndexOutOfBoundsException.
        if (cursor != null) {
            cursor.moveToFirst();
        }

        return new UserDetailsModel(
                cursor.getString(0));
    }

    /**
     * Appends one timestamp row without clearing older ones; callers that want gettimestamp to see
     * only this value can empty the table first with cleartimetsamp.
     */
    public void addtimestamp(String timestamp) {
        db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_SCHOOLTIMESTAMP, timestamp);

        // Inserting Row

        db.insert(TABLE_TIMESTAMP, null, contentValues);

        db.close();

    }


    /**
     * Inserts one personlist row from raw strings instead of a model. The id and sid strings go
     * into INTEGER columns, and SQLite's type affinity stores numeric text as an integer, so "12"
     * is kept as 12. A duplicate id fails the insert.
     */
    public void addonemeetingperson(String id, String sid, String name, String mobile, String designation, String star) {
        db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_PERSONID, id);
        contentValues.put(KEY_PERSONSCHOOLID, sid);
        contentValues.put(KEY_PERSON_NAME, name);
        contentValues.put(KEY_PERSONMOBILE, mobile);
        contentValues.put(KEY_PERSONDESIGNATION, designation);
        contentValues.put(KEY_PERSONSTAR, star);

        // Inserting Row

        db.insert(TABLE_PERSONLIST, null, contentValues);

        db.close();

    }


    /**
     * Copies all six school fields into one new row, with the caller's id as the primary key. On a
     * duplicate id, SQLiteDatabase.insert logs the constraint error and returns -1 rather than
     * throwing, so the existing row stays as it was.
     */
    public void addschoollistdata(SchoollistModel schoollistModel) {
        db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_SCHOOLID, schoollistModel.getId());
        contentValues.put(KEY_SCHOOLNAME, schoollistModel.getName());
        contentValues.put(KEY_SCHOOlCODE, schoollistModel.getSchoolcode());
        contentValues.put(KEY_SCHOOlADDRESS, schoollistModel.getSchoollocation());
        contentValues.put(KEY_SCHOOlSTAR, schoollistModel.getSchoolstar());
        // The member id written here is the value getschoollistfromspiddata later matches against.
        contentValues.put(KEY_SCHOOlMEMBERID, schoollistModel.getSchoolmid());

        // Inserting Row

        db.insert(TABLE_SCHOOLLIST, null, contentValues);

        db.close();

    }

    /**
     * Same insert as addonemeetingperson but taking its values from a MeetingPersonModel; getMobil
     * and getMemberstar fill the mobile and star columns.
     */
    public void addpersonlistdata(MeetingPersonModel meetingPersonModel) {
        db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_PERSONID, meetingPersonModel.getId());
        contentValues.put(KEY_PERSONSCHOOLID, meetingPersonModel.getSchoolid());
        contentValues.put(KEY_PERSON_NAME, meetingPersonModel.getName());
        contentValues.put(KEY_PERSONMOBILE, meetingPersonModel.getMobil());
        contentValues.put(KEY_PERSONDESIGNATION, meetingPersonModel.getDesignation());
        contentValues.put(KEY_PERSONSTAR, meetingPersonModel.getMemberstar());

        // Inserting Row

        db.insert(TABLE_PERSONLIST, null, contentValues);

        db.close();

    }

    /**
     * Inserts a sales person by caller-supplied id, so CheckIsDataAlreadyInDBorNot can be used
     * beforehand to avoid inserting an id that already exists.
     */
    public void addsalespersonlistdata(SalesPersonModel spm) {
        db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_SALEPERSONID, spm.getId());
        contentValues.put(KEY_SALEPERSONNAME, spm.getName());
        Log.d("seinfo", spm.getName());

        // Inserting Row

        db.insert(TABLE_SALESPERSONLIST, null, contentValues);

        db.close();

    }

    /**
     * The route id comes from the caller, and getWid() fills the INTEGER route_locationname column
     * that getroutelistdata filters on.
     */
    public void addroutedata(RouteModel routeModel) {
        db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_ROUTEID, routeModel.getId());
        contentValues.put(KEY_ROUTENAME, routeModel.getName());
        contentValues.put(KEY_ROUTELOACTIONID, routeModel.getWid());

        // Inserting Row

        db.insert(TABLE_ROUTELIST, null, contentValues);

        db.close();

    }

    /**
     * Writes into the separate edit-person table rather than personlist, so the two lists are
     * filled and cleared independently.
     */
    public void addeditpersonlistdata(MeetingPersonModel meetingPersonModel) {
        db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_EDITPERSONID, meetingPersonModel.getId());
        contentValues.put(KEY_EDITPERSONSCHOOLID, meetingPersonModel.getSchoolid());
        contentValues.put(KEY_EDITPERSON_NAME, meetingPersonModel.getName());
        contentValues.put(KEY_EDITPERSONMOBILE, meetingPersonModel.getMobil());
        contentValues.put(KEY_EDITPERSONDESIGNATION, meetingPersonModel.getDesignation());
        contentValues.put(KEY_EDITPERSONMEMBERSTAR, meetingPersonModel.getMemberstar());


        // Inserting Row

        db.insert(TABLE_EDITACTIVITYPERSONLIST, null, contentValues);

        db.close();

    }


    /**
     * Inserts one standard with the caller's id as primary key; a repeated id fails the insert.
     */
    public void addstandardlistdata(StandardModel standardModel) {
        db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put(KEY_STANDARDID, standardModel.getId());
        contentValues.put(KEY_STANDARDNAME, standardModel.getName());

        // Inserting Row

        db.insert(TABLE_STANDARDLIST, null, contentValues);

        db.close();

    }


    /**
     * Returns true when at least one sales person row has this id, and false when the query finds
     * none. The cursor is closed on both paths before returning.
     */
    public boolean CheckIsDataAlreadyInDBorNot(String salesPersonId) {
        db = this.getWritableDatabase();
        String Query = "Select * from " + TABLE_SALESPERSONLIST + " where " + KEY_SALEPERSONID + " = ?";
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(salesPersonId)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Checks only the first element of the list: returns true when its id is in the sales person
     * table. An empty list returns false without running a query, and any later elements are
     * ignored.
     */
    public boolean ifSEidExists(ArrayList<SEIDModel> seiidlist) {
        boolean isMyBooleanTrue = false;
        db = this.getReadableDatabase();
        int a = seiidlist.size();
        if (a > 0) {
            String searchQuery = "SELECT " + KEY_SALEPERSONID + " FROM " + TABLE_SALESPERSONLIST + " WHERE " + KEY_SALEPERSONID + "= ?";
            // getId() is passed through String.valueOf, so a null id becomes the text "null" and
            // simply matches no row.
            Cursor cursor = db.rawQuery(searchQuery, new String[]{String.valueOf(seiidlist.get(0).getId())});
            if (cursor.getCount() > 0) {
                isMyBooleanTrue = true;
            } else {
                Log.d("cursor99", isMyBooleanTrue + "");
            }
            cursor.close();
        }
        return isMyBooleanTrue;


    }

    /**
     * Counts sales person rows by opening a full SELECT * cursor and reading its row count; an
     * empty table gives 0.
     */
    public int getseidcount() {
        int count = 0;
        db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_SALESPERSONLIST;
        Cursor cursor = this.getReadableDatabase().rawQuery(countQuery, null);

        count = cursor.getCount();
        cursor.close();

        return count;
    }


    /**
     * Updates only the id and name of the school whose id matches. Since the id written equals the
     * id in the WHERE clause, the key does not change, and code, address, star and member id keep
     * their stored values. An unknown id changes no row.
     */
    public void updateschoollist(SchoollistModel item) {
        db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SCHOOLID, item.getId());
        values.put(KEY_SCHOOLNAME, item.getName());
        Log.d("updateschoolist", item.getId() + item.getName());

        db.update(TABLE_SCHOOLLIST, values, KEY_SCHOOLID + " = ?",
                new String[]{String.valueOf(item.getId())});
    }

    /**
     * Rewrites id, school id, name, mobile and designation for the matching person; person_star is
     * not in the values and keeps its stored value.
     */
    public void updatepersonlist(MeetingPersonModel item) {
        db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PERSONID, item.getId());
        values.put(KEY_PERSONSCHOOLID, item.getSchoolid());
        values.put(KEY_PERSON_NAME, item.getName());
        values.put(KEY_PERSONMOBILE, item.getMobil());
        values.put(KEY_PERSONDESIGNATION, item.getDesignation());
        Log.d("updateschoolist", item.getId() + item.getName());

        db.update(TABLE_PERSONLIST, values, KEY_PERSONID + " = ?",
                new String[]{String.valueOf(item.getId())});
    }

    /**
     * Renames the standard with the matching id; an id not in the table updates nothing and adds
     * no row.
     */
    public void updatestandadlist(StandardModel item) {
        db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_STANDARDID, item.getId());
        values.put(KEY_STANDARDNAME, item.getName());
        Log.d("updateschoolist", item.getId() + item.getName());

        db.update(TABLE_STANDARDLIST, values, KEY_STANDARDID + " = ?",
                new String[]{String.valueOf(item.getId())});
    }

    /**
     * Returns the value from the last timestamp row the cursor yields, or null when the table is
     * empty. With several stored rows each loop pass overwrites the previous one, so only the
     * final row's value comes back.
     */
    public String gettimestamp() {
        db = this.getReadableDatabase();
        String timestamp = null;
        String selectQuery = "SELECT  * FROM " + TABLE_TIMESTAMP;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                timestamp = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return timestamp;

    }

    /**
     * Returns the route_id of the route named exactly "Local"; SQLite's default = comparison is
     * case sensitive. Without such a row it returns null. With several
     * matches, the first row the query returns is used.
     */
    public String getlocaldata() {
        db = this.getReadableDatabase();
        String id = null;
        Cursor cursor = db.query(TABLE_ROUTELIST, new String[]{KEY_ROUTEID}, KEY_ROUTENAME + "=?",
                new String[]{"Local"}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
            cursor.close();
        }
        return id;

    }


    /**
     * Returns every stored school as a SchoollistModel, or an empty list when the table has no
     * rows.
     */
    public ArrayList<SchoollistModel> getschoolistdata() {
        ArrayList<SchoollistModel> schoollistModelArrayList = new ArrayList<SchoollistModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SCHOOLLIST;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SchoollistModel classesModel = new SchoollistModel();
                // Positions 0 to 5 follow the CREATE TABLE order: id, name, code, address, star,
                // member id. Address goes to setSchoollocation, so reordering the table columns
                // would shift every field.
                classesModel.setId(cursor.getString(0));
                classesModel.setName((cursor.getString(1)));
                classesModel.setSchoolcode(cursor.getString(2));
                classesModel.setSchoollocation(cursor.getString(3));
                classesModel.setSchoolstar(cursor.getString(4));
                classesModel.setSchoolmid(cursor.getString(5));

                schoollistModelArrayList.add(classesModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

// return schooless list
        return schoollistModelArrayList;
    }

    /**
     * Returns the persons whose personschoolid equals s, in the same column layout as personlist.
     * No match gives an empty list, and a null s becomes the text "null", which matches no row.
     */
    public ArrayList<MeetingPersonModel> getpersonlistdata(String s) {
        ArrayList<MeetingPersonModel> meetingPersonModelArrayList = new ArrayList<MeetingPersonModel>();
        String selectQuery = "SELECT * FROM " + TABLE_PERSONLIST + " where " + KEY_PERSONSCHOOLID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(s)});

// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MeetingPersonModel meetingPersonModel = new MeetingPersonModel();
                meetingPersonModel.setId(cursor.getString(0));
                meetingPersonModel.setSchoolid((cursor.getString(1)));
                meetingPersonModel.setName(cursor.getString(2));
                meetingPersonModel.setMobil(cursor.getString(3));
                meetingPersonModel.setDesignation(cursor.getString(4));
                meetingPersonModel.setMemberstar(cursor.getString(5));

                meetingPersonModelArrayList.add(meetingPersonModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return meetingPersonModelArrayList;
    }

    /**
     * Filters schools on the school_memberid column rather than on the school id, and builds the
     * models with the same column positions as getschoolistdata.
     */
    public ArrayList<SchoollistModel> getschoollistfromspiddata(String s) {
        ArrayList<SchoollistModel> schoollistModelArrayList = new ArrayList<SchoollistModel>();
        String selectQuery = "SELECT * FROM " + TABLE_SCHOOLLIST + " where " + KEY_SCHOOlMEMBERID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(s)});

// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SchoollistModel schoollistModel = new SchoollistModel();
                schoollistModel.setId(cursor.getString(0));
                schoollistModel.setName((cursor.getString(1)));
                schoollistModel.setSchoolcode(cursor.getString(2));
                schoollistModel.setSchoollocation(cursor.getString(3));
                schoollistModel.setSchoolstar(cursor.getString(4));
                schoollistModel.setSchoolmid(cursor.getString(5));

                schoollistModelArrayList.add(schoollistModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

// return schooless list
        return schoollistModelArrayList;
    }

    /**
     * Returns routes whose route_locationname column equals s; the three columns map to id, name
     * and wid by position.
     */
    public ArrayList<RouteModel> getroutelistdata(String s) {
        ArrayList<RouteModel> routeModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_ROUTELIST + " where " + KEY_ROUTELOACTIONID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(s)});

// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RouteModel routeModel = new RouteModel();
                routeModel.setId(cursor.getString(0));
                routeModel.setName((cursor.getString(1)));
                routeModel.setWid((cursor.getString(2)));

                routeModelArrayList.add(routeModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return routeModelArrayList;
    }

    /**
     * Reads the edit-person table for one school id; its six columns have the same order as
     * personlist, so the same positions fill MeetingPersonModel.
     */
    public ArrayList<MeetingPersonModel> geteditpersonlistdata(String s) {
        ArrayList<MeetingPersonModel> meetingPersonModelArrayList = new ArrayList<MeetingPersonModel>();
        String selectQuery = "SELECT * FROM " + TABLE_EDITACTIVITYPERSONLIST + " where " + KEY_EDITPERSONSCHOOLID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(s)});

// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MeetingPersonModel meetingPersonModel = new MeetingPersonModel();
                meetingPersonModel.setId(cursor.getString(0));
                meetingPersonModel.setSchoolid((cursor.getString(1)));
                meetingPersonModel.setName(cursor.getString(2));
                meetingPersonModel.setMobil(cursor.getString(3));
                meetingPersonModel.setDesignation(cursor.getString(4));
                meetingPersonModel.setMemberstar(cursor.getString(5));

                meetingPersonModelArrayList.add(meetingPersonModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return meetingPersonModelArrayList;
    }

    /**
     * Same mapping as getpersonlistdata but without a filter, so every person row is returned.
     */
    public ArrayList<MeetingPersonModel> getallpersonlistdata() {
        ArrayList<MeetingPersonModel> meetingPersonModelArrayList = new ArrayList<MeetingPersonModel>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_PERSONLIST;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MeetingPersonModel meetingPersonModel = new MeetingPersonModel();
                meetingPersonModel.setId(cursor.getString(0));
                meetingPersonModel.setSchoolid((cursor.getString(1)));
                meetingPersonModel.setName(cursor.getString(2));
                meetingPersonModel.setMobil(cursor.getString(3));
                meetingPersonModel.setDesignation(cursor.getString(4));
                meetingPersonModel.setMemberstar(cursor.getString(5));

                meetingPersonModelArrayList.add(meetingPersonModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return meetingPersonModelArrayList;
    }

    /**
     * Returns only the sales person ids, each wrapped in its own SEIDModel; an empty table gives
     * an empty list.
     */
    public ArrayList<SEIDModel> getseiddata() {
        ArrayList<SEIDModel> idlist = new ArrayList<>();
        String selectQuery = " SELECT " + KEY_SALEPERSONID + " FROM " + TABLE_SALESPERSONLIST;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                SEIDModel seidModel = new SEIDModel();
                seidModel.setId(cursor.getString(0));
                Log.d("idlist99 ", seidModel.getId());
                idlist.add(seidModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return idlist;

    }

    /**
     * Maps column 0 to id and column 1 to name for every sales person row.
     */
    public ArrayList<SalesPersonModel> getallsalepersonlistdata() {
        ArrayList<SalesPersonModel> meetingPersonModelArrayList = new ArrayList<SalesPersonModel>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_SALESPERSONLIST;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SalesPersonModel meetingPersonModel = new SalesPersonModel();
                meetingPersonModel.setId(cursor.getString(0));
                meetingPersonModel.setName(cursor.getString(1));


                meetingPersonModelArrayList.add(meetingPersonModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return meetingPersonModelArrayList;
    }


    /**
     * Reads whole school rows but keeps only column 0, the school id, in each Schoolidlist entry.
     */
    public ArrayList<Schoolidlist> getschooliddata() {
        ArrayList<Schoolidlist> idlist = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_SCHOOLLIST;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Schoolidlist schoolidlist = new Schoolidlist();
                schoolidlist.setId(cursor.getString(0));
                idlist.add(schoolidlist);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return idlist;

    }


    /**
     * Returns all standards with id and name in table order as the cursor yields them; an empty
     * table gives an empty list.
     */
    public ArrayList<StandardModel> getstandardlistdata() {
        ArrayList<StandardModel> standardModelArrayList = new ArrayList<StandardModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_STANDARDLIST;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                StandardModel standardModel = new StandardModel();
                standardModel.setId(cursor.getString(0));
                standardModel.setName((cursor.getString(1)));

                standardModelArrayList.add(standardModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return standardModelArrayList;
    }

    /**
     * DELETE FROM removes every user row but keeps the table. Because userid uses AUTOINCREMENT,
     * SQLite does not hand out deleted ids again, so the next addProfileUrl row gets a number
     * above the highest ever used.
     */
    public void clearuser() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_USER);
        db.close();
    }

    /**
     * Each clear method empties one table with DELETE FROM and then closes its connection; the
     * table and its schema stay in place.
     */
    public void clearcommision() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_COMMISSION);
        db.close();
    }

    public void clearalerts() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_ADMIN_ALERT);
        db.close();
    }

    public void clearactivity() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_ACTVITY);
        db.close();
    }

    /**
     * Empties meeting_person; activity rows that point at these ids keep their stored values,
     * since this DELETE touches only this table.
     */
    public void clearmettingperson() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_MEETING_PERSON);
        db.close();
    }

    /**
     * Empties the edit-person table only; personlist is cleared separately by clearpersonlist.
     */
    public void cleareditpersonlist() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_EDITACTIVITYPERSONLIST);
        db.close();
    }

    /**
     * Despite the edit in its name, this empties the sales person table, after which getseidcount
     * returns 0.
     */
    public void cleareditsalespersonlist() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SALESPERSONLIST);
        db.close();
    }


    /**
     * Clears member_work only; rows in the description table that point at these ids are left as
     * they were.
     */
    public void clearmemberwork() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_MEMBERWORK);
        db.close();
    }

    public void clearmemberworkdesc() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_MEMBERWORK_DESC);
        db.close();
    }

    public void clearschoolcapacity() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SCHOOL_CAPACITY);
        db.close();
    }

    /**
     * Emptying the timestamp table makes gettimestamp return null until addtimestamp adds a row
     * again.
     */
    public void cleartimetsamp() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_TIMESTAMP);
        db.close();
    }

    public void clearpersonlist() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_PERSONLIST);
        db.close();
    }

    /**
     * Removes every school, so getschoolistdata, getschooliddata and getschoollistfromspiddata
     * return empty lists afterwards.
     */
    public void clearschoollist() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SCHOOLLIST);
        db.close();
    }

    /**
     * Empties the standard list; new rows can then reuse any id, since standard_id takes the
     * caller's value.
     */
    public void clearstandardlist() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_STANDARDLIST);
        db.close();
    }


}
