/*
 * Holds the application's network addresses as public static string constants, with no methods or
 * mutable state. Most endpoints are built by appending a path to URL_DOMAIN. A few point at other
 * hosts, and four are file-view links, so they do not follow the base. Each value is a
 * compile-time constant expression, so Java inlines it into the classes that read it. After
 * editing one, those classes must be recompiled, or they keep the old string.
 */
package com.torlalin.salesparkaso.util;

public class UrlConfig {

    /**
     * Base for every endpoint built from it. It has no trailing slash, and each appended path
     * starts with "/". For example, URL_DOMAIN + "/login" yields ".../public/aso/login" with a
     * single separator. Changing this value moves every derived endpoint at once but leaves the
     * absolute addresses below untouched.
     */
    public static final String URL_DOMAIN = "https://portal.example/public/aso";
    public static final String LOGIN_URL = URL_DOMAIN + "/login";
    public static final String USERPROFILE_URL = URL_DOMAIN + "/userprofile";
    public static final String EDITPROFILE_URL = URL_DOMAIN + "/edituserprofile";
    public static final String LOGOUT_URL = URL_DOMAIN + "/logout";
    public static final String LEAVEREQUESTLIST = URL_DOMAIN + "/leavelist";
    /**
     * The training list and the two progress addresses live on a separate host written out in
     * full, so changing URL_DOMAIN does not move them.
     */
    public static final String TRAINING_LIST= "https://learning.example/api/training_list_sales_park_api";
    public static final String PROGRESS_URL= "https://learning.example/api/total_progress";
    /**
     * Differs from PROGRESS_URL only by the "_aso" suffix on the final path segment. The two
     * endpoints are distinct strings and are not derived from each other.
     */
    public static final String PROGRESS_URL_FOR_SE= "https://learning.example/api/total_progress_aso";
    public static final String HOLIDAYLIST_URL = URL_DOMAIN + "/holidaylist";
    public static final String DASHBOARD_URL = URL_DOMAIN + "/dashboard";
    public static final String CONFIRMENDDAY = URL_DOMAIN +"/seconfirmendday";
    public static final String NEWDASHBOARD_URL = URL_DOMAIN + "/newdashboard";
    public static final String SEDASHBOARD = URL_DOMAIN + "/sedashboardcounts";
    public static final String DELETEWJP = URL_DOMAIN + "/deletewjp";
    public static final String EDITWJP = URL_DOMAIN + "/editwjp";
    /**
     * Resolves to the same string as GETSCHOOLLIST further down, because both append
     * "/getschools". Editing one constant does not change the other, so callers of each must be
     * checked separately.
     */
    public static final String SCHOOLLIST_URL = URL_DOMAIN + "/getschools";
    public static final String UPLOADSIGNATURE_URL = URL_DOMAIN + "/signature";
    public static final String ADDLEAVE_URL = URL_DOMAIN + "/addleave";
    public static final String ADDEDITACTVITYLIST = URL_DOMAIN + "/activity";
    public static final String ADDNEWMEETINGPERSON_URL = URL_DOMAIN + "/addperson";
    public static final String ADDWJP_URL = URL_DOMAIN + "/addwjp";
    public static final String ADDCOMMISSION_URL = URL_DOMAIN + "/addcommission";
    public static final String READSTATUSNOTIFICATION = URL_DOMAIN + "/readnotification";
    public static final String SUPPORT_URL = URL_DOMAIN + "/support";
    public static final String SPLASHSCREEN_URL = URL_DOMAIN + "/splash";
    public static final String FORGOTPASSWORD_URL = URL_DOMAIN + "/forgotpassword";
    public static final String STARTDAYATTENDENCE_URL = URL_DOMAIN + "/startattendance";
    public static final String TASKHISTORY_URL = URL_DOMAIN + "/activityhistory";
    public static final String ADDTASK_URL = URL_DOMAIN + "/addactivity";
    public static final String EDITTASK_URL = URL_DOMAIN + "/editactivity";
    public static final String GETMEETINGPERSONLIST = URL_DOMAIN + "/getmeetingperson";
    public static final String ADDNEWPUBLISHER_URL = URL_DOMAIN + "/addpublication";
    public static final String ADDNEWBOOK_URL = URL_DOMAIN + "/addbook";
    /**
     * Path for syncing SE data, built on URL_DOMAIN like its neighbours.
     */
    public static final String SYNCLIST = URL_DOMAIN + "/syncsedata";
    public static final String GETPUBLICATIONLIST = URL_DOMAIN + "/getpublication";
    public static final String STARTDAYLIST_URL = URL_DOMAIN + "/workingzone";
    public static final String SALARYPDF_URL = URL_DOMAIN + "/salarypdf";
    public static final String SALARYINFOLIST_URL = URL_DOMAIN + "/salarylist";
    /**
     * Duplicate of SCHOOLLIST_URL's value, kept as a separate constant.
     */
    public static final String GETSCHOOLLIST = URL_DOMAIN + "/getschools";
    public static final String GETSTARSCHOOLLIST = URL_DOMAIN + "/starschools";
    public static final String CLOSEDAY_URL = URL_DOMAIN + "/endattendance";
    /**
     * Absolute address on its own host, independent of URL_DOMAIN.
     */
    public static final String VERSION_CHECK = "https://updates.example/api/downloadapk";
    public static final String ADDLOCALITY_URL = URL_DOMAIN + "/addlocality";
    public static final String ADDOTHERPUBLICATIONINFO_URL = URL_DOMAIN + "/addpublicationinfo";
    public static final String GENERATERECEIPT_URL = URL_DOMAIN + "/paymentpdf";
    public static final String ADDCAPACITY_URL = URL_DOMAIN + "/addcapacity";
    public static final String LATESTLEAVE = URL_DOMAIN + "/latestleave";
    public static final String LEAVEPROCESS = URL_DOMAIN + "/leaveprocess";
    public static final String LOCALITYLIST_URL = URL_DOMAIN + "/localitylist";
    public static final String GETALERTS_URL = URL_DOMAIN + "/getalerts";
    public static final String DASHBOARDCOUNTACTIVITYLIST = URL_DOMAIN + "/dashboardactivitylist";
    public static final String CLOSE_DAY_WORK_DETAILS = URL_DOMAIN + "/enddayrules";
    public static final String GETCOMMISSIONLIST_URL = URL_DOMAIN + "/getcommission";
    public static final String STANDARDLIST_URL = URL_DOMAIN + "/getstandard";
    public static final String ADD_MULTIPLE_WJP_URL = URL_DOMAIN + "/addmultiplewjp";
    /**
     * This and the next three report constants are complete file-view links on drive.google.com,
     * each with the usp=drive_link query. They are not API paths under URL_DOMAIN.
     */
    public static final String SELLER_REPORT_URL = "https://drive.google.com/file/d/SELLER_REPORT_FILE_ID/view?usp=drive_link";
    public static final String CLASSES_REPORT_URL = "https://drive.google.com/file/d/CLASSES_REPORT_FILE_ID/view?usp=drive_link";
    public static final String MONTH_END_REPORT_URL = "https://drive.google.com/file/d/MONTH_END_REPORT_FILE_ID/view?usp=drive_link";
    public static final String SCHOOL_REPORT_URL = "https://drive.google.com/file/d/SCHOOL_REPORT_FILE_ID/view?usp=drive_link";
    public static final String SENOTIFICATIONLIST = URL_DOMAIN + "/notificationlist";
    public static final String APPROVE_SE_DELAY = URL_DOMAIN + "/restricationaprrove";
    public static final String RECENTACTIVIESLIST = URL_DOMAIN + "/recentseactivity";
    public static final String SEIDLIST = URL_DOMAIN + "/myselist";
    public static final String SEDJPADDLIST = URL_DOMAIN + "/sedjpaddlist";
    public static final String SEDJPLIST = URL_DOMAIN + "/sewjplist";
    public static final String WJPLIST = URL_DOMAIN + "/listwjp";
    /**
     * This group of SE report paths uses underscores in its segments, unlike most other paths
     * here. The strings are appended exactly as written.
     */
    public static final String GETSEBUSINESSREPORT = URL_DOMAIN + "/se_targets_list";
    /**
     * Two constants here use mixed-case names, unlike the rest. They are read by these exact
     * names, so renaming them means updating every reference.
     */
    public static final String GETSETotalSchoolsAssigned = URL_DOMAIN + "/se_school_list";
    public static final String GETSETotalSchoolsAssignedCount = URL_DOMAIN + "/se_school_count";
    public static final String SEBUSINESSREPORTLIST = URL_DOMAIN + "/se_report_list";
    public static final String SEBUSINESSREPORTDETAILS = URL_DOMAIN + "/se_report_detail";
    public static final String SESUBMITBUSINESSREPORT = URL_DOMAIN + "/se_report_list_submit";
    public static final String LEAVEHISTORY_URL = URL_DOMAIN + "/leavehistory";
    public static final String GETPRESENTSELIST = URL_DOMAIN + "/selist";
    /**
     * Appends "/publication", a different path from GETPUBLICATIONLIST's "/getpublication", so the
     * two constants are not interchangeable.
     */
    public static final String GETPUBLICATIONLISTANDBOOKLIST = URL_DOMAIN + "/publication";



}
