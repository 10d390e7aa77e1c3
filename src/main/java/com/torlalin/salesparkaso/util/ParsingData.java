/*
 * Wraps each backend endpoint the app uses in one blocking method. Each method copies its
 * arguments into instance fields and builds a POST body from them. The body is form-encoded, or
 * multipart for the two file uploads. The method sends the body through the single OkHttpClient
 * made in the constructor and returns the raw response text, or "" if an IOException occurs. No
 * parsing happens here: callers get the server's text unchanged and must interpret it themselves.
 * The argument fields and the shared result field are overwritten by every call, so one instance
 * carries the values of its most recent calls.
 */
package com.torlalin.salesparkaso.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One instance owns one OkHttpClient, and OkHttp keeps its connection pool and dispatcher per
 * client. Reusing one ParsingData therefore lets successive requests share connections, while each
 * new ParsingData builds a fresh client and pool. The methods hold no lock, so calls made at the
 * same time on one instance all write the same fields.
 */
public class ParsingData {

    /**
     * Every String field starts as "" and is replaced only when a method receives the matching
     * argument. Values stay after the call returns, so a later log line can print something set by
     * an earlier call. For example, AddTaskApiCall logs receiptno, which only
     * GenerateReceiptApiCall writes. Before any receipt call on this instance, that log shows "".
     */
    private String email_id = "";
    private String username = "";
    private String password = "";
    private String fcmid = "";
    /**
     * Created once in the constructor and used by every request method. It is never replaced, so
     * the timeouts set there apply to all endpoints, including the three on other hosts.
     */
    private OkHttpClient httpClient;
    /**
     * Set to "" just before each request and assigned the body text on success. Every method both
     * returns it and leaves it behind, so its value after a call is whatever the latest method on
     * this instance produced.
     */
    private String result = "";
    private String apitoken = "";
    private String userid = "";
    private String journeyid = "";
    private String journeyidlist = "";
    private String address = "";
    private String name = "";
    private String priphone = "";
    private String sphone = "";
    private String school_id = "";
    private String working_zone = "";
    /**
     * Only EditProfileApiCall assigns this field, and it must be a non-null File there because its
     * name is read when the multipart part is built. EditProfile2ApiCall only reads it for
     * logging.
     */
    private File profilepic;
    private String amount = "";
    private String narration = "";
    private String no_of_book = "";
    private String no_of_students = "";
    private String standardid = "";
    private String p_id = "";
    private String bookid = "";
    private String price = "";
    private String desc = "";
    private String locality = "";
    private String year = "";
    private String fromdate = "";
    private String type = "";
    private String reason = "";
    private String personid = "";
    private String meeting_date = "";
    private String order_received = "";
    private String no_of_copies = "";
    private String payment_received = "";
    private String paymenttype = "";
    private String receiptno = "";
    private String kms_driven = "";
    private String medicalleavetype = "";
    private String designation = "";
    private String personname = "";
    private String location = "";
    /**
     * Only UploadSignatureAPICall writes this field. The file's contents are read when the request
     * body is written during execute(), not when the field is set.
     */
    private File signfile;
    private String noofleaves = "";
    /**
     * toDate and todate are separate fields, and so are fromDate and fromdate. LeaveRequestsApi2
     * writes fromdate and todate. The se journey-plan methods write fromDate and toDate.
     * AddWorkPlanApi, AddWMultipleWorkPlanApi, EditWorkplanApiCall and AddLeaveApiCall also write
     * fromdate. Editing one spelling does not affect the other.
     */
    private String toDate = "";
    private String todate = "";
    private String description = "";
    private String taskid = "";
    private String mobile = "";
    private String month = "";
    private String gender = "";
    private String memeberid = "";
    private String leaveid = "";
    private String approve = "";
    private String spid = "";
    private String donation_received = "";
    private String schoolstar = "";
    private String memberstar = "";
    private String latitude = "";
    private String longitude = "";
    private String seId = "";
    private String fromDate = "";
    private String noti_id = "";
    private String currentLocation = "";
    private String appVersionName = "";
    private String userEmail = "";


    /**
     * Its text matches the tag that LeaveRequestsApi, LeaveRequestsApi2, LeaveProcessApi and
     * ReaminLeaveListApi pass to Log as an inline literal. Changing this constant does not change
     * those log lines.
     */
    public static final String RE_SLEAVEREQUESTAPI = "RESleaverequestapi";


    /**
     * The only constructor. All per-request state lives in fields that start empty, so no setup
     * call is needed before any method.
     */
    public ParsingData() {
        // Connect, write and read each get their own 25-second limit. For example, a server that
        // accepts the connection but sends nothing for 25 seconds trips the read timeout. The
        // IOException that follows is caught in the calling method, which then returns "".
        httpClient = new OkHttpClient.Builder().connectTimeout(25, TimeUnit.SECONDS).
                writeTimeout(25, TimeUnit.SECONDS).
                readTimeout(25, TimeUnit.SECONDS).build();
    }


    /**
     * Unlike almost every other backend call here, this one sends no id or api_token, only the
     * email as "email". It can therefore be called before any login has produced those values.
     */
    public String ForgotPasswordApiCall(String email_id) throws IOException {

        this.email_id = email_id;

        Log.d("forgotPasswordApi", this.email_id + " 123");
        // FormBody sends application/x-www-form-urlencoded pairs in the order they are added. The
        // server sees exactly one field here.
        RequestBody formBody = new FormBody.Builder().add("email", this.email_id).build();

        // Every method builds a new Request with a fixed endpoint string and POSTs the body.
        // Nothing in this class reads a base address from configuration.
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/forgotpassword").post(formBody).build();

        // Clearing result first means a failed call returns "" instead of the previous call's
        // body. All later methods repeat this step before executing.
        result = "";
        // execute() runs the request synchronously on the calling thread and blocks until a
        // response or timeout. Android forbids network access on the main thread, so callers must
        // invoke these methods from a background thread. Try-with-resources closes the Response,
        // releasing its connection back to the pool.
        try (Response response = httpClient.newCall(request).execute()) {
            // string() reads the whole body into memory as text. The status code is never checked,
            // so a 4xx or 5xx reply still returns its body text as if it were a normal result.
            result = response.body().string();


        } catch (IOException e) {

            // Catches IOExceptions from connecting, timing out, reading the body or closing the
            // response. Because all of them are caught, callers of these methods see "" for
            // network failures despite the throws clause. Unchecked exceptions still propagate.
            e.printStackTrace();
            Log.d("RESPONSEforgotPassApi ", "" + e);
        }

        // Logged after the try block, so on failure this prints an empty line under the same tag
        // used for the exception.
        Log.d("RESPONSEforgotPassApi", result);

        return result;
    }

    /**
     * Posts the username, password and fcm_id together. No api_token is sent, and only the
     * username and fcmid reach the log before the request.
     */
    public String LoginApiCall(String username, String password, String fcmid) throws IOException {

        this.username = username;
        this.password = password;
        this.fcmid = fcmid;

        Log.d("loginapi", this.username + " " + this.fcmid);
        // Field names on the wire are "username", "password" and "fcm_id". The third differs from
        // the Java name fcmid.
        RequestBody formBody = new FormBody.Builder().add("username", this.username).add("password", this.password).add("fcm_id", this.fcmid).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/login").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESPONSEloginApi ", "" + e);
        }

        Log.d("c", "RESPONSEloginApi"+result);

        return result;
    }


    /**
     * Sends the two-field body of "id" and "api_token" that most methods below reuse. Only the
     * endpoint and log tags differ between them.
     */
    public String DashboardApiCall(String userid, String apitoken) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;
        Log.d("dashboardapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/newdashboard").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEdashboardApi", "" + e);
        }

        Log.d("RESPONSEdashboardApi", result);

        return result;
    }


    /**
     * Sends five fields: id, api_token, fcm_id, email and app_version. It is the only method that
     * stores userEmail and appVersionName.
     */
    public String SplashScreenApiCAll(String userid, String apitoken, String fcmid, String userEmail, String appVersionName) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;
        this.fcmid = fcmid;
        this.userEmail = userEmail;
        this.appVersionName = appVersionName;

        Log.d("splashapi", this.userid + "  " + this.fcmid + " " + this.userEmail + " " + this.appVersionName);

        // Field order in the encoded body follows the add calls: id, api_token, fcm_id, email,
        // app_version.
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("fcm_id", this.fcmid).add("email", this.userEmail).add("app_version", this.appVersionName).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/splash").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEsplashApi", "" + e);
        }

        Log.e("RESPONSEsplashApi", result);

        return result;

    }


    /**
     * Same two-field body as DashboardApiCall, sent to the logout endpoint. It does not clear the
     * stored userid or apitoken fields, so later log lines can still show them.
     */
    public String LogoutApiCAll(String userid, String apitoken) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;

        Log.d("logoutapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/logout").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSElogoutApi", "" + e);
        }

        Log.e("RESPONSElogoutApi", result);

        return result;

    }


    /**
     * Posts only id and api_token to a different endpoint from CloseDayApiCall. Closing the day
     * itself goes through CloseDayApiCall or CloseDay2ApiCall.
     */
    public String CloseDayWorkDetails(String userid, String apitoken) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;

        Log.d("CloseDayWorkDetails", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/enddayrules").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("CloseDayWorkDetails", "" + e);
        }

        Log.d("CloseDayWorkDetails", result);

        return result;

    }


    /**
     * notificationId is sent as "notification_id" straight from the parameter without being stored
     * in a field.
     */
    public String ApproveSeDelay(String userid, String apitoken, String notificationId) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;

        Log.d("ApproveSeDelay", this.userid);

        // Adds notification_id after the usual id and api_token pair.
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("notification_id", notificationId).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/restricationaprrove").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("ApproveSeDelay", "" + e);
        }

        Log.d("ApproveSeDelay", result);

        return result;

    }


    /**
     * Only userid, apitoken, locality, working_zone and spid are stored in fields. appVersion,
     * deviceName and osName go straight into the body.
     */
    public String StartDayAttendanceApiCall(String userid, String apitoken, String locality, String working_zone, String spid, String appVersion, String deviceName, String osName) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.locality = locality;
        this.working_zone = working_zone;
        this.spid = spid;

        Log.d("startdayapi", this.userid + " " + this.locality + " " + appVersion + " " + deviceName + " " + osName);

        // working_zone is sent under "area" and spid under "se_id". This wire naming must be kept
        // if the Java names change.
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("locality", this.locality).add("area", this.working_zone).add("se_id", this.spid)
                .add("app_version", appVersion)
                .add("device_name", deviceName)
                .add("os_name", osName).build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/startattendance").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESPONSEstartdayApi ", "" + e);
        }

        Log.e("RESPONSEstartdayApi", "" + result);

        return result;
    }


    /**
     * Same two-field body as DashboardApiCall, posted to the profile endpoint. It writes only
     * userid and apitoken, so any profile values from earlier edit calls stay untouched.
     */
    public String UserProfileApiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;

        Log.d("userprofileapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/userprofile").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEuserprofileApi", "" + e);
        }

        Log.e("RESPONSEuserprofileApi", result);

        return result;
    }


    /**
     * Uses multipart/form-data because the profile picture travels as a file part. The name
     * argument is stored in the name field but is not among the parts sent.
     */
    public String EditProfileApiCall(String userid, String apitoken, String name, String email_id, String priphone, String sphone, String working_zone, String address, String gender, File profilepic) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;
        this.email_id = email_id;
        this.priphone = priphone;
        this.sphone = sphone;
        this.working_zone = working_zone;
        this.address = address;
        this.profilepic = profilepic;
        this.gender = gender;


        Log.d("editprofileapi", this.userid + "  " + this.priphone + " " + this.sphone + "  " + this.working_zone + " " + this.address + "  " + this.profilepic + " " + this.gender);

        // Declares the part's content type as image/jpg whatever the file's real format, since the
        // file is never inspected.
        final MediaType JPG;
        JPG = MediaType.parse("image/jpg");


        // profilepic must not be null because getName() is called on it to set the part's
        // filename. Its bytes are read only when execute() writes the body, so a missing or
        // unreadable file surfaces as an IOException inside the try and the method returns "".
        RequestBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM).
                addFormDataPart("id", this.userid).addFormDataPart("api_token", this.apitoken)
                .addFormDataPart("email", this.email_id)
                .addFormDataPart("address", this.address)
                .addFormDataPart("primary_mobile", this.priphone)
                .addFormDataPart("profile_pic", this.profilepic.getName(), RequestBody.create(JPG, this.profilepic))
                .addFormDataPart("working_zone", this.working_zone)
                .addFormDataPart("gender", this.gender)
                .addFormDataPart("secondary_mobile", this.sphone)
                .build();
        // Posts to the same endpoint as EditProfile2ApiCall. The two methods differ only in body
        // encoding and the presence of profile_pic.
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/edituserprofile").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            // Logs under the start-day tags, so in logcat this method's output appears mixed with
            // StartDayAttendanceApiCall's.
            Log.d("RESPONSEstartdayApi ", "" + e);
        }

        Log.e("RESPONSEstartdayApi", "" + result);

        return result;
    }


    /**
     * The form-encoded variant of the profile edit with no picture, for when no new image is
     * chosen. It leaves the profilepic field as it was.
     */
    public String EditProfile2ApiCall(String userid, String apitoken, String name, String email_id, String priphone, String sphone, String working_zone, String address, String gender) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;
        this.email_id = email_id;
        this.priphone = priphone;
        this.sphone = sphone;
        this.working_zone = working_zone;
        this.address = address;
        this.gender = gender;


        // this.profilepic is not set here. The log prints the file from an earlier
        // EditProfileApiCall on this instance, or null if there was none.
        Log.d("editprofileapi", this.userid + "  " + this.priphone + " " + this.sphone + "  " + this.working_zone + " " + this.address + "  " + this.profilepic + " " + this.gender);

        final MediaType JPG;
        JPG = MediaType.parse("image/jpg");


        RequestBody formBody = new FormBody.Builder().
                add("id", this.userid).add("api_token", this.apitoken)
                .add("email", this.email_id).add("address", this.address)
                .add("gender", this.gender)
                .add("primary_mobile", this.priphone)
                .add("secondary_mobile", this.sphone)
                .add("address", this.address)
                .add("working_zone", this.working_zone)
                .build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/edituserprofile").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESPONSEeditprofile2 ", "" + e);
        }

        Log.e("RESPONSEeditprofile2", "" + result);

        return result;
    }


    /**
     * Same two-field body, sent to the commission list endpoint. The raw text returned is handed
     * back to the caller unparsed, as with every method here.
     */
    public String CommisionListApiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;

        Log.d("commsionlistapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/getcommission").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEcommssionlist", "" + e);
        }

        Log.e("RESPONSEcommssionlist", result);

        return result;
    }


    /**
     * Two-field body. The endpoint differs from PublicationListApiCall's, so the two return
     * different server data.
     */
    public String PublicationAndBookListApiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;

        Log.d("publication&booklistapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/publication").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESpublication&booklist", "" + e);
        }

        Log.e("RESpublication&booklist", result);

        return result;
    }


    /**
     * Two-field body. The reply comes from the working-zone endpoint, which RouteListApicall later
     * queries per zone through w_id.
     */
    public String StartDayListApiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;

        Log.d("startdaylistapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/workingzone").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEstartdaylist", "" + e);
        }

        Log.e("RESPONSEstartdaylist", result);

        return result;
    }


    /**
     * Two-field body sent to the publication listing endpoint, separate from the combined
     * publication and book list above.
     */
    public String PublicationListApiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;

        Log.d("publicationlistapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/getpublication").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEpublicationlist", "" + e);
        }

        Log.e("RESPONSEpublicationlist", result);

        return result;
    }


    /**
     * amount and narration are sent as given, with no numeric or blank check. The server receives
     * whatever text the caller passes.
     */
    public String AddCommssionApiCall(String userid, String apitoken, String amount, String narration) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.amount = amount;
        this.narration = narration;

        Log.d("addcommssionapi", this.userid + " " + this.amount + " " + this.narration);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("amount", this.amount).add("narration", this.narration).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addcommission").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESPONSEaddcommission ", "" + e);
        }

        Log.e("RESPONSEaddcommission", "" + result);

        return result;
    }


    /**
     * no_of_book is sent as "no_of_books" and standardid as "standard_id". The other keys keep the
     * Java field names.
     */
    public String AddSchoolCapacityApiCall(String userid, String apitoken, String school_id, String no_of_students, String no_of_book, String standardid, String p_id) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.no_of_students = no_of_students;
        this.no_of_book = no_of_book;
        this.standardid = standardid;
        this.p_id = p_id;


        Log.d("addschoolcapacity", this.userid + " " + this.school_id + " " + this.no_of_book + " " + this.standardid + " " + this.p_id);

        // Seven fields in total. Every value is a String, so counts like no_of_students are sent
        // in whatever text form the caller formatted.
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("school_id", this.school_id).add("no_of_students", this.no_of_students)
                .add("no_of_books", this.no_of_book).add("standard_id", this.standardid)
                .add("p_id", this.p_id)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addcapacity").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESPONSEaddcapacity ", "" + e);
        }

        Log.e("RESPONSEaddcapacity", "" + result);

        return result;
    }


    /**
     * bookid goes out as "b_id". "no_of_students" is always sent empty here whatever earlier calls
     * stored in the field.
     */
    public String AddPublicationInfoApiCall(String userid, String apitoken, String p_id, String standardid, String bookid, String price) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.p_id = p_id;
        this.standardid = standardid;
        this.bookid = bookid;
        this.price = price;


        Log.d("addpublicationinfo", this.userid + " " + this.p_id + " " + this.standardid + " " + this.bookid + " " + this.price);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("p_id", this.p_id).add("no_of_students", "")
                .add("standard_id", this.standardid).add("b_id", this.bookid)
                .add("price", this.price)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addpublicationinfo").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESaddotherpublication ", "" + e);
        }

        Log.e("RESaddotherpublication", "" + result);

        return result;
    }


    /**
     * A three-field body where name is the only payload. AddNewBookApiCall sends the identical
     * body to a different endpoint.
     */
    public String AddNewPublisherApiCall(String userid, String apitoken, String name) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;


        Log.d("addpublisherapi", this.userid + " " + this.name);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("name", this.name)

                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addpublication").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESaddnewpublisher ", "" + e);
        }

        Log.e("RESaddnewpublisher", "" + result);

        return result;
    }

    /**
     * Same body as AddNewPublisherApiCall, and it even logs under the "addpublisherapi" tag. Only
     * the endpoint and response tags show which one ran.
     */
    public String AddNewBookApiCall(String userid, String apitoken, String name) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;


        Log.d("addpublisherapi", this.userid + " " + this.name);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("name", this.name)

                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addbook").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESaddnewbook ", "" + e);
        }

        Log.e("RESaddnewbook", "" + result);

        return result;
    }


    /**
     * desc is sent under "description". The email field is shared with ForgotPasswordApiCall and
     * the profile edits, so this call overwrites it.
     */
    public String SupportApiCall(String userid, String apitoken, String email_id, String desc) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.email_id = email_id;
        this.desc = desc;


        Log.d("supportapi", this.userid + " " + this.email_id + " " + this.desc);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("email", this.email_id).add("description", this.desc).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/support").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEsupport", "" + e);
        }

        Log.e("RESPONSEsupport", result);

        return result;
    }


    /**
     * year is sent as "year". TaskHistoryApiCall stores into the same year field but sends it
     * under "date".
     */
    public String AlertListApiCall(String userid, String apitoken, String year) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.year = year;


        Log.d("alertapi", this.userid + " " + this.year);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("year", this.year).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/getalerts").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEalerts", "" + e);
        }

        Log.e("RESPONSEalerts", result);

        return result;
    }


    /**
     * The year argument is sent under the key "date". page is passed straight through and never
     * stored in a field.
     */
    public String TaskHistoryApiCall(String userid, String apitoken, String year, String page) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.year = year;


        Log.d("taskhistoryapi", this.userid + " " + this.year + " " + page);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("date", this.year).add("page", page).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/activityhistory").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEtaskhistory", "" + e);
        }

        Log.e("RESPONSEtaskhistory", result);

        return result;
    }


    /**
     * Posts to the same endpoint as GetSchoolListApiCall but with no timestamp field at all,
     * rather than an empty one.
     */
    public String SchoolListApiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;


        Log.d("schoollistapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/getschools").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEschoollist", "" + e);
        }

        Log.e("RESPONSEschoollist", result);

        return result;
    }


    /**
     * Two-field body. Its response tag is uppercase, unlike most others, when searching the logs.
     */
    public String AddEditActvityListApiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;


        Log.d("addeditactivity", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/activity").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEADDEDITLIST", "" + e);
        }

        Log.e("RESPONSEADDEDITLIST", result);

        return result;
    }


    /**
     * Logs its request under the "schoollistapi" tag, the same one SchoolListApiCall uses. Use the
     * response tag to tell them apart.
     */
    public String StandardListApiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;


        Log.d("schoollistapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/getstandard").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEStandardlist", "" + e);
        }

        Log.e("RESPONSEStandardlist", result);

        return result;
    }


    /**
     * school_id scopes the list. The same field is written by several school-related calls, so it
     * holds whichever school was used most recently.
     */
    public String MeetingPersonListApiCall(String userid, String apitoken, String school_id) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;


        Log.d("personlistapi", this.userid + "  " + this.school_id);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("school_id", this.school_id).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/getmeetingperson").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESpersonlist ", "" + e);
        }

        Log.e("RESpersonlist", "" + result);

        return result;
    }


    /**
     * Nineteen positional String arguments. Swapping two of them still compiles and silently sends
     * values under the wrong keys, so keep call sites matched to this exact order.
     */
    public String AddTaskApiCall(String userid, String apitoken, String school_id, String reason, String personid, String location, String meeting_date, String order_received, String no_of_copies, String payment_received, String amount, String paymenttype, String donation_received, String schoolstar, String memberstar, String spid, String currentLocation, String latitude, String longitude) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.reason = reason;
        this.personid = personid;
        this.location = location;
        this.meeting_date = meeting_date;
        this.order_received = order_received;
        this.no_of_copies = no_of_copies;
        this.payment_received = payment_received;
        this.amount = amount;
        this.paymenttype = paymenttype;
        this.donation_received = donation_received;
        this.schoolstar = schoolstar;
        this.memberstar = memberstar;
        this.spid = spid;
        this.currentLocation = currentLocation;
        this.latitude = latitude;
        this.longitude = longitude;


        // receiptno in this log line is not a parameter. It shows whatever GenerateReceiptApiCall
        // last stored on this instance, or "".
        Log.d("AddTaskapi", this.userid + "  " + this.school_id + "  " + this.reason + "  " + this.personid + "  " + this.location + "  " + this.meeting_date + "  " + this.order_received + "  " + this.no_of_copies + "  " + this.payment_received + "  " + this.amount + "  " + this.receiptno + "  " + this.paymenttype + " " + this.donation_received + " " + this.schoolstar + " " + this.memberstar + " " + this.spid + " " + this.currentLocation + " " + this.latitude + " " + this.longitude);

        // The location parameter is sent as "current_location" while currentLocation is sent as
        // "location". personid goes out as "person_id", schoolstar as "s_star", memberstar as
        // "m_star" and spid as "s_id".
        RequestBody formBody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("school_id", this.school_id)
                .add("reason", this.reason)
                .add("person_id", this.personid)
                .add("current_location", this.location)
                .add("meeting_date_time", this.meeting_date)
                .add("order_received", this.order_received)
                .add("no_of_copies", this.no_of_copies)
                .add("payment_received", this.payment_received)
                .add("amount", this.amount)
                .add("payment_type", this.paymenttype)
                .add("donation_received", this.donation_received)
                .add("s_star", this.schoolstar)
                .add("m_star", this.memberstar)
                .add("s_id", this.spid)
                .add("location", this.currentLocation)
                .add("latitude", this.latitude)
                .add("longitude", this.longitude).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addactivity").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESADDtask ", "" + e);
        }

        Log.e("RESADDtask", "" + result);

        return result;
    }


    /**
     * Takes the same values as AddTaskApiCall plus taskid. The argument order after paymenttype
     * differs: here spid, schoolstar, memberstar and donation_received come in that order. Code
     * copied between the two calls must reorder them.
     */
    public String EditTaskApiCall(String userid, String apitoken, String taskid, String school_id, String reason, String personid, String location, String meeting_date, String order_received, String no_of_copies, String payment_received, String amount, String paymenttype, String spid, String schoolstar, String memberstar, String donation_received, String currentLocation, String latitude, String longitude) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.taskid = taskid;
        this.school_id = school_id;
        this.reason = reason;
        this.personid = personid;
        this.location = location;
        this.meeting_date = meeting_date;
        this.order_received = order_received;
        this.no_of_copies = no_of_copies;
        this.payment_received = payment_received;
        this.amount = amount;
        this.paymenttype = paymenttype;
        this.spid = spid;
        this.schoolstar = schoolstar;
        this.memberstar = memberstar;
        this.donation_received = donation_received;
        this.currentLocation = currentLocation;
        this.latitude = latitude;
        this.longitude = longitude;


        Log.d("editTaskapi", this.userid + "  " + this.taskid + "  " + this.school_id + "  " + this.reason + "  " + this.personid + "  " + this.location + "  " + this.meeting_date + "  " + this.order_received + "  " + this.no_of_copies + "  " + this.payment_received + "  " + this.amount + "    " + this.paymenttype + " " + this.spid + " " + this.schoolstar + " " + this.memberstar + " " + this.donation_received + " " + this.currentLocation + " " + this.latitude + " " + this.longitude);

        // Matches AddTaskApiCall's keys, including the swap of location to current_location and
        // currentLocation to location, and adds taskid as "a_id".
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("a_id", this.taskid).add("school_id", this.school_id).add("reason", this.reason)
                .add("person_id", this.personid).add("current_location", this.location)
                .add("meeting_date_time", this.meeting_date)
                .add("order_received", this.order_received)
                .add("no_of_copies", this.no_of_copies)
                .add("payment_received", this.payment_received)
                .add("amount", this.amount).add("payment_type", this.paymenttype)
                .add("s_id", this.spid)
                .add("s_star", this.schoolstar)
                .add("m_star", this.memberstar)
                .add("donation_received", this.donation_received)
                .add("location", this.currentLocation)
                .add("latitude", this.latitude)
                .add("longitude", this.longitude)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/editactivity").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESedittask ", "" + e);
        }

        Log.e("RESedittask", "" + result);

        return result;
    }


    /**
     * restrictionFlag is sent as "restriction_flag" without being stored in a field.
     */
    public String CloseDayApiCall(String userid, String apitoken, String locality, String kms_driven, String description, String restrictionFlag) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.locality = locality;
        this.kms_driven = kms_driven;
        this.description = description;


        Log.d("closedayapi", this.userid + "  " + this.locality + "  " + this.kms_driven + "  " + this.description + " " + restrictionFlag);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("locality", this.locality)
                .add("kms_driven", this.kms_driven)
                .add("description", this.description)
                .add("restriction_flag", restrictionFlag)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/endattendance").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("REScloseday ", "" + e);
        }

        Log.e("REScloseday", "" + result);

        return result;
    }

    /**
     * Posts to the same endpoint as CloseDayApiCall but omits the description key entirely. The
     * description field keeps any earlier value, which is not sent.
     */
    public String CloseDay2ApiCall(String userid, String apitoken, String locality, String kms_driven, String restrictionFlag) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.locality = locality;
        this.kms_driven = kms_driven;


        Log.d("closedayapi", this.userid + "  " + this.locality + "  " + this.kms_driven + " " + restrictionFlag);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("locality", this.locality)
                .add("kms_driven", this.kms_driven)
                .add("restriction_flag", restrictionFlag)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/endattendance").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("REScloseday ", "" + e);
        }

        Log.e("REScloseday", "" + result);

        return result;
    }


    /**
     * The argument order here is userid, school_id, apitoken, unlike the userid, apitoken order
     * elsewhere. Passing the token second would send it as school_id.
     */
    public String AddNewMeetingPersonApiCall(String userid, String school_id, String apitoken, String personname, String mobile, String designation) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.personname = personname;
        this.mobile = mobile;
        this.designation = designation;


        // The body is built before the log line. The order is harmless because logging only reads
        // the fields already set above.
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("school_id", this.school_id)
                .add("api_token", this.apitoken).add("name", this.personname)
                .add("mobile", this.mobile).add("designation", this.designation).build();

        Log.d("Addpersonapi", this.userid + "  " + this.school_id + "  " + this.personname + "  " + this.mobile + "  " + this.designation);

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addperson").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESaddmeetingperson ", "" + e);
        }

        Log.e("RESaddmeetingperson", "" + result);

        return result;
    }


    /**
     * receiptno is sent as "receipt_id" and paymenttype as "payment_type". Only this method writes
     * receiptno.
     */
    public String GenerateReceiptApiCall(String userid, String apitoken, String amount, String paymenttype, String school_id, String receiptno) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.amount = amount;
        this.paymenttype = paymenttype;
        this.receiptno = receiptno;

        RequestBody formBody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("amount", this.amount).add("payment_type", this.paymenttype)
                .add("school_id", this.school_id).add("receipt_id", this.receiptno).build();

        Log.d("generatereceiptapi", this.userid + "  " + this.school_id + "  " + this.amount + "  " + this.paymenttype + " " + this.receiptno);

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/paymentpdf").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESgeneratereceipt ", "" + e);
        }

        Log.e("RESgeneratereceipt", "" + result);

        return result;
    }


    /**
     * Two-field body. The request log uses the one-letter tag "e", so the response tag is easier
     * to filter on.
     */
    public String SalaryInfoApicall(String userid, String apitoken) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;

        Log.d("e", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/salarylist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESsalaryinfolistApi", "" + e);
        }

        Log.e("RESsalaryinfolistApi", result);

        return result;
    }


    /**
     * Two-field body. LeaveRequestsApi and LeaveRequestsApi2 post to a different endpoint from
     * this one.
     */
    public String LeaveHistoryApiCall(String userid, String apitoken) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;

        Log.d("leavehistoryapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/leavehistory").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESleavehistoryapi", "" + e);
        }

        Log.e("RESleavehistoryapi", result);

        return result;
    }


    /**
     * month and year are sent as given, and the text is returned without checking what kind of
     * content came back.
     */
    public String SalaryPdfApiCall(String userid, String apitoken, String month, String year) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.month = month;
        this.year = year;

        Log.d("salarypdfapi", this.userid + "  " + this.month + "  " + this.year);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("month", this.month).add("year", this.year).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/salarypdf").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESsalalrypdfapi ", "" + e);
        }

        Log.e("RESsalarypdfapi", "" + result);

        return result;
    }


    /**
     * type is sent as "type" and medicalleavetype as "leave_type", so two separate leave
     * categories travel together.
     */
    public String AddLeaveApiCall(String userid, String apitoken, String noofleaves, String fromdate, String reason, String type, String medicalleavetype) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.noofleaves = noofleaves;
        this.fromdate = fromdate;
        this.reason = reason;
        this.type = type;
        this.medicalleavetype = medicalleavetype;

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("no_of_leaves", this.noofleaves).add("from_date", this.fromdate).add("reason", this.reason).add("type", this.type).add("leave_type", this.medicalleavetype).build();

        Log.d("Addleaveapi", this.userid + "  " + this.noofleaves + "  " + this.fromdate + "  " + this.reason + "  " + this.type + " " + this.medicalleavetype);

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addleave").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESaddleave ", "" + e);
        }

        Log.e("RESaddleave", "" + result);

        return result;
    }


    /**
     * working_zone is sent under "w_id", the same key AddNewRoute uses for its locality argument.
     */
    public String RouteListApicall(String userid, String apitoken, String working_zone) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.working_zone = working_zone;

        Log.d("routelistapi", this.userid + "  " + this.working_zone);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("w_id", this.working_zone).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/localitylist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEroutelist", "" + e);
        }

        Log.e("RESPONSEroutelist", result);

        return result;
    }


    /**
     * The name argument is sent under "locality" and the locality argument under "w_id". Callers
     * must pass the new locality's name first and its zone second.
     */
    public String AddNewRoute(String userid, String apitoken, String name, String locality) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;
        this.locality = locality;

        Log.d("addnewrouteapi", this.userid + " " + this.name + " " + this.locality);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("locality", this.name).add("w_id", this.locality).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addlocality").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESaddnewrouteapi ", "" + e);
        }

        Log.e("RESaddnewrouteapi", "" + result);

        return result;
    }


    /**
     * Multipart body like EditProfileApiCall. The signature file becomes a part named "signature"
     * with the file's own name and an image/jpg type. A null signfile fails at getName() before
     * any request is made.
     */
    public String UploadSignatureAPICall(String userid, String apitoken, File signfile) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.signfile = signfile;

        Log.d("uploadsigapi", this.userid + " " + this.signfile);

        final MediaType JPG;
        JPG = MediaType.parse("image/jpg");

        RequestBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", this.userid)
                .addFormDataPart("api_token", this.apitoken)
                .addFormDataPart("signature", this.signfile.getName(), RequestBody.create(JPG, this.signfile))
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/signature").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESPONSEuploadsignapi ", "" + e);
        }

        Log.e("RESPONSEuploadsignapi", "" + result);

        return result;
    }


    /**
     * Two-field body sent to the holiday list endpoint. Like the other list calls, it stores only
     * userid and apitoken.
     */
    public String HolidayApicall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;

        Log.d("holidayapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/holidaylist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESholidaylistapi ", "" + e);
        }

        Log.e("RESholidaylistapi", "" + result);

        return result;
    }


    /**
     * page is passed straight into the body, so the caller controls pagination and its text
     * format.
     */
    public String WeeklyJourneyPlanAPI(String userid, String apitoken, String page) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;

        Log.d("weeklyjournyplanapi", this.userid + " " + page);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("page", page).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/listwjp").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESweeklyjournyplanapi ", "" + e);
        }

        Log.e("RESweeklyjournyplanapi", "" + result);

        return result;
    }


    /**
     * journeyidlist is sent as a single "jp_id" value. Any list must already be joined into one
     * string by the caller.
     */
    public String DeleteWorkPlanApiCall(String userid, String apitoken, String journeyidlist) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.journeyidlist = journeyidlist;

        Log.d("deleteworkplanapi", this.userid + " " + this.journeyidlist);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("jp_id", this.journeyidlist).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/deletewjp").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESdeleteworkplanapi ", "" + e);
        }

        Log.e("RESdeleteworkplanapi", "" + result);

        return result;
    }


    /**
     * Sends se_id, school_id and date. AddWMultipleWorkPlanApi builds the identical body and
     * differs only in the endpoint.
     */
    public String AddWorkPlanApi(String userid, String apitoken, String spid, String school_id, String fromdate) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.spid = spid;
        this.school_id = school_id;
        this.fromdate = fromdate;

        Log.d("adworkplanapi", this.userid + " " + this.spid + " " + this.school_id + " " + this.fromdate);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("se_id", this.spid).add("school_id", this.school_id).add("date", this.fromdate).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addwjp").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESadworkplanapi ", "" + e);
        }

        Log.e("RESadworkplanapi", "" + result);

        return result;
    }


    /**
     * Same fields and log tags as AddWorkPlanApi. Only the endpoint tells the two apart in logs.
     */
    public String AddWMultipleWorkPlanApi(String userid, String apitoken, String spid, String school_id, String fromdate) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.spid = spid;
        this.school_id = school_id;
        this.fromdate = fromdate;

        Log.d("adworkplanapi", this.userid + " " + this.spid + " " + this.school_id + " " + this.fromdate);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("se_id", this.spid).add("school_id", this.school_id).add("date", this.fromdate).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/addmultiplewjp").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESadworkplanapi ", "" + e);
        }

        Log.e("RESadworkplanapi", "" + result);

        return result;
    }


    /**
     * journeyid is sent as "jp_id", matching the key DeleteWorkPlanApiCall uses for its id list.
     */
    public String EditWorkplanApiCall(String userid, String apitoken, String journeyid, String spid, String school_id, String fromdate) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.journeyid = journeyid;
        this.spid = spid;
        this.school_id = school_id;
        this.fromdate = fromdate;

        Log.d("editworkplan", this.userid + " " + this.spid + " " + this.school_id + " " + this.fromdate + " " + this.journeyid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("se_id", this.spid).add("school_id", this.school_id).add("date", this.fromdate).add("jp_id", this.journeyid).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/editwjp").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESeditworkplan ", "" + e);
        }

        Log.e("RESeditworkplan", "" + result);

        return result;
    }


    /**
     * Two-field body. LeaveRequestsApi2 hits the same endpoint with a date range added.
     */
    public String LeaveRequestsApi(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;

        Log.d("leaverequestapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/leavelist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESleaverequestapi ", "" + e);
        }

        Log.e("RESleaverequestapi", "" + result);

        return result;
    }


    /**
     * A null timestamp is sent as "", so the key is always present. This differs from
     * SchoolListApiCall, which omits it entirely.
     */
    public String GetSchoolListApiCall(String userid, String apitoken, String timestamp) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("getschoolistapi", this.userid + " " + timestamp);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("timestamp", timestamp == null ? "" : timestamp).build();
        Log.d("TAG", "GetSchoolListApiCall_form https://aso-api.example/public/aso/getschools");
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/getschools").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESgetschoolistapi ", "" + e);
        }

        Log.e("RESgetschoolistapi", "" + result);

        return result;
    }


    /**
     * Adds from_date and to_date to the LeaveRequestsApi body. These are stored in the lowercase
     * fromdate and todate fields.
     */
    public String LeaveRequestsApi2(String userid, String apitoken, String fromdate, String todate) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.fromdate = fromdate;
        this.todate = todate;


        Log.d("leaverequestapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("from_date", this.fromdate).add("to_date", this.todate).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/leavelist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESleaverequestapi ", "" + e);
        }

        Log.e("RESleaverequestapi", "" + result);

        return result;
    }


    /**
     * approve and leaveid are sent as "approve" and "l_id". The approve value is whatever text the
     * caller chooses.
     */
    public String LeaveProcessApi(String userid, String apitoken, String approve, String leaveid) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.approve = approve;
        this.leaveid = leaveid;


        Log.d("leaveprocessapi", this.userid + " " + this.approve + " " + this.leaveid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("approve", this.approve).add("l_id", this.leaveid).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/leaveprocess").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESleaverequestapi ", "" + e);
        }

        Log.e("RESleaverequestapi", "" + result);

        return result;
    }

    /**
     * memeberid is sent as "m_id", the same key SEDashboardApiCall and RecenActivitiesApi fill
     * from spid.
     */
    public String ReaminLeaveListApi(String userid, String apitoken, String memeberid) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.memeberid = memeberid;

        Log.d("ReaminLeaveListApi", this.userid + " " + this.memeberid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("m_id", this.memeberid).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/latestleave").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESleaverequestapi ", "" + e);
        }

        Log.e("RESleaverequestapi", "" + result);

        return result;
    }


    /**
     * Two-field body sent to the star schools endpoint. It shares the request shape of the other
     * plain list calls.
     */
    public String StarSchoollistApi(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("Starschoollistapi", this.userid);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/starschools").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESstarschoollistapi ", "" + e);
        }

        Log.e("RESstarschoollistapi", "" + result);

        return result;
    }

    /**
     * Two-field body. SeIDListApicall posts the same fields to a different list endpoint.
     */
    public String PresentSeAPiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("PresentSeAPiCall", this.userid);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/selist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESPresentSeAPiCall ", "" + e);
        }

        Log.e("RESPresentSeAPiCall", "" + result);

        return result;
    }

    /**
     * type is the only filter sent, under "type". It shares the type field with AddLeaveApiCall.
     */
    public String CountActivityListapi(String userid, String apitoken, String type) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.type = type;


        Log.d("countactivityapi", this.userid + " " + this.type);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("type", this.type).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/dashboardactivitylist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSECOUNTactivity", "" + e);
        }

        Log.e("RESPONSECOUNTactivity", result);

        return result;
    }


    /**
     * spid is sent under "se_id". This call confirms the end of day for that id and is separate
     * from the caller's own CloseDayApiCall.
     */
    public String ConfirmApiCall(String userid, String apitoken, String spid) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.spid = spid;

        Log.d("confrimenddayapicall", this.userid + " " + this.spid);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("se_id", this.spid).build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/seconfirmendday").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("Rconfrimenddayapicall", "" + e);
        }

        Log.e("Rconfrimenddayapicall", result);

        return result;

    }


    /**
     * page is passed straight through. SingleBusinessReportDetailsAPI posts to this same endpoint
     * with different fields.
     */
    public String SENotificationListAPI(String userid, String apitoken, String page) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SENotificationListAPI", this.userid + " " + page);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("page", page).build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/notificationlist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RSENotiListAPI", "" + e);
        }

        Log.e("RSENotiListAPI", result);

        return result;

    }

    /**
     * Two-field body sent to a different endpoint from PresentSeAPiCall. Both return their list
     * text unchanged.
     */
    public String SeIDListApicall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SeIDListApicall", this.userid);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/myselist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RSESeIDListApicall", "" + e);
        }

        Log.e("RSESeIDListApicall", result);

        return result;

    }


    /**
     * Two-field body. The whole sync response comes back as one string and is read fully into
     * memory.
     */
    public String SyncDataApiCall(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;


        Log.d("synclistapi", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/syncsedata").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESEsynclistapi", "" + e);
        }

        Log.e("RESEsynclistapi", result);

        return result;

    }

    /**
     * noti_id is sent as "n_id". The call returns the server's text whether or not the
     * notification existed.
     */
    public String ReadStatusNotificationAPI(String userid, String apitoken, String noti_id) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.noti_id = noti_id;
        Log.d("REadstatus", this.userid + " " + this.noti_id);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("n_id", this.noti_id).build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/readnotification").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RReadnotificationapi", "" + e);
        }

        Log.e("RReadnotificationapi", result);

        return result;

    }

    /**
     * The argument order is userid, spid, apitoken, not the userid, apitoken order most methods
     * use. spid is sent under "m_id".
     */
    public String SEDashboardApiCall(String userid, String spid, String apitoken) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;
        this.spid = spid;

        Log.d("sedashboardapi", this.userid + " " + this.spid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("m_id", this.spid).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/sedashboardcounts").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEsedashboardApi", "" + e);
        }

        Log.e("RESPONSEsedashboardApi", result);

        return result;
    }

    /**
     * The order here is userid, apitoken, spid, the reverse of SEDashboardApiCall's last two,
     * though both send spid as "m_id".
     */
    public String RecenActivitiesApi(String userid, String apitoken, String spid) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.spid = spid;


        Log.d("recentactivitiesapi", this.userid + " " + this.spid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).add("m_id", this.spid).build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/recentseactivity").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSErecent", "" + e);
        }

        Log.e("RESPONSErecent", result);

        return result;
    }


    /**
     * Sends from_date, to_date and se_id, stored in the capitalised fromDate, toDate and seId
     * fields. seDailyJourneyPlanAPI1 posts to the same endpoint without se_id.
     */
    public String seDailyJourneyPlanAPI(String userid, String apitoken, String fromDate, String toDate, String seId) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.seId = seId;

        Log.d("weeklyjournyplanapi1", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("from_date", this.fromDate)
                .add("to_date", this.toDate)
                .add("se_id", this.seId)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/sewjplist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESweeklyjournyplanapi ", "" + e);
        }

        Log.e("RESweeklyjournyplanapi", "" + result);

        return result;
    }

    /**
     * Same body as seDailyJourneyPlanAPI but a different endpoint. The log tags are identical
     * across all three journey-plan list calls.
     */
    public String seUniqueDailyJourneyPlanAPI(String userid, String apitoken, String fromDate, String toDate, String seId) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.seId = seId;

        Log.d("weeklyjournyplanapi1", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("from_date", this.fromDate)
                .add("to_date", this.toDate)
                .add("se_id", this.seId)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/sedjpaddlist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESweeklyjournyplanapi ", "" + e);
        }

        Log.e("RESweeklyjournyplanapi", "" + result);

        return result;
    }


    /**
     * Omits the se_id key from the seDailyJourneyPlanAPI body and does not touch the seId field.
     */
    public String seDailyJourneyPlanAPI1(String userid, String apitoken, String fromDate, String toDate) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.fromDate = fromDate;
        this.toDate = toDate;

        Log.d("weeklyjournyplanapi1", this.userid);

        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("from_date", this.fromDate)
                .add("to_date", this.toDate)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/sewjplist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.d("RESweeklyjournyplanapi ", "" + e);
        }

        Log.e("RESweeklyjournyplanapi", "" + result);

        return result;
    }

    /**
     * Posts only package_name to a separate host with no id or api_token. It still overwrites the
     * shared result field.
     */
    public String GetLatestVersion(String packageName) throws IOException {
        Log.d("GetPackageName", packageName);
        RequestBody formBody = new FormBody.Builder()
                .add("package_name", packageName)
                .build();
        Request request = new Request.Builder().url("https://appstore.example/api/downloadapk").
                post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("RESPONSEprogress", "" + e);
        }

        Log.e("RESPONSEprogress", result);

        return result;
    }

    /**
     * Posts to the same endpoint, and logs under the same tags, as SENotificationListAPI. It sends
     * se_id and form_id instead of page. Neither seId nor formId is stored.
     */
    public String SingleBusinessReportDetailsAPI(String userid, String apitoken,
                                                 String seId, String formId) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SENotificationListAPI", this.userid + " " + seId + " " + formId);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid).add("api_token",
                this.apitoken).add("se_id", seId).add("form_id", formId).build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/notificationlist").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RSENotiListAPI", "" + e);
        }

        Log.e("RSENotiListAPI", result);

        return result;

    }


    /**
     * month and year are neither stored nor separated by spaces in the log, so the request line
     * shows the values run together with the words.
     */
    public String SEBusinessReportListApi(String userid, String apitoken, String month, String year) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        // The concatenated message puts the literal words "month" and "year" directly before each
        // value.
        Log.d("SEBusinessReportListApi", this.userid +
                "month" + month +
                "year" + year);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("month", month)
                .add("year", year)
                .build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/se_report_list").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RSENotiListAPI", "" + e);
        }

        Log.e("RSENotiListAPI", result);

        return result;

    }

    /**
     * seId and notificationId are sent as "se_id" and "notification_id" without touching fields.
     */
    public String SESubmitBusinessReportApi(String userid, String apitoken, String seId, String notificationId) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SESubmitBusinessReport", this.userid + " " + seId + "seNotificationIds " + notificationId);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("se_id", seId).add("notification_id", notificationId).build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/se_report_list_submit").post(formBody).build();
        // Logs the Request and FormBody objects' string forms before sending. The FormBody text is
        // its default object form, not the encoded pairs.
        Log.e("SESubmitBusinessReports", request + " " + formBody);
        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("SESubmitBusinessReports", "" + e);
        }

        Log.e("SESubmitBusinessReport", result);

        return result;

    }


    /**
     * Sends se_id, month and year. The stored month and year fields are left untouched because
     * only the parameters are used.
     */
    public String SEBusinessReportDetailsApi(String userid, String apitoken, String seId, String month, String year) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SEBusinessReportDetails", this.userid + " " + seId + " month " + month + " year " + year);
        RequestBody formBody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("se_id", seId).add("month", month).
                        add("year", year).build();
        Request request = new Request.Builder().url("https://aso-api.example/public/aso/se_report_detail").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("SEBusinessReportDetails", "" + e);
        }

        Log.e("SEBusinessReportDetails", result);

        return result;

    }

    /**
     * Uses the key "user_id" instead of "id" and targets the training host. GetSETrainingProgress
     * and GetTrainingAlerts share this shape and the "RESPONSEprogress" tag.
     */
    public String GetTrainingProgress(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("GetTrainingProgress", this.userid);
        RequestBody formBody = new FormBody.Builder().add("user_id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://training.example/api/total_progress").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEprogress", "" + e);
        }

        Log.e("RESPONSEprogress", result);

        return result;

    }

    /**
     * Adds se_id to the GetTrainingProgress body and posts to a separate training endpoint.
     */
    public String GetSETrainingProgress(String userid, String apitoken, String seId) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("GetSETrainingProgress", this.userid + " " + seId);
        RequestBody formBody = new FormBody.Builder().add("user_id", this.userid)
                .add("api_token", this.apitoken).add("se_id", seId).build();
        Request request = new Request.Builder().url("https://training.example/api/total_progress_aso").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEprogress", "" + e);
        }

        Log.e("RESPONSEprogress", result);

        return result;

    }

    /**
     * Two-field "user_id" body sent to the training host's list endpoint.
     */
    public String GetTrainingAlerts(String userid, String apitoken) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("GetTrainingAlerts", this.userid);
        RequestBody formBody = new FormBody.Builder().add("user_id", this.userid).
                add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://training.example/api/training_list_sales_park_api").post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEprogress", "" + e);
        }

        Log.e("RESPONSEprogress", result);

        return result;

    }


    /**
     * Posts to the main API host but, unlike most methods there, sends the user under "user_id".
     */
    public String GetBusinessReportDataApiCall(String userid, String apitoken) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;

        Log.d("GetBusinessReportData", this.userid);

        RequestBody formBody = new FormBody.Builder().add("user_id", this.userid)
                .add("api_token", this.apitoken)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/se_targets_list").
                post(formBody).build();

        // Prints the endpoint followed by the request body object twice. Like
        // SESubmitBusinessReportApi's log, this shows object strings, not field values.
        Log.d("GetBusinessReportData", "https://aso-api.example/public/aso/se_targets_list" + " " + request.body() + request.body());

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEdashboardApi", "" + e);
        }

        Log.d("RESPONSEdashboardApi", result);

        return result;


    }


    /**
     * Same "user_id" and api_token body as GetBusinessReportDataApiCall, sent to the
     * assigned-schools count endpoint. It also reuses the dashboard response tags.
     */
    public String GetTotalSchoolsAssignedCountsApiCall(String userid, String apitoken) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;

        Log.d("GetTotalSchoolsAssigned", this.userid);

        RequestBody formBody = new FormBody.Builder().add("user_id", this.userid)
                .add("api_token", this.apitoken)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/se_school_count").
                post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEdashboardApi", "" + e);
        }

        Log.d("RESPONSEdashboardApi", result);

        return result;


    }


    /**
     * Adds se_id to the "user_id" body. Its logs share the "RESPONSEdashboardApi" tag with
     * DashboardApiCall and the two methods above.
     */
    public String GetSubmittedNotSubmittedSchoolsApiCall(String userid, String apitoken, String seId) throws IOException {

        this.apitoken = apitoken;
        this.userid = userid;

        Log.d("GetSubmittedNotSubmi", this.userid + " " + seId);

        RequestBody formBody = new FormBody.Builder().add("user_id", this.userid)
                .add("api_token", this.apitoken)
                .add("se_id", seId)
                .build();

        Request request = new Request.Builder().url("https://aso-api.example/public/aso/se_school_list").
                post(formBody).build();

        result = "";
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();

        } catch (IOException e) {

            e.printStackTrace();
            Log.e("RESPONSEdashboardApi", "" + e);
        }

        Log.d("RESPONSEdashboardApi", result);

        return result;


    }


}
