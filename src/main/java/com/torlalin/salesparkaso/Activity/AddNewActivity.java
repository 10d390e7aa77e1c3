/*
 * The activity builds one visit record from three sources: lists read from the local database,
 * values carried back through its own launch extras, and a date-then-time picker chain. A
 * background location thread keeps the latest geocoded device address in volatile fields. Field
 * listeners write the chosen ids, names and star flags into member strings, and ShowStars and
 * ShowDate redraw the form from those strings. On submit, AddTaskApiCall checks those members,
 * passes sixteen positional strings to APICall, and APICall adds the current address and
 * coordinates in its background step. A successful reply then either chains to APICall2 or returns
 * to the list, and no submit is sent until RequestLocation has yielded an address.
 */
package com.torlalin.salesparkaso.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a school visit. The sales executive, school and meeting person are picked from the
 * lists that DisplayAllActivity synced into the local database (the sales executive chosen on the
 * dashboard, prefs "SEpref", comes first); the visit brings an order, a payment, a donation or
 * nothing (general); the stars mark the school and the person; the device's address is attached.
 * A payment or a donation then gets its receipt PDF. "Add new person" in the person list opens
 * AddnewMeetingPerson, which comes back here with the form's values in the same nine extras.
 */
public class AddNewActivity extends AppCompatActivity {
    /**
     * Used as the log tag and as the name of the location HandlerThread.
     */
    public static final String TAG = "AddNewActivity";
    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx = this;
    EditText spnaddactivitysaleperson, spnaddactivityschool, spnaddactivityperson, edtaddactivitylocation, edtaddactvityreason,
            edtaddactivitydate, edtnum_of_copies, edtamount_of_payment, edtamount_of_donation;
    ImageView backaddactivity, imgfillstar_school, imgunfillstar_school, imgfillstar_person, imgunfillstar_person;
    RadioGroup rdgroup, rdogrouppaymenttype, rdogroupdonation_paymenttype;
    LinearLayout linorder, linpayment, linpayment3, lindonation, lindonation2;
    Button btnadddactivity;
    ArrayList<SchoollistModel> schoollist;
    ArrayList<MeetingPersonModel> personlist;
    ArrayList<SalesPersonModel> splist;
    DatabaseHandler handler;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    PopupWindow popUp;
    LocationRequest locationRequest;
    LocationCallback locationCallback;
    HandlerThread locationThread;
    /**
     * Selection state, set by the list popups, the picker or the launch extras. Each stays null
     * until chosen, and submit refuses while spid, schoolid, personid or meetingdate is null.
     */
    String userid, apitoken, schoolid, schoolname, personid, personname, spid, spname, meetingdate;
    /**
     * Star flags kept as text: "1" draws the filled star, and any other value draws the empty one.
     */
    String schoolstar = "0", memberstar = "0";
    /**
     * Set in AddTaskApiCall and read again in APICall.onPostExecute, which uses them to decide
     * whether to send the receipt request and what to send in it.
     */
    String payment_received, donation_received, amount, paymenttype;
    /**
     * The location callback writes these on locationThread, while the UI thread and APICall's
     * background thread read them, hence volatile. currentLocation stays null until the first
     * geocode succeeds.
     */
    volatile String currentLocation, latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_activity);
        // allocatememory must run first: GetDataFromAnotherScreens needs the views and schoollist,
        // and its extras override the sales executive defaults read from prefs.
        allocatememory();
        GetDataFromAnotherScreens();
        SetEvents();
        // Location is requested at creation so that an address is usually ready by the time the
        // user submits.
        RequestLocation();
    }

    private void allocatememory() {
        spnaddactivitysaleperson = findViewById(R.id.spnaddactivitysaleperson);
        spnaddactivityschool = findViewById(R.id.spnaddactivityschool);
        spnaddactivityperson = findViewById(R.id.spnaddactivityperson);
        edtaddactivitylocation = findViewById(R.id.edtaddactivitylocation);
        edtaddactvityreason = findViewById(R.id.edtaddactvityreason);
        edtaddactivitydate = findViewById(R.id.edtaddactivitydate);
        edtnum_of_copies = findViewById(R.id.edtnum_of_copies);
        edtamount_of_payment = findViewById(R.id.edtamount_of_payment);
        edtamount_of_donation = findViewById(R.id.edtamount_of_donation);
        backaddactivity = findViewById(R.id.backaddactivity);
        imgfillstar_school = findViewById(R.id.imgfillstar_school);
        imgunfillstar_school = findViewById(R.id.imgunfillstar_school);
        imgfillstar_person = findViewById(R.id.imgfillstar_person);
        imgunfillstar_person = findViewById(R.id.imgunfillstar_person);
        rdgroup = findViewById(R.id.rdgroup);
        rdogrouppaymenttype = findViewById(R.id.rdogrouppaymenttype);
        rdogroupdonation_paymenttype = findViewById(R.id.rdogroupdonation_paymenttype);
        linorder = findViewById(R.id.linorder);
        linpayment = findViewById(R.id.linpayment);
        linpayment3 = findViewById(R.id.linpayment3);
        lindonation = findViewById(R.id.lindonation);
        lindonation2 = findViewById(R.id.lindonation2);
        btnadddactivity = findViewById(R.id.btnadddactivity);
        handler = new DatabaseHandler(ctx);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        // Both lists are read once here, so rows synced later appear only in a new instance of
        // this screen.
        schoollist = handler.getschoolistdata();
        splist = handler.getallsalepersonlistdata();
        // personlist stays empty until a school is chosen, so the person popup lists nobody before
        // that.
        personlist = new ArrayList<>();
        // Asks for high-accuracy fixes about every 60 s, accepting them as often as every 5 s. The
        // same request object also drives the settings check in RequestLocation.
        locationRequest = LocationRequest.create().setInterval(60000).setFastestInterval(5000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // The logged-in user is stored as Gson JSON under "MyObject"; only its id and token are
        // used here.
        UserDetailsModel userdetails = new Gson().fromJson(preferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(userdetails.getUserid());
        apitoken = userdetails.getApitoken();
        // The sales executive chosen on the dashboard is the default one.
        SharedPreferences sepref = getSharedPreferences("SEpref", MODE_PRIVATE);
        // Both values are null when no executive was chosen earlier. The field then stays empty,
        // and submit is blocked until one is picked from the list.
        spid = sepref.getString("seid", null);
        spname = sepref.getString("sename", null);
        spnaddactivitysaleperson.setText(spname);
    }

    /**
     * Coming back from AddnewMeetingPerson, the form is filled again from its extras, and the
     * school's persons, now with the new one, are reloaded from the database.
     */
    private void GetDataFromAnotherScreens() {
        Bundle extras = getIntent().getExtras();
        // A launch without "schoolid" keeps the defaults set in allocatememory and an empty form.
        if (extras == null || !extras.containsKey("schoolid")) {
            return;
        }
        schoolid = extras.getString("schoolid");
        schoolname = extras.getString("schoolname");
        personname = extras.getString("meetingpersonname");
        personid = extras.getString("meetingpersonid");
        meetingdate = extras.getString("datetime");
        // The executive carried in the extras replaces the one read from prefs.
        spid = extras.getString("spid");
        spname = extras.getString("spname");
        spnaddactivitysaleperson.setText(spname);
        spnaddactivityschool.setText(schoolname);
        spnaddactivityperson.setText(personname);
        edtaddactivitylocation.setText(extras.getString("location"));
        edtaddactvityreason.setText(extras.getString("reason"));
        // The date field is redrawn only when a date was carried back; otherwise it stays empty.
        if (meetingdate != null) {
            ShowDate();
        }
        // Looks up the school's star in the synced list; if no entry matches, the star stays at
        // "0". The person's star is not among the extras, so memberstar restarts at "0" as well.
        for (SchoollistModel school : schoollist) {
            if (school.getId().equals(schoolid)) {
                schoolstar = school.getSchoolstar();
            }
        }
        // The person list is read again so that it includes the person just added.
        personlist = handler.getpersonlistdata(schoolid);
        ShowStars();
    }

    private void SetEvents() {
        backaddactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // These fields open lists or pickers instead of the keyboard.
        spnaddactivitysaleperson.setFocusableInTouchMode(false);
        spnaddactivityschool.setFocusableInTouchMode(false);
        spnaddactivityperson.setFocusableInTouchMode(false);
        edtaddactivitydate.setFocusableInTouchMode(false);
        spnaddactivitysaleperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OpenListPopup assigns popUp before the adapter is built, so the adapter and the
                // click callback both receive the popup that is showing.
                RecyclerView list = OpenListPopup(spnaddactivitysaleperson);
                list.setAdapter(new SalesPersonListAdapter(ctx, splist, popUp, new SalesPersonListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String id, String name) {
                        spid = id;
                        spname = name;
                        spnaddactivitysaleperson.setText(name);
                        popUp.dismiss();
                    }
                }));
            }
        });
        spnaddactivityschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView list = OpenListPopup(spnaddactivityschool);
                list.setAdapter(new SchoolListAdapter(ctx, schoollist, popUp, new SchoolListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String id, String name, String schoolcode, String schoollocation, String star) {
                        schoolid = id;
                        // The shown name joins code and name, so code "S12" with name "Green
                        // Valley" gives "S12-Green Valley".
                        schoolname = schoolcode + "-" + name;
                        schoolstar = star;
                        spnaddactivityschool.setText(schoolname);
                        // A new school empties the person, whose list is now that school's.
                        personid = null;
                        personname = null;
                        spnaddactivityperson.setText("");
                        personlist = handler.getpersonlistdata(id);
                        // The string "null" means the school has no stored location.
                        if (!"null".equals(schoollocation)) {
                            edtaddactivitylocation.setText(schoollocation);
                        }
                        ShowStars();
                        popUp.dismiss();
                    }
                }));
            }
        });
        spnaddactivityperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView list = OpenListPopup(spnaddactivityperson);
                list.setAdapter(new MeetingPersonListAdapter(ctx, personlist, popUp, new MeetingPersonListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String id, String name, String mobile, String designation, String star) {
                        personid = id;
                        personname = name;
                        memberstar = star;
                        spnaddactivityperson.setText(name);
                        ShowStars();
                        popUp.dismiss();
                    }
                }));
                // Only the person popup shows the add row that OpenListPopup hides.
                TextView txtadd = popUp.getContentView().findViewById(R.id.txtname);
                txtadd.setVisibility(View.VISIBLE);
                txtadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popUp.dismiss();
                        // Passes the current selections, null ones included, under the keys that
                        // GetDataFromAnotherScreens reads back. "screentype" tells the next screen
                        // where to return.
                        Intent intent = new Intent(ctx, AddnewMeetingPerson.class);
                        intent.putExtra("screentype", "AddnewActivity");
                        intent.putExtra("schoolid", schoolid);
                        intent.putExtra("schoolname", schoolname);
                        intent.putExtra("meetingpersonname", personname);
                        intent.putExtra("meetingpersonid", personid);
                        intent.putExtra("location", edtaddactivitylocation.getText().toString());
                        intent.putExtra("reason", edtaddactvityreason.getText().toString());
                        intent.putExtra("datetime", meetingdate);
                        intent.putExtra("spid", spid);
                        intent.putExtra("spname", spname);
                        startActivity(intent);
                    }
                });
            }
        });
        edtaddactivitydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker();
            }
        });
        // One listener serves all four star images. Either school image toggles schoolstar, and
        // any other image toggles memberstar. "1" becomes "0" and anything else becomes "1", so a
        // null star taken from a list item turns into "1" on the first tap.
        View.OnClickListener starclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == imgfillstar_school || v == imgunfillstar_school) {
                    schoolstar = "1".equals(schoolstar) ? "0" : "1";
                } else {
                    memberstar = "1".equals(memberstar) ? "0" : "1";
                }
                ShowStars();
            }
        };
        imgfillstar_school.setOnClickListener(starclick);
        imgunfillstar_school.setOnClickListener(starclick);
        imgfillstar_person.setOnClickListener(starclick);
        imgunfillstar_person.setOnClickListener(starclick);
        // Only the sections that belong to the checked kind stay visible. Any other kind, such as
        // general, hides all five sections.
        rdgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                linorder.setVisibility(checkedId == R.id.chkorder ? View.VISIBLE : View.GONE);
                linpayment.setVisibility(checkedId == R.id.chkpayment ? View.VISIBLE : View.GONE);
                linpayment3.setVisibility(checkedId == R.id.chkpayment ? View.VISIBLE : View.GONE);
                lindonation.setVisibility(checkedId == R.id.chkdonation ? View.VISIBLE : View.GONE);
                lindonation2.setVisibility(checkedId == R.id.chkdonation ? View.VISIBLE : View.GONE);
            }
        });
        btnadddactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when online. Until an address has arrived, the location flow starts
                // again and the user taps again later.
                if (chkconnection.CheckInternetConnection()) {
                    // A tap with no address yet sends nothing. It only restarts the location flow,
                    // which also asks again for a permission that was denied.
                    if (currentLocation != null) {
                        AddTaskApiCall();
                    } else {
                        RequestLocation();
                    }
                }
            }
        });
    }

    /** A list popup below the field; the caller sets its adapter. Its "add" line is hidden. */
    private RecyclerView OpenListPopup(EditText field) {
        // getLocationOnScreen gives the field's top-left corner. The popup gets the field's width
        // and a fixed height of 350 px, and is drawn 100 px below that corner.
        int[] location = new int[2];
        field.getLocationOnScreen(location);
        View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        popUp = new PopupWindow(mView, field.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        // Together with the background drawable set next, this lets a touch outside the popup
        // close it.
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        mView.findViewById(R.id.txtname).setVisibility(View.GONE);
        RecyclerView list = mView.findViewById(R.id.recspinnerlist);
        list.setLayoutManager(new LinearLayoutManager(ctx));
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] + 100);
        return list;
    }

    private void ShowStars() {
        // Each star has two stacked images, and exactly one of each pair is visible.
        imgfillstar_school.setVisibility("1".equals(schoolstar) ? View.VISIBLE : View.GONE);
        imgunfillstar_school.setVisibility("1".equals(schoolstar) ? View.GONE : View.VISIBLE);
        imgfillstar_person.setVisibility("1".equals(memberstar) ? View.VISIBLE : View.GONE);
        imgunfillstar_person.setVisibility("1".equals(memberstar) ? View.GONE : View.VISIBLE);
    }

    /** The date picker opens on today; the time picker follows. */
    private void DatePicker() {
        // The current date and time serve only as the pickers' starting values.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // Writes the format ShowDate parses and the server receives. The picker's
                        // month is zero-based, so month 0 becomes "01", and the seconds are always
                        // "00". For example, hour 14 and minute 5 give "... 14:05:00".
                        meetingdate = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute);
                        ShowDate();
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Shows meetingdate ("yyyy-MM-dd HH:mm:ss", as sent) the way the activity list shows dates. */
    private void ShowDate() {
        try {
            // Converts 24-hour time to 12-hour with AM/PM, so 14:05:00 shows as "02:05 PM". The
            // month name follows the device locale. If parsing fails, the field keeps its previous
            // text.
            edtaddactivitydate.setText(new SimpleDateFormat("dd MMM,yyyy, hh:mm a")
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(meetingdate)));
        } catch (ParseException e) {
            Log.d(TAG, "" + e);
        }
    }

    /**
     * Location permission, then the device's location settings, then location updates; a
     * resolvable settings problem opens the system dialog (request code 12).
     */
    private void RequestLocation() {
        // Without fine-location permission the method asks for it and stops.
        // onRequestPermissionsResult resumes with code 666.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
            return;
        }
        LocationServices.getSettingsClient(this)
                .checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build())
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        StartLocationUpdates();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failure that has no resolution ends here silently: currentLocation
                        // stays null and the next submit tap tries again.
                        if (e instanceof ResolvableApiException) {
                            try {
                                ((ResolvableApiException) e).startResolutionForResult(AddNewActivity.this, 12);
                            } catch (IntentSender.SendIntentException ex) {
                                Log.d(TAG, "" + ex);
                            }
                        }
                    }
                });
    }

    /** Each fix sets the address (first line of the first geocoder match) and its coordinates. */
    @SuppressLint("MissingPermission")
    private void StartLocationUpdates() {
        // The previous callback is removed first, so repeated calls from a submit retry or a
        // settings result keep only one active callback.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        // The thread is created once, reused by later calls, and quit in onDestroy.
        if (locationThread == null) {
            locationThread = new HandlerThread(TAG);
            locationThread.start();
        }
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // This runs on locationThread, so the blocking Geocoder call stays off the UI
                // thread. In a batch, each successful lookup overwrites the fields, so the last
                // one wins. An IOException or an empty match keeps the earlier values.
                for (Location location : locationResult.getLocations()) {
                    try {
                        List<Address> addresses = new Geocoder(ctx, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            currentLocation = addresses.get(0).getAddressLine(0);
                            latitude = String.valueOf(location.getLatitude());
                            longitude = String.valueOf(location.getLongitude());
                        }
                    } catch (IOException e) {
                        Log.d(TAG, "" + e);
                    }
                }
            }
        };
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, locationCallback,
                locationThread.getLooper());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Updates are requested again whatever the result code is.
        if (requestCode == 12) {
            StartLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location resumes only when the first requested permission, fine location, was granted.
        // After a denial the location stays idle until a submit tap asks again.
        if (requestCode == 666 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            RequestLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Updates are removed before the thread quits, so no further fixes are posted to a looper
        // that is shutting down.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        if (locationThread != null) {
            locationThread.quitSafely();
        }
        super.onDestroy();
    }

    /**
     * Values that don't apply to the chosen kind of visit are sent as the text "null", as the edit
     * screen does. An order needs the copies, a payment or a donation its amount and payment type.
     */
    private void AddTaskApiCall() {
        String reason = edtaddactvityreason.getText().toString();
        String location = edtaddactivitylocation.getText().toString();
        // The value is -1 when no kind of visit is checked, which the check below rejects.
        int checked = rdgroup.getCheckedRadioButtonId();
        // Values that don't apply default to the text "null", so the isEmpty checks pass for them.
        // An order with copies "20" sends copies "20", amount "null", paymenttype "null", and both
        // received flags "false".
        String copies = "null";
        RadioGroup typegroup = null;
        amount = "null";
        paymenttype = "null";
        // The flags are sent as the text "true" or "false".
        payment_received = String.valueOf(checked == R.id.chkpayment);
        donation_received = String.valueOf(checked == R.id.chkdonation);
        if (checked == R.id.chkorder) {
            copies = edtnum_of_copies.getText().toString();
        } else if (checked == R.id.chkpayment) {
            amount = edtamount_of_payment.getText().toString();
            typegroup = rdogrouppaymenttype;
        } else if (checked == R.id.chkdonation) {
            amount = edtamount_of_donation.getText().toString();
            typegroup = rdogroupdonation_paymenttype;
        }
        if (typegroup != null) {
            // With no payment type checked, the id is -1 and findViewById returns null.
            // paymenttype then becomes "", which blocks submit.
            RadioButton rb = findViewById(typegroup.getCheckedRadioButtonId());
            paymenttype = rb == null ? "" : rb.getText().toString();
        }
        // Every required value is checked together, and any gap gives the same toast without
        // saying which field is missing.
        if (spid == null || schoolid == null || personid == null || reason.isEmpty() || location.isEmpty() || meetingdate == null
                || checked == -1 || copies.isEmpty() || amount.isEmpty() || paymenttype.isEmpty()) {
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
        } else {
            // The eighth argument is the order flag, "true" only when the order kind is checked.
            // Argument order must match the parameter order of ParsingData.AddTaskApiCall.
            new APICall().execute(userid, apitoken, schoolid, reason, personid, location, meetingdate, String.valueOf(checked == R.id.chkorder),
                    copies, payment_received, amount, paymenttype, donation_received, schoolstar, memberstar, spid);
        }
    }

    /** Back to the activity list, as the edit screen does. */
    private void OpenActivityList() {
        Intent intent = new Intent(ctx, DisplayAllActivity.class);
        // CLEAR_TOP returns to an existing list instance and removes the screens above it, and
        // finish() closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private static Dialog ShowProgress(Context ctx) {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can't be dismissed by the user. Each task's onPostExecute closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    /**
     * Sends the visit. A payment or a donation then asks for its receipt with the receipt number
     * from the reply; otherwise the list opens.
     */
    private class APICall extends AsyncTask<String, String, String> {
        /**
         * Stays "" when the request throws IOException. onPostExecute then fails to parse it and
         * shows the fallback message.
         */
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ShowProgress(ctx);
        }

        @Override
        protected String doInBackground(String... s) {
            try {
                // The address and coordinates are read here, on the background thread, so they are
                // the latest values at send time rather than at the tap.
                result = parsingData.AddTaskApiCall(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10], s[11], s[12],
                        s[13], s[14], s[15], currentLocation, latitude, longitude);
            } catch (IOException e) {
                Log.d(TAG, "" + e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // success and message are read before data. A reply with no data still keeps both, and
            // receipt_no then falls back to "" via optString.
            String success = "", message = "", receiptno = "";
            try {
                JSONObject object = new JSONObject(s);
                success = object.getString("success");
                message = object.getString("message");
                receiptno = object.getJSONObject("data").optString("receipt_no");
            } catch (JSONException e) {
                Log.d(TAG, "" + e);
                // The fallback replaces the message only when no message was read from the reply.
                if (message.isEmpty()) {
                    message = "Could not add the activity, please try again";
                }
            }
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            // Any value other than "1" keeps the user on the form with the message shown, so a
            // retry is possible.
            if (success.equals("1")) {
                if (payment_received.equals("true") || donation_received.equals("true")) {
                    // Sends amount, payment type, school and receipt number, in the order
                    // GenerateReceiptApiCall takes them.
                    new APICall2().execute(userid, apitoken, amount, paymenttype, schoolid, receiptno);
                } else {
                    OpenActivityList();
                }
            }
        }
    }

    /** Generates the receipt PDF of the visit just added, then opens the list, where it can be downloaded. */
    private class APICall2 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ShowProgress(ctx);
        }

        @Override
        protected String doInBackground(String... s) {
            try {
                result = parsingData.GenerateReceiptApiCall(s[0], s[1], s[2], s[3], s[4], s[5]);
            } catch (IOException e) {
                Log.d(TAG, "" + e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try {
                // The reply's message is shown when it parses. The list opens in every case,
                // including a failed request.
                Toast.makeText(ctx, new JSONObject(s).getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                Log.d(TAG, "" + e);
            }
            OpenActivityList();
        }
    }
}
