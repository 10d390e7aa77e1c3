/*
 * Edits one recorded sales visit on a form and sends the changes to the server. The visit arrives
 * as intent extras, and allocatememory binds the views, copies those extras into fields and the
 * form, and loads the stored user before the other setup steps run. Popups fed from
 * DatabaseHandler let the user pick a sales person, school and meeting person, and date and time
 * dialogs set the visit time. Listeners write shared String fields such as orderreceived,
 * payment_received, donation_ereceived, amount and payment_type, which EditTaskApiCall reads and
 * validates. In parallel, a chain of permission check, location settings check and fused location
 * updates fills currentLocation, latitude and longitude, and these are sent to ParsingData on an
 * AsyncTask along with the form values.
 */
package com.torlalin.salesparkaso.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.MeetingPersonListAdapter;
import com.torlalin.salesparkaso.Adapter.SalesPersonListAdapter;
import com.torlalin.salesparkaso.Adapter.SchoolListAdapter;
import com.torlalin.salesparkaso.Model.MeetingPersonModel;
import com.torlalin.salesparkaso.Model.SalesPersonModel;
import com.torlalin.salesparkaso.Model.SchoollistModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flags are kept as the Strings "true" and "false", and the literal String "null" marks an
 * unused payment, donation or copies value. This lets every value be passed to the API call
 * unchanged.
 */
public class EditActivity extends AppCompatActivity {
    public static final String TAG = "EditActivity";
    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * The activity itself, used as the Context for dialogs, adapters, toasts and intents.
     */
    Context ctx = this;
    TextView txteditactcontact,txteditactdesignation,txtadd;
    EditText edteditactlocation,edteditactreason, edteditactschool, edteditactperson, edteditactdate,edtno_of_copies2,edtamount_of_payment2,edteditactivitysp,edtamount_of_edonation;
    /**
     * Holds the payment or the donation amount as typed text, or the String "null" when the visit
     * is neither kind. EditTaskApiCall reads the matching text field into it again just before
     * sending.
     */
    String amount,actvityschoolid;
    ImageView backeditactivity,imgfillstar_eperson,imgunfillstar_eperson,imgfillstar_eschool,imgunfillstar_eschool;
    /**
     * Created again on each tap of the school field, together with mView.
     * AddEditActvitySchoolDataOnPopUp reuses both, so it must run after that tap has set them.
     */
    PopupWindow popUp;
    LinearLayout linorderedit,linepayment3,linpaymentedit,lineditactvitymain,lindonationedit,lineditdonation2;
    RadioButton chkorderedit,chkpaymentedit,chkgeneraledit,rdoecash,rdoecheque,rdoedd,rdoedit_donationcash,rdoedit_donationcheque,rdoedit_donationdd,chkdonationedit;
    RadioGroup rdogroupepayment,rdogroupedit,rdogroupedit_donationtype;
    View mView;
    int mYear, mMonth, mDay, mHour, mMinute;
    Button btneditactivity;
    /**
     * Schools of the current sales person (spid), as loaded from the local database. It is
     * replaced when another sales person is picked, and filter() searches it by name or code.
     */
    ArrayList<SchoollistModel> model;
    ParsingData parsingData;
    DatabaseHandler handler;
    SchoollistModel spinner;
    /**
     * Meeting persons of the current schoolid. It is reloaded each time a school is picked, so the
     * person popup always lists the selected school's people.
     */
    ArrayList<MeetingPersonModel> person;
    ArrayList<SalesPersonModel> splist;
    MeetingPersonModel personmodel;
    SalesPersonModel spmodel;
    JSONObject dataobject = null;
    SharedPreferences preferences;
    UserDetailsModel userdetails;
    SchoolListAdapter adapter;
    /**
     * date holds the API form "yyyy-MM-dd HH:mm:ss", or the unpadded form built in timePicker.
     * currentLocation is filled only by the location callback, and while it is null the Done
     * button does not send.
     */
    String schoolid,reason, location, personnm, designation, mobile, userid, apitoken,payment_received, date, dateforapi, currentLocation, personid, date_time = "",datefromintent,taskid,payment_typefromintent,
            schoolname, spid, spname;
    SalesPersonListAdapter spadapter;
    /**
     * schoolstar and memberstar are "1" for a starred item and "0" otherwise. The other four
     * follow the "true", "false" and "null" String convention used by the rest of the screen.
     */
    String schoolstar, memberstar, orderreceived, no_of_copies,donation_eamount,donation_ereceived,donation_epayment_type;
    /**
     * Becomes "Cash", "Cheque" or "DD" from the checked radio, or the text of the radio the user
     * taps. It becomes "null" for order and general visits, and EditTaskApiCall turns a Java null
     * into "cash".
     */
    public String payment_type;
    CheckInternetConnection chkconnection;
    String longitude;
    public int selectedcheckedid=0;
    /**
     * Coordinates as decimal Strings, written together with currentLocation by the location
     * callback and sent with the edit.
     */
    String latitude,receiptid;
    /**
     * The single active location subscription. It is kept so it can be removed before a new one
     * replaces it, and again in onDestroy.
     */
    private LocationCallback locationCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // allocatememory must come first, because it binds the views and copies spid, schoolid,
        // payment_received and donation_ereceived from the intent. AddEditListApiCall and
        // SetEvents both read these values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        allocatememory();
        AddEditListApiCall();
        SetEvents();
        isPermissionGranted();
        // A tap anywhere on the root layout outside the focused EditText clears its focus and
        // hides the keyboard.
        findViewById(R.id.lineditactvitymain).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    View view = getCurrentFocus();
                    if (view instanceof EditText) {
                        Rect outR = new Rect();
                        view.getGlobalVisibleRect(outR);
                        // getGlobalVisibleRect gives screen coordinates, the same space as getRawX
                        // and getRawY, so the hit test compares like with like.
                        if (!outR.contains((int) event.getRawX(), (int) event.getRawY())) {
                            view.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so child views still get their
                // clicks.
                return false;
            }
        });
    }
    /**
     * Subscribes to high-accuracy fused location updates, every 60 s at most and every 5 s at
     * fastest. Each fix is turned into coordinates and the first address line. The lint warning is
     * suppressed because the permission check below guards the request instead.
     */
    @SuppressLint("MissingPermission")
    void getLocation()
    {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(60000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Removing the previous callback keeps repeated calls, from the settings check and from
        // onActivityResult, from stacking several subscriptions.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if(locationResult == null)
                {
                    Log.d(TAG, "onLocationResult1" + locationResult);
                }
                // Every location in a batch overwrites the same fields, so the last fix in the
                // batch wins.
                for(Location location : locationResult.getLocations())
                {
                    if(location!=null)
                    {
                        Log.d(TAG, "onLocationResult1" + location);
                        Geocoder geocoder = new Geocoder(EditActivity.this, Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            // getFromLocation throws IOException when the geocoder cannot be
                            // reached. Since latitude and longitude are assigned after this call,
                            // a failed lookup leaves all three fields unchanged for that fix.
                            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            latitude = String.valueOf(location.getLatitude());
                            longitude = String.valueOf(location.getLongitude());
                            // currentLocation changes only when an address is found. Until one is
                            // found it can stay null, and then the Done button restarts the
                            // permission chain instead of sending.
                            if (addresses != null && !addresses.isEmpty()) {
                                currentLocation = addresses.get(0).getAddressLine(0);
                            }
                            Log.d(TAG, " currentLocation " + currentLocation + "latitude " + latitude + "longitude " + longitude);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "addresses123 " + addresses);
                    }
                }
            }
        };
        // Either fine or coarse permission is enough. With neither, no updates are requested and
        // currentLocation stays null.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // With a null Looper, callbacks run on the calling thread's looper, here the main
            // thread.
            LocationServices.getFusedLocationProviderClient(this)
                    .requestLocationUpdates(locationRequest, locationCallback, null);
        }

    }
    /**
     * First step of the location chain. With fine location already granted it moves on to
     * isGPSEnabled. Otherwise it asks for fine and coarse location with request code 666, which
     * onRequestPermissionsResult handles. Before API 23 the method does nothing.
     */
    void isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isGPSEnabled();
                System.out.println("SDK > BuildVersion TRUE");
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!isGpsEnabled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission Needed")
                            .setMessage("Location Pemission is needed")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(EditActivity.this, new String[]
                                            {Manifest.permission.ACCESS_FINE_LOCATION,
                                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]
                            {Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
                }
            } else {
                // The Activity's own requestPermissions exists only from API 23, which the SDK
                // check above guarantees.
                requestPermissions(new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
                System.out.println("go to requestPermissions");
            }
        }
    }
    /**
     * Asks the Settings API whether the device's location settings allow a high-accuracy request.
     * On success it starts getLocation. On a resolvable failure it shows the system dialog, whose
     * answer returns to onActivityResult with request code 12. Other failures are only logged.
     */
    void isGPSEnabled()
    {
        // This request only describes the accuracy to check for and never starts any updates.
        LocationRequest locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        // Registering with this activity ties both listeners to its lifecycle, so the Tasks
        // library removes them when the activity stops.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.d(TAG, "onSuccess12");
                getLocation();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, "onSuccess123e" + e);
                if (e instanceof ResolvableApiException) {
                    Log.d(TAG, "onSuccess123e1" + e);
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(EditActivity.this,12 );
                    } catch (IntentSender.SendIntentException ex) {
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getLocation runs for code 12 whatever the resultCode. If the user declined, updates are
        // still requested, and a fix may not arrive until location is turned on.
        if (requestCode == 12) {
            Log.d(TAG, "request" + requestCode);
            getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the fused provider from delivering fixes to a destroyed activity.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 666:
                // Only the first result is checked, and that is ACCESS_FINE_LOCATION, the first
                // entry of each requested array. On denial nothing follows here, and the chain
                // starts again the next time Done is tapped without a location.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ctx, "Permission Granted",
                            Toast.LENGTH_LONG).show();
                    isGPSEnabled();
                }
                break;

        }
    }
    /**
     * Loads the three lists the popups show: schools of spid, meeting persons of schoolid, and all
     * sales persons. The adapters are built from these fields, so they must be loaded before any
     * popup opens.
     */
    private void AddEditListApiCall() {
        model=handler.getschoollistfromspiddata(spid);
        person = handler.getpersonlistdata(schoolid);
        splist=handler.getallsalepersonlistdata();
        if (chkconnection.CheckInternetConnection()) {

        }

    }

    /**
     * Wires every listener on the form. The payment and donation type listeners are attached here
     * only when the opened visit is of that kind, while GetDataFromRadioGroup attaches them when
     * the user switches type.
     */
    private void SetEvents() {
        backeditactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // With touch focus off, the first tap on these fields fires their click listener, which
        // opens a picker, rather than focusing the field and showing the keyboard.
        edteditactschool.setFocusableInTouchMode(false);
        edteditactperson.setFocusableInTouchMode(false);
        edteditactdate.setFocusableInTouchMode(false);
        edteditactivitysp.setFocusableInTouchMode(false);
        edteditactschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the first tap the school field takes typing, so the user can search. The
                // popup is created without focus, so the keyboard stays with the EditText. It is
                // 350 px tall and as wide as the field.
                edteditactschool.setFocusableInTouchMode(true);
                mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
                popUp = new PopupWindow(mView, edteditactschool.getWidth(), 350, false);
                popUp.setTouchable(true);
                popUp.setOutsideTouchable(true);
                popUp.setElevation(2);
                popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
                // The popup is shown only when the field already has text. An empty field shows
                // nothing until the user types.
                if (!edteditactschool.getText().toString().equals("")) {
                    AddEditActvitySchoolDataOnPopUp();
                }
            }
        });
        edteditactschool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { if (!edteditactschool.getText().toString().equals("")) {
                AddEditActvitySchoolDataOnPopUp();
            }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is not filtered, so the adapter keeps the full list built in
                // onTextChanged.
                if (!editable.toString().equals("")) {
                    filter(editable.toString());
                }
            }
        });
        edteditactperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEditActvityPersonDataOnPopUp();
            }
        });
        btneditactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, tapping Done does nothing and shows no message. Online without a known
                // address, it restarts the location chain, and the user must tap again once a fix
                // has arrived.
                if (chkconnection.CheckInternetConnection()) {
                    if(currentLocation!=null)
                    {
                        EditTaskApiCall();
                    }else{
                        isPermissionGranted();
                    }
                }
            }

        });
        edteditactdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker();
            }
        });
        // Each choice of visit type rewrites the flags, amount fields and visible sections through
        // GetDataFromRadioGroup.
        rdogroupedit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                GetDataFromRadioGroup(checkedId);
            }
        });
        edteditactivitysp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEditActivitySalesPersonDataOnPopup();
            }
        });
        // payment_received must be non-null here, which GetDataFromAnotherScreens ensures for both
        // screen types it handles. payment_type first comes from the checked radio, then from the
        // text of whichever radio the user taps.
        if(payment_received.equals("true")) {
            setDataPaymentReceived();
            rdogroupepayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("Condition123", "inoutcheckidCondition:" + checkedId);
                    Log.d("OnCheck", "eleid:" + R.id.rdocash);
                RadioButton rb = findViewById(checkedId);
                rb.setChecked(true);
                payment_type = rb.getText().toString();
                Log.d("RadioValue", "SelectedRadioText:" + rb.getText());
                }
        });
        }

        // The payment and donation listeners write the same payment_type field, so whichever group
        // changes last decides the value sent.
        if(donation_ereceived.equals("true")) {
            setDataDonationReceived();
            rdogroupedit_donationtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    RadioButton rb = findViewById(checkedId);
                    rb.setChecked(true);
                    payment_type = rb.getText().toString();
                    Log.d("RadioValuefordonation", "SelectedRadioText:" + rb.getText());

                }
            });
        }
        // The filled and unfilled star images form a pair, and only one of them is visible at a
        // time. Tapping the filled star unstars the school ("0"), and tapping the unfilled one
        // stars it ("1"). The value goes to the API as schoolstar.
        imgfillstar_eschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgunfillstar_eschool.setVisibility(View.VISIBLE);
                imgfillstar_eschool.setVisibility(View.GONE);
                schoolstar="0";
            }
        });
        imgfillstar_eperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgunfillstar_eperson.setVisibility(View.VISIBLE);
                imgfillstar_eperson.setVisibility(View.GONE);
                memberstar="0";
            }
        });
        imgunfillstar_eperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgfillstar_eperson.setVisibility(View.VISIBLE);
                imgunfillstar_eperson.setVisibility(View.GONE);
                memberstar="1";
            }
        });
        imgunfillstar_eschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgfillstar_eschool.setVisibility(View.VISIBLE);
                imgunfillstar_eschool.setVisibility(View.GONE);
                schoolstar="1";
            }
        });
    }
    /**
     * Lists all sales persons in a popup over the sales person field. Picking one stores spid and
     * spname and reloads the school list for that sales person. The schoolid picked earlier is
     * kept.
     */
    private void AddEditActivitySalesPersonDataOnPopup() {
        edteditactivitysp.setFocusable(false);
        // getLocationOnScreen fills in the field's top-left corner as x and y. showAtLocation with
        // NO_GRAVITY treats them as absolute offsets, so the popup's corner lands exactly on the
        // field's corner.
        int[] location = new int[2];
        edteditactivitysp.getLocationOnScreen(location);
        View popUpView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        PopupWindow popUp = new PopupWindow(popUpView, edteditactivitysp.getWidth(), 350, false);
        popUp.setTouchable(true);
        // A focusable popup receives the back key, and outside taps dismiss it.
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        spadapter = new SalesPersonListAdapter(ctx, splist, popUp, new SalesPersonListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String id, String name) {
                edteditactivitysp.setText(name);
                spid = id;
                spname = name;
                model.clear();
                model=handler.getschoollistfromspiddata(spid);
                Log.d("schoolist123",model.toString()+" "+spid);
                popUp.dismiss();
            }
        });
        RecyclerView rcv = popUpView.findViewById(R.id.recspinnerlist);
        rcv.setLayoutManager(new LinearLayoutManager(ctx));
        rcv.setAdapter(spadapter);
        // txtname in the shared spinner_list layout is the list's add entry. It is hidden here and
        // shown only for meeting persons.
        txtadd = popUpView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        popUp.showAtLocation(popUpView, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /**
     * Applies one visit type by running four independent checks, each either setting its own flag
     * to "true" or clearing it. For example, picking payment runs the order check's else branch,
     * which sets orderreceived "false" and no_of_copies "null". The payment branch then sets
     * payment_received "true", and the donation check's else branch sets donation_ereceived
     * "false". Exactly one type ends up "true".
     */
    private void GetDataFromRadioGroup(int checkedId) {
        if (checkedId == R.id.chkorderedit) {
            linorderedit.setVisibility(View.VISIBLE);
            orderreceived = "true";
            // Read at the moment of selection. EditTaskApiCall reads the copies field again before
            // sending.
            no_of_copies = edtno_of_copies2.getText().toString();
            edtamount_of_payment2.setText("");
        } else if (checkedId != R.id.chkorderedit){
            linorderedit.setVisibility(View.GONE);
            orderreceived = "false";
            no_of_copies ="null";
        } if (checkedId == R.id.chkpaymentedit) {
            Log.d("inthe123", "payment");
            linpaymentedit.setVisibility(View.VISIBLE);
            linepayment3.setVisibility(View.VISIBLE);
            payment_received = "true";
            amount = edtamount_of_payment2.getText().toString();
            edtno_of_copies2.setText("");
            edtamount_of_edonation.setText("");
            // Resetting the donation type to Cash means a later switch to donation starts from a
            // known radio.
            rdoedit_donationcash.setChecked(true);
            // payment_type is first taken from the payment radio already checked. The listener
            // attached next follows later taps, using the radio's displayed text.
            setDataPaymentReceived();
            rdogroupepayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("Condition123", "incheckidCondition:" + checkedId);
                    RadioButton rb = findViewById(checkedId);
                    payment_type = rb.getText().toString();
                    selectedcheckedid=checkedId;
                }
            });


        } else if (checkedId != R.id.chkpaymentedit) {
            linpaymentedit.setVisibility(View.GONE);
            linepayment3.setVisibility(View.GONE);
            payment_received = "false";
            amount ="null";
            payment_type="null";
        }
        // General clears both text fields, resets both type groups to cash and hides every
        // optional section, on top of what the else branches above already did.
        if (checkedId == R.id.chkgeneraledit) {
            Log.d("inthe123", "general");
            orderreceived = "false";
            no_of_copies = "null";
            linorderedit.setVisibility(View.GONE);
            payment_received="false";
            amount="null";
            payment_type="null";
            edtno_of_copies2.setText("");
            edtamount_of_payment2.setText("");
            rdoecash.setChecked(true);
            linpaymentedit.setVisibility(View.GONE);
            linepayment3.setVisibility(View.GONE);
            donation_ereceived = "false";
            donation_eamount = "null";
            donation_epayment_type = "null";
            edtamount_of_edonation.setText("");
            rdoedit_donationcash.setChecked(true);
            lindonationedit.setVisibility(View.GONE);
            lineditdonation2.setVisibility(View.GONE);
        }
        if (checkedId == R.id.chkdonationedit) {
            Log.d("inthe123", "donation");
            lindonationedit.setVisibility(View.VISIBLE);
            lineditdonation2.setVisibility(View.VISIBLE);
            donation_ereceived = "true";
            edtno_of_copies2.setText("");
            edtamount_of_payment2.setText("");
            rdoecash.setChecked(true);
            // payment_type now comes from the donation radios, replacing any value left by the
            // payment section.
            setDataDonationReceived();
            rdogroupedit_donationtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                public void onCheckedChanged(RadioGroup group, int checkedId) {

                   RadioButton rb = findViewById(checkedId);
                      payment_type = rb.getText().toString();
                    selectedcheckedid=checkedId;
                }
            });
        } else if (checkedId != R.id.chkdonationedit) {
            lindonationedit.setVisibility(View.GONE);
            lineditdonation2.setVisibility(View.GONE);
            donation_ereceived = "false";
            donation_eamount ="null";
            donation_epayment_type="null";
        }
    }
    /**
     * Maps the checked donation radio to "Cash", "Cheque" or "DD". With none checked, payment_type
     * keeps its value. Only null skips the mapping, so a "false" flag still goes through.
     */
    private void setDataDonationReceived() {
        if (donation_ereceived != null) {
            if (rdoedit_donationcash.isChecked()) {
                payment_type = "Cash";
            } else if (rdoedit_donationcheque.isChecked()) {
                payment_type = "Cheque";
            } else if (rdoedit_donationdd.isChecked()) {
                payment_type = "DD";
            }
        }
    }
    /**
     * Keeps the schools whose name or school code contains the text, ignoring case. For example,
     * "ab" matches a school named "Abc School" through the lower-case comparison. With no match
     * the adapter gets an empty list. The adapter was built by onTextChanged just before, so it
     * exists whenever this runs.
     */
    private void filter(String text) {
        ArrayList<SchoollistModel> filteredList = new ArrayList<>();
        for (SchoollistModel item : model) {
            if (item.getName().toLowerCase().contains(text.toLowerCase()) || item.getName().toUpperCase().contains(text.toUpperCase()) || item.getSchoolcode().toLowerCase().contains(text.toLowerCase()) || item.getSchoolcode().toUpperCase().contains(text.toUpperCase())) {
                filteredList.add(item);
            }
        }
        adapter.updateList(filteredList);
    }
    /**
     * Copies the reason and location text and the amount or copies field into the fields, then
     * picks the visit type in a fixed order: order, payment, donation, general. Each branch checks
     * the fields that type needs and, when they pass, starts APICall. Otherwise it shows a toast.
     * For a payment visit, orderreceived "false" skips the first branch, and the second one sends
     * only if the amount text is not empty.
     */
    private void EditTaskApiCall() {
        reason = edteditactreason.getText().toString();
        location = edteditactlocation.getText().toString();
        if(payment_received=="true"){
            amount = edtamount_of_payment2.getText().toString();
        }else if(donation_ereceived=="true"){
            amount = edtamount_of_edonation.getText().toString();
        } else {
            no_of_copies = edtno_of_copies2.getText().toString();
        }if(payment_type==null){
            payment_type="cash";
        }
            Log.d("Data123", userid +" " + taskid + " " + schoolid + " " + reason + " " +  personid + " "+ location + " " + date +" "+orderreceived+" "+no_of_copies+" "+payment_received+" "+amount+"  "+payment_type+" "+spid+" "+schoolstar+" " +memberstar+" "+donation_ereceived);
            Log.d("Data123", payment_received+" "+amount+"  "+payment_type+" "+spid+" "+schoolstar+" "+memberstar+" "+donation_ereceived);
            if(orderreceived!=null&&!orderreceived.equals("false")) {
                Log.d("inthe", "orderreceived");
                Log.d("EditActvitydata", userid + "  " + schoolid + "  " + taskid + "  " + reason + "  " + personid + "  " + location + "  " + date + "  " + orderreceived + "  " + no_of_copies + "  " + payment_received + "  " + amount + "    " + payment_type+" "+spid+" "+ schoolstar+" "+ memberstar+" "+donation_ereceived);
                // An order needs a copies count, while the amount may hold anything, including the
                // "null" marker.
                if (userid != null && apitoken != null && taskid != null && schoolid != null && !reason.isEmpty() && personid!= null && !location.isEmpty() && !date.isEmpty() && orderreceived != null && !no_of_copies.isEmpty() && spid!=null && schoolstar!=null &&  memberstar!= null) {
                    // doInBackground reads these 17 values by position, 0 to 16. Adding or moving
                    // one means changing all four execute calls and the index list there.
                    new APICall().execute(userid, apitoken, taskid, schoolid, reason, personid, location, date, orderreceived, no_of_copies, payment_received, amount, payment_type, spid, schoolstar, memberstar, donation_ereceived);
                } else {
                    Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
                }
            } else if(payment_received!=null&&!payment_received.equals("false")) {
                Log.d("inthe", "payment received");
                Log.d("EditActvitydata", userid + "  " + schoolid + "  " + taskid + "  " + reason + "  " + personid + "  " + location + "  " + date + "  " + orderreceived + "  " + no_of_copies + "  " + payment_received + "  " + amount + "    " + payment_type+" "+spid+" "+ schoolstar+" "+ memberstar+" "+donation_ereceived);
                // A payment needs a non-empty amount and a payment_type. The type is never null at
                // this point, since the step above supplies "cash".
                if (userid != null && apitoken != null && taskid != null && schoolid != null && !reason.isEmpty() && personid!= null && !location.isEmpty() && !date.isEmpty() && payment_received != null && !amount.isEmpty() && payment_type != null&& spid!=null && schoolstar!=null &&  memberstar!= null) {
                    new APICall().execute(userid, apitoken, taskid, schoolid, reason, personid, location, date, orderreceived, no_of_copies, payment_received, amount, payment_type, spid, schoolstar, memberstar, donation_ereceived);
                } else {
                    Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
                }
            } else if(donation_ereceived!=null&&!donation_ereceived.equals("false")) {
                Log.d("inthe", "donation received");
                Log.d("EditActvitydata", userid + "  " + schoolid + "  " + taskid + "  " + reason + "  " + personid + "  " + location + "  " + date + "  " + orderreceived + "  " + no_of_copies + "  " + payment_received + "  " + amount + "    " + payment_type+" "+spid+" "+ schoolstar+" "+ memberstar+" "+donation_ereceived);
                // A donation uses the same amount field, which was filled from the donation text
                // above.
                if (userid != null && apitoken != null && taskid != null && schoolid != null && !reason.isEmpty() && personid!= null && !location.isEmpty() && !date.isEmpty() && donation_ereceived != null && !amount.isEmpty() && payment_type != null&& spid!=null && schoolstar!=null &&  memberstar!= null && donation_ereceived != null) {
                    new APICall().execute(userid, apitoken, taskid, schoolid, reason, personid, location, date, orderreceived, no_of_copies, payment_received, amount, payment_type, spid, schoolstar, memberstar, donation_ereceived);
                } else {
                    Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
                }
            }else if(orderreceived.equals("false")&&payment_received.equals("false")) {
                Log.d("inthe", "general");
                Log.d("EditActvitydata", userid + "  " + schoolid + "  " + taskid + "  " + reason + "  " + personid + "  " + location + "  " + date + "  " + orderreceived + "  " + no_of_copies + "  " + payment_received + "  " + amount + "    " + payment_type+" "+spid+" "+ schoolstar+" "+ memberstar+" "+donation_ereceived);
                if (userid != null && apitoken != null && taskid != null && schoolid != null && !reason.isEmpty() && personid!= null && !location.isEmpty() && !date.isEmpty()&& spid!=null && schoolstar!=null &&  memberstar!= null ) {
                    new APICall().execute(userid, apitoken, taskid, schoolid, reason, personid, location, date, orderreceived, no_of_copies, payment_received, amount, payment_type, spid, schoolstar, memberstar, donation_ereceived);
                } else {
                    Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("EditActvitydata", userid + "  " + schoolid + "  " + taskid + "  " + reason + "  " + personid + "  " + location + "  " + date + "  " + orderreceived + "  " + no_of_copies + "  " + payment_received + "  " + amount + "    " + payment_type+" "+spid+" "+ schoolstar+" "+ memberstar+" "+donation_ereceived);
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Converts the display form "dd MMM,yyyy, hh:mm a" into the API form "yyyy-MM-dd HH:mm:ss", so
     * a time shown as 02:30 PM becomes 14:30:00. Both formats use the default locale, so month
     * names must match the device language. Text that does not fit the pattern is logged, and null
     * is returned.
     */
    public String parsedate(String stringDate){
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(stringDate);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;

    }
    /**
     * Sends the edited activity to the server off the main thread, then shows the reply and,
     * once it is saved, returns to the activity list.
     */
    private class APICall extends AsyncTask<String, String, String> {
        /**
         * Stays empty when the request throws IOException. onPostExecute then fails to parse it
         * and shows its fallback message.
         */
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog that cannot be cancelled blocks the form while the request runs, and
            // onPostExecute closes it.
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The first 17 arguments come from execute in order. currentLocation, latitude and
                // longitude are read from the activity fields when the background work runs, not
                // when it was started.
                result = parsingData.EditTaskApiCall(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6], strings[7], strings[8], strings[9], strings[10], strings[11], strings[12], strings[13], strings[14],strings[15],strings[16],currentLocation,latitude,longitude);

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("edittaskapi",""+e);
            }
            Log.d("Resultedittaskapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Each field starts empty, so a reply without a "success" key never counts as saved.
            String sucess = "", msg = "", data = "";
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // When the request threw, result is "" and the JSONObject constructor throws, so the
            // toast below says the changes were not saved.
            try {
                JSONObject jObject = new JSONObject(s);
                sucess = jObject.getString("success");
                msg = jObject.getString("message");
                // getString throws on a missing key, so the values read before that point are
                // kept. A reply with success "1" and a message but no "data" key is therefore
                // still treated as saved, and the server's message is shown.
                data = jObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
                if (msg.isEmpty()) {
                    msg = "Could not save the changes, please try again";
                }
            }
            // Both outcomes show msg, the server's message or the one set above; only the check
            // on "1" differs.
            if (sucess.equals("1")) {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
            // Navigation to DisplayAllActivity and finish() happen once the edit is saved and the
            // device is online; otherwise the form stays with the changes. FLAG_ACTIVITY_CLEAR_TOP
            // reuses an existing DisplayAllActivity and drops the screens above it.
            if (sucess.equals("1") && chkconnection.CheckInternetConnection()) {
                Intent iintent = new Intent(ctx, DisplayAllActivity.class);
                iintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iintent);
                finish();
            }

        }
    }

    /**
     * Opens a date dialog that starts on today. Choosing a date stores the display date and the
     * API date, then opens the time dialog. The form field and date change only once a time is
     * chosen, so cancelling the time dialog leaves them as they were.
     */
    private void datePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                date_time = formatDate(year, monthOfYear, dayOfMonth);
                // The picker's month is 0-based, hence the +1, and no part is zero-padded, so day
                // 5 of March gives "...-3-5".
                dateforapi = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                timePicker();
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }
    /**
     * setTimeInMillis(0) clears the time fields, so only year, month and day reach the "dd MMM
     * ,yyyy" display pattern, which is formatted in the default locale.
     */
    private static String formatDate(int y, int m, int d) {
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(0);
        mCal.set(y, m, d);
        Date dt = mCal.getTime();

        return new SimpleDateFormat("dd MMM ,yyyy").format(dt);
    }

    /**
     * Opens a 12-hour time dialog that starts on the current time. Choosing a time writes the full
     * display text to the date field and the API value to date.
     */
    private void timePicker() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // mHour and mMinute keep the 24-hour values before hour is rewritten for display,
                // and the API string needs them.
                mHour = hour;
                mMinute = minute;
                String am_pm = "";
                String date_Format = "";
                // 24-hour to 12-hour: 0 becomes 12 AM, 12 stays 12 PM, and 14 becomes 2 PM.
                // Minutes under 10 get a leading zero, so 14:07 displays as "2:07 PM".
                if (hour >= 12) {
                    if (hour > 12) hour -= 12;
                    am_pm = "PM";
                    date_Format = String.valueOf(hour);
                } else {
                    if (hour == 0) hour = 12;
                    am_pm = "AM";
                    date_Format = String.valueOf(hour);
                }

                if (minute < 10) {
                    date_Format += ":0" + minute;
                } else {
                    date_Format += ":" + minute;
                }
                edteditactdate.setText(date_time + " " + date_Format + " " + am_pm);
                // The API value is dateforapi and the 24-hour time, for example "...-3-5 14:7:00".
                date = dateforapi + " " + mHour + ":" + mMinute + ":00";
            }
            // Set Current Time
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Lists the meeting persons of the current school. Picking one fills the person, contact and
     * designation and sets the person star. The list's add entry opens AddnewMeetingPerson with
     * the whole form state.
     */
    @SuppressLint("ResourceType")
    private void AddEditActvityPersonDataOnPopUp() {
        edteditactperson.setFocusable(false);

        int[] location = new int[2];
        edteditactperson.getLocationOnScreen(location);
        View popUpView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        PopupWindow popUp = new PopupWindow(popUpView, edteditactperson.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

        MeetingPersonListAdapter adapter = new MeetingPersonListAdapter(ctx, person, popUp, new MeetingPersonListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String personid, String name, String mobile, String designation,String memberstar) {
                edteditactperson.setText(name);
                // The callback parameters shadow the fields of the same names, so the fields are
                // reached through EditActivity.this.
                EditActivity.this.personid = personid;
                txteditactcontact.setText(mobile);
                txteditactdesignation.setText(designation);
                EditActivity.this.memberstar = memberstar;
                Log.d("memberstar123", EditActivity.this.memberstar);

                // memberstar from the adapter decides which star image shows, and "1" means
                // starred.
                if (EditActivity.this.memberstar.equals("1")) {
                    imgfillstar_eperson.setVisibility(View.VISIBLE);
                    imgunfillstar_eperson.setVisibility(View.GONE);
                } else {
                    imgunfillstar_eperson.setVisibility(View.VISIBLE);
                    imgfillstar_eperson.setVisibility(View.GONE);
                }
                popUp.dismiss();
            }
        });
        RecyclerView rcv = popUpView.findViewById(R.id.recspinnerlist);
        rcv.setLayoutManager(new LinearLayoutManager(ctx));
        rcv.setAdapter(adapter);
        txtadd = popUpView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.VISIBLE);
        // The extra keys must stay identical to the ones GetDataFromAnotherScreens reads, so that
        // form state sent out this way can be read back. Nothing is sent while offline.
        txtadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent iintent = new Intent(ctx, AddnewMeetingPerson.class);
                    iintent.putExtra("screentype", "EditActvity");
                    iintent.putExtra("taskid", taskid);
                    iintent.putExtra("schoolname", schoolname);
                    iintent.putExtra("actvityschoolid", schoolid);
                    iintent.putExtra("datetime", datefromintent);
                    // reason and location are the field values from the intent or from the last
                    // Done tap, not the text currently in the form.
                    iintent.putExtra("reason", reason);
                    iintent.putExtra("personname", personnm);
                    iintent.putExtra("personid", personid);
                    iintent.putExtra("designation", designation);
                    iintent.putExtra("location", EditActivity.this.location);
                    iintent.putExtra("personmobile", mobile);
                    iintent.putExtra("orderrecevied", orderreceived);
                    iintent.putExtra("noofcopies", no_of_copies);
                    iintent.putExtra("paymentreceived", payment_received);
                    iintent.putExtra("amount", amount);
                    iintent.putExtra("paymenttype", payment_type);
                    iintent.putExtra("spid", spid);
                    iintent.putExtra("spname", spname);
                    iintent.putExtra("donation_received", donation_ereceived);
                    iintent.putExtra("schoolstar", schoolstar);
                    iintent.putExtra("memberstar", memberstar);
                    startActivity(iintent);
                }
            }
        });
        popUp.showAtLocation(popUpView, Gravity.NO_GRAVITY, location[0], location[1]);
    }
    /**
     * Shows the school list in the popUp and mView created by the school field's click listener.
     * Picking a school sets schoolid and schoolstar, reloads that school's meeting persons and
     * fills the location from the school's own location.
     */
    private void AddEditActvitySchoolDataOnPopUp() {
        edteditactschool.setFocusable(true);

        int[] location = new int[2];
        edteditactschool.getLocationOnScreen(location);
        adapter = new SchoolListAdapter(ctx, model, popUp, new SchoolListAdapter.OnItemClicked() {
            @Override
            public void onItemClick( String schoolid,String name, String schoolcode, String location,String schoolstar) {
                // The field shows "code-name", and schoolname keeps that combined text for the
                // extras passed to AddnewMeetingPerson.
                edteditactschool.setText(schoolcode + "-" + name);
                EditActivity.this.schoolid = schoolid;
                EditActivity.this.schoolstar=schoolstar;
                schoolname= edteditactschool.getText().toString();

                if (EditActivity.this.schoolstar.equals("1")) {
                    imgfillstar_eschool.setVisibility(View.VISIBLE);
                    imgunfillstar_eschool.setVisibility(View.GONE);
                } else {
                    imgunfillstar_eschool.setVisibility(View.VISIBLE);
                    imgfillstar_eschool.setVisibility(View.GONE);
                }
                person.clear();
                person = handler.getpersonlistdata(schoolid);
                Log.d("personschoolidlist",""+person.toString());
                Log.d("personschoolidlist",""+schoolstar);
                // When the school's location is the String "null", the location field is left
                // editable and keeps its text. Otherwise it is filled from the school and locked
                // against touch editing.
                if(!"null".equals(location)) {
                    edteditactlocation.setFocusableInTouchMode(false);
                    edteditactlocation.setText(location);
                }else{
                    edteditactlocation.setFocusableInTouchMode(true);
                }
                popUp.dismiss();
            }
        });
        RecyclerView rcv = mView.findViewById(R.id.recspinnerlist);
        rcv.setLayoutManager(new LinearLayoutManager(ctx));
        rcv.setAdapter(adapter);
        txtadd = mView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        // Offset 100 px down from the field's top-left corner, unlike the other two popups, which
        // open exactly on their field.
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] + 100);
    }

    /**
     * Maps the checked payment radio to "Cash", "Cheque" or "DD". With none checked, payment_type
     * keeps its value.
     */
    private void setDataPaymentReceived() {
        if (payment_received != null) {
            if (rdoecash.isChecked()) {
                payment_type = "Cash";
            } else if (rdoecheque.isChecked()) {
                payment_type = "Cheque";
            } else if (rdoedd.isChecked()) {
                payment_type = "DD";
            }
        }
    }
    /**
     * Binds every view and creates the database, connection and API helpers. The intent and
     * stored-user reads come last because GetDataFromAnotherScreens writes into the views bound
     * above.
     */
    private void allocatememory() {
        handler =new DatabaseHandler(ctx);
        txteditactcontact = findViewById(R.id.txteditactcontact);
        edteditactdate = findViewById(R.id.edteditactdate);
        edteditactreason = findViewById(R.id.edteditactreason);
        edteditactlocation = findViewById(R.id.edteditactlocation);
        txteditactdesignation = findViewById(R.id.txteditactdesignation);
        edteditactperson = findViewById(R.id.edteditactperson);
        edteditactschool = findViewById(R.id.edteditactschool);
        edteditactivitysp=findViewById(R.id.edteditactivitysaleperson);
        btneditactivity = findViewById(R.id.btndoneeditactvity);

        backeditactivity = findViewById(R.id.backeditactvity);
        chkorderedit = findViewById(R.id.chkorderedit);
        chkpaymentedit = findViewById(R.id.chkpaymentedit);
        rdogroupepayment = findViewById(R.id.rdogroupepaymenttype);
        rdoecash = findViewById(R.id.rdoecash);

        chkconnection=new CheckInternetConnection(ctx);
        rdoecheque = findViewById(R.id.rdoecheque);
        rdoedd = findViewById(R.id.rdoedd);
        chkpaymentedit = findViewById(R.id.chkpaymentedit);
        chkgeneraledit = findViewById(R.id.chkgeneraledit);
        linorderedit = findViewById(R.id.linorderedit);
        linpaymentedit = findViewById(R.id.linpaymentedit);
        lineditactvitymain = findViewById(R.id.lineditactvitymain);
        linepayment3 = findViewById(R.id.linepayment3);
        edtno_of_copies2 = findViewById(R.id.edtnum_of_copies2);
        edtamount_of_payment2 = findViewById(R.id.edtamount_of_payment2);
        rdogroupedit = findViewById(R.id.rdgroupeditactvity);

        rdoedit_donationcash = findViewById(R.id.rdoedit_donationcash);
        rdoedit_donationcheque = findViewById(R.id.rdoedit_donationcheque);
        rdoedit_donationdd = findViewById(R.id.rdoedit_donationdd);
        rdogroupedit_donationtype = findViewById(R.id.rdogroupedit_donationtype);
        chkdonationedit=findViewById(R.id.chkdonationedit);
        lindonationedit=findViewById(R.id.lindonationedit);
        lineditdonation2=findViewById(R.id.lineditdonation2);
        edtamount_of_edonation= findViewById(R.id.edtamount_of_edonation);
        imgfillstar_eperson=findViewById(R.id.imgfillstar_eperson);
        imgunfillstar_eperson=findViewById(R.id.imgunfillstar_esperson);
        imgfillstar_eschool=findViewById(R.id.imgfillstar_eschool);
        imgunfillstar_eschool=findViewById(R.id.imgunfillstar_eschool);
        parsingData = new ParsingData();
        GetDataFromAnotherScreens();
        GetSharedprefstoreData();
    }

    /**
     * Reads the user stored as JSON under "MyObject" and decodes it with Gson. userid and apitoken
     * are required by every branch of EditTaskApiCall.
     */
    private void GetSharedprefstoreData() {
        preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("MyObject", "");
        userdetails = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(userdetails.getUserid());
        apitoken = userdetails.getApitoken();
        Log.d("addnewactvitydata", userid);
    }

    /**
     * Handles two screen types, "Singleactivity" and "addnewmeetingperson". Both read the same
     * extras and fill the form, but they decide the visit type differently. Singleactivity takes
     * the first of the order, payment and donation extras that is non-null. addnewmeetingperson
     * takes the first flag equal to "true". Each flag then becomes the "true"/"false" String, and
     * the radios of the other types are disabled.
     */
    private void GetDataFromAnotherScreens() {
        String screenname = getIntent().getExtras().getString("screentype");
        Log.d("screenname123",screenname);
        if (screenname.equals("Singleactivity")) {
            schoolname = getIntent().getExtras().getString("schoolname");
            personnm = getIntent().getExtras().getString("personname");
            designation = getIntent().getExtras().getString("designation");
            location = getIntent().getExtras().getString("location");
            reason = getIntent().getExtras().getString("reason");
            datefromintent = getIntent().getExtras().getString("datetime");
            mobile = getIntent().getExtras().getString("personmobile");
            taskid=getIntent().getExtras().getString("taskid");
            orderreceived=getIntent().getExtras().getString("orderrecevied");
            no_of_copies=getIntent().getExtras().getString("noofcopies");
            payment_received=getIntent().getExtras().getString("paymentreceived");
            amount=getIntent().getExtras().getString("amount");
            payment_type=getIntent().getExtras().getString("paymenttype");
            schoolid=getIntent().getExtras().getString("actvityschoolid");
            personid=getIntent().getExtras().getString("personid");
            spid =getIntent().getExtras().getString("spid");
            spname =getIntent().getExtras().getString("spname");
            schoolstar =getIntent().getExtras().getString("schoolstar");
            memberstar =getIntent().getExtras().getString("memberstar");
            donation_ereceived =getIntent().getExtras().getString("donation_received");
            Log.d("SingleActvitydata",spid+" "+spname+" "+memberstar+" "+donation_ereceived+" "+schoolstar);
            edteditactivitysp.setText(spname);
            txteditactcontact.setText(mobile);
            edteditactdate.setText(datefromintent);
            edteditactreason.setText(reason);
            edteditactlocation.setText(location);
            txteditactdesignation.setText(designation);
            edteditactperson.setText(personnm);
            edteditactschool.setText(schoolname);
            edteditactdate.setText(datefromintent);
            // date ends up as parsedate's result, or null when the text does not parse, because
            // the inner assignment is overwritten straight away.
            date=parsedate(date=datefromintent);


            // Here any non-null order extra counts as an order, whatever its value. The other
            // three types are then disabled, so the visit type is fixed for this edit.
            if (orderreceived !=null) {
                Log.d("in123", "orderreceived");
                orderreceived = "true";
                linorderedit.setVisibility(View.VISIBLE);
                chkorderedit.setChecked(true);
                edtno_of_copies2.setText(no_of_copies);
                payment_received = "false";
                donation_ereceived = "false";
                amount ="null";
                payment_type="null";
                chkgeneraledit.setEnabled(false);
                chkpaymentedit.setEnabled(false);
                chkdonationedit.setEnabled(false);

            }else if(payment_received != null ){
                Log.d("in123", "paymentreceived");
                payment_received = "true";
                chkpaymentedit.setChecked(true);
                linpaymentedit.setVisibility(View.VISIBLE);
                linepayment3.setVisibility(View.VISIBLE);
                edtamount_of_payment2.setText(amount);
                orderreceived = "false";
                no_of_copies = "null";
                donation_ereceived = "false";
                // payment_type must be non-null here. Any value other than the three known ones
                // leaves every payment radio unchecked.
                if (payment_type.equals("Cash")) {
                    rdoecash.setChecked(true);
                } else if (payment_type.equals("Cheque")) {
                    rdoecheque.setChecked(true);
                } else if (payment_type.equals("DD")) {
                    rdoedd.setChecked(true);
                }
                chkgeneraledit.setEnabled(false);
                chkorderedit.setEnabled(false);
                chkdonationedit.setEnabled(false);

            }else if(donation_ereceived != null ){
                Log.d("in123", "donationreceived");
                donation_ereceived = "true";
                chkdonationedit.setChecked(true);
                lindonationedit.setVisibility(View.VISIBLE);
                lineditdonation2.setVisibility(View.VISIBLE);
                edtamount_of_edonation.setText(amount);
                orderreceived = "false";
                no_of_copies = "null";
                payment_received = "false";

                if (payment_type.equals("Cash")) {
                    rdoedit_donationcash.setChecked(true);
                } else if (payment_type.equals("Cheque")) {
                    rdoedit_donationcheque.setChecked(true);
                } else if (payment_type.equals("DD")) {
                    rdoedit_donationdd.setChecked(true);
                }
                chkgeneraledit.setEnabled(false);
                chkorderedit.setEnabled(false);
                chkpaymentedit.setEnabled(false);
            }else {
                Log.d("in123", "general");
                chkgeneraledit.setChecked(true);
                payment_received = "false";
                donation_ereceived = "false";
                amount ="null";
                payment_type="null";
                orderreceived = "false";
                no_of_copies ="null";
                chkpaymentedit.setEnabled(false);
                chkorderedit.setEnabled(false);
                chkdonationedit.setEnabled(false);
            }
            // schoolstar and memberstar must be non-null here, and only "1" shows the filled star.
            if(schoolstar.equals("1")) {
                imgfillstar_eschool.setVisibility(View.VISIBLE);
                imgunfillstar_eschool.setVisibility(View.GONE);
            }else{
                imgfillstar_eschool.setVisibility(View.GONE);
                imgunfillstar_eschool.setVisibility(View.VISIBLE);
            }
            if(memberstar.equals("1")) {
                imgfillstar_eperson.setVisibility(View.VISIBLE);
                imgunfillstar_eperson.setVisibility(View.GONE);
            }else{
                imgfillstar_eperson.setVisibility(View.GONE);
                imgunfillstar_eperson.setVisibility(View.VISIBLE);
            }
        }if (screenname.equals("addnewmeetingperson")) {
            schoolname = getIntent().getExtras().getString("schoolname");
            personnm = getIntent().getExtras().getString("personname");
            designation = getIntent().getExtras().getString("designation");
            location = getIntent().getExtras().getString("location");
            reason = getIntent().getExtras().getString("reason");
            datefromintent = getIntent().getExtras().getString("datetime");
            mobile = getIntent().getExtras().getString("personmobile");
            taskid=getIntent().getExtras().getString("taskid");
            orderreceived=getIntent().getExtras().getString("orderrecevied");
            no_of_copies=getIntent().getExtras().getString("noofcopies");
            payment_received=getIntent().getExtras().getString("paymentreceived");
            amount=getIntent().getExtras().getString("amount");
            payment_type=getIntent().getExtras().getString("paymenttype");
            schoolid=getIntent().getExtras().getString("actvityschoolid");
            personid=getIntent().getExtras().getString("personid");
            spid =getIntent().getExtras().getString("spid");
            spname =getIntent().getExtras().getString("spname");
            schoolstar =getIntent().getExtras().getString("schoolstar");
            memberstar =getIntent().getExtras().getString("memberstar");
            donation_ereceived =getIntent().getExtras().getString("donation_received");
            Log.d("Addnewmeetingpersondata",schoolid+" "+receiptid+" "+payment_received);
            edteditactivitysp.setText(spname);
            txteditactcontact.setText(mobile);
            edteditactdate.setText(datefromintent);
            edteditactreason.setText(reason);
            edteditactlocation.setText(location);
            txteditactdesignation.setText(designation);
            edteditactperson.setText(personnm);
            edteditactschool.setText(schoolname);
            edteditactdate.setText(datefromintent);
            date=parsedate(date=datefromintent);
            // In this block the extras are compared with "true", which matches the normalised
            // flags that the person popup's add entry puts into its intent.
            if (orderreceived.equals("true")) {
                orderreceived = "true";
                linorderedit.setVisibility(View.VISIBLE);
                chkorderedit.setChecked(true);
                edtno_of_copies2.setText(no_of_copies);
                payment_received = "false";
                amount ="null";
                payment_type="null";
                donation_ereceived = "false";
                chkgeneraledit.setEnabled(false);
                chkpaymentedit.setEnabled(false);
                chkdonationedit.setEnabled(false);

            }else if(payment_received.equals("true") ){
                payment_received = "true";
                chkpaymentedit.setChecked(true);
                linpaymentedit.setVisibility(View.VISIBLE);
                linepayment3.setVisibility(View.VISIBLE);
                edtamount_of_payment2.setText(amount);
                orderreceived = "false";
                no_of_copies = "null";
                donation_ereceived = "false";
                if (payment_type.equals("Cash")) {
                    rdoecash.setChecked(true);
                } else if (payment_type.equals("Cheque")) {
                    rdoecheque.setChecked(true);
                } else if (payment_type.equals("DD")) {
                    rdoedd.setChecked(true);
                }
                chkgeneraledit.setEnabled(false);
                // Unlike the Singleactivity block, the payment and donation branches here disable
                // only general and order, leaving the other money type selectable.
                chkorderedit.setEnabled(false);

            }else if(donation_ereceived.equals("true") ){
                donation_ereceived = "true";
                chkdonationedit.setChecked(true);
                lindonationedit.setVisibility(View.VISIBLE);
                lineditdonation2.setVisibility(View.VISIBLE);
                edtamount_of_edonation.setText(amount);
                orderreceived = "false";
                no_of_copies = "null";
                payment_received = "false";

                if (payment_type.equals("Cash")) {
                    rdoedit_donationcash.setChecked(true);
                } else if (payment_type.equals("Cheque")) {
                    rdoedit_donationcheque.setChecked(true);
                } else if (payment_type.equals("DD")) {
                    rdoedit_donationdd.setChecked(true);
                }
                chkgeneraledit.setEnabled(false);
                chkorderedit.setEnabled(false);
            }else {
                chkgeneraledit.setChecked(true);
                payment_received = "false";
                amount ="null";
                payment_type="null";
                orderreceived = "false";
                no_of_copies ="null";
                donation_ereceived = "false";
                chkpaymentedit.setEnabled(false);
                chkorderedit.setEnabled(false);
                chkdonationedit.setEnabled(false);
            }
            if(schoolstar.equals("1")) {
                imgfillstar_eschool.setVisibility(View.VISIBLE);
                imgunfillstar_eschool.setVisibility(View.GONE);
            }else{
                imgfillstar_eschool.setVisibility(View.GONE);
                imgunfillstar_eschool.setVisibility(View.VISIBLE);
            }
            if(memberstar.equals("1")) {
                imgfillstar_eperson.setVisibility(View.VISIBLE);
                imgunfillstar_eperson.setVisibility(View.GONE);
            }else{
                imgfillstar_eperson.setVisibility(View.GONE);
                imgunfillstar_eperson.setVisibility(View.VISIBLE);
            }
        }
    }

}
