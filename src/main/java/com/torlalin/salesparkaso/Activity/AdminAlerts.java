/*
 * Shows a list of admin alerts for a chosen year range, fetched from a server. onCreate first
 * binds views, reads the stored user id and token, and sets the default range (last year to the
 * current year). It then starts a background request and wires the click handlers. Each year
 * dialog updates one end of the range, rebuilds finalyear as "start-end", clears the list and
 * sends the request again. APICall shows a blocking progress dialog, runs
 * ParsingData.AlertListApiCall off the UI thread, and then fills the list from the JSON reply or
 * shows the server message in a toast.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.AdminAlertAdapter;
import com.torlalin.salesparkaso.Fragment.Main_Menu;
import com.torlalin.salesparkaso.Model.AdminAlertModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminAlerts extends AppCompatActivity {

    TextView txtyearalert, txtyearalert2;
    ImageView imgadminalertmenu;
    RecyclerView recadminalertlist;
    AdminAlertAdapter adapter;
    /**
     * Backing list handed to every AdminAlertAdapter. It is cleared before each new request and
     * appended to in onPostExecute, so results from two ranges never mix.
     */
    ArrayList<AdminAlertModel> adminalertmodel;
    Context ctx = this;
    /**
     * Passed as-is to Main_Menu when the menu opens.
     */
    String text = "adminalert";
    RelativeLayout relalertmenu, relyearalert;
    ParsingData parsingData;
    AdminAlertModel commsion;
    String apitoken, userid;
    CircleImageView imgalertprofile;
    DatabaseHandler handler;
    CheckInternetConnection chkconnection;
    CardView cardspinner, cardspinner2;
    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * Start and end years as shown on screen. They are joined by finalyear.
     */
    String startyear, enadyear;
    /**
     * Year range sent as the third request parameter, in the form "start-end". With current year Y
     * it starts as "Y-1" + "-" + "Y".
     */
    String finalyear;
    /**
     * Shared by both year dialogs. It is set to false by whichever dialog opens first.
     */
    Boolean firstYearSelection = true;


    /**
     * Scratch fields overwritten for each array element in onPostExecute. Only the values of the
     * last element remain afterwards.
     */
    String created_at, desc, title;
    int id_2;
    JSONObject dataobject = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_alerts);

        allocatememory();
        // Must run after allocatememory, which sets chkconnection, userid, apitoken and finalyear.
        // Without that order the request would go out with nulls.
        AlertsApiCall();
        SetEvents();
    }

    private void AlertsApiCall() {
        // When offline, no request is made and no message appears, so the list keeps whatever it
        // last showed.
        if(chkconnection.CheckInternetConnection()){
            // Parameter order matters: doInBackground reads strings[0] as user id, [1] as token
            // and [2] as the year range.
            new APICall().execute(userid, apitoken,finalyear);
            Log.d("dataalerts",userid+apitoken+finalyear);
        }
    }

    private void SetEvents() {
        // Loads the profile picture once, when the handlers are wired.
        ImageUrlGetFromDataBase();
        relalertmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_Menu menu = new Main_Menu(ctx, R.style.CustomAlertDialog,text,AdminAlerts.this);
                menu.show();
            }
        });

        imgalertprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });

        cardspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              OpenYearDialog1();
            }
        });

        cardspinner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               OpenYearDialog2();
            }
        });
    }

    /**
     * Lets the user pick the start year of the range, between 2019 and either the current year
     * (first opening) or the end year currently shown.
     */
    private void OpenYearDialog1() {
        final Dialog dialog;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        dialog = new Dialog(ctx,R.style.CustomAlertDialog2);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.year_dialog, null);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(v, layout);
        final Button button1 = dialog.findViewById(R.id.button1);
        final Button button2 = dialog.findViewById(R.id.button2);
        TextView txt = dialog.findViewById(R.id.year_text);
        txt.setText("Select Year");
        final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);
        // firstYearSelection is shared with OpenYearDialog2: only the first opening of either
        // dialog takes the first branch. The start year can always go down to 2019; later it
        // cannot pass the chosen end year.
        if (firstYearSelection) {
            nopicker.setMaxValue(currentYear);
            nopicker.setMinValue(2019);
            firstYearSelection =false;
        } else {
            // Bounds the start year by the end year shown on screen, so a start year later than
            // the end year cannot be picked.
            nopicker.setMaxValue(Integer.parseInt(txtyearalert2.getText().toString()));
            nopicker.setMinValue(2019);
        }        nopicker.setWrapSelectorWheel(false);
        // NumberPicker clamps out-of-range values. With wrapping off, a current year above the
        // end-year maximum is shown as that maximum. For example, if the end year is Y-1, the
        // picker starts at Y-1.
        nopicker.setValue(currentYear);
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming writes the year, rebuilds finalyear from both text views and
                // re-requests. Cancel (button2) only closes the dialog and leaves the range
                // unchanged.
                txtyearalert.setText(String.valueOf(nopicker.getValue()));
                dialog.dismiss();
                // Cleared before the request, otherwise onPostExecute would append the new alerts
                // after the old ones.
                adminalertmodel.clear();
                startyear = txtyearalert.getText().toString();
                enadyear = txtyearalert2.getText().toString();
                finalyear = startyear+"-"+enadyear;
                Log.d("finalyear",finalyear);
                AlertsApiCall();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lets the user pick the end year, between the start year shown on screen and the current
     * year. Both branches set the same bounds; the first one also resets the shared flag.
     */
    private void OpenYearDialog2() {
        final Dialog dialog;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        dialog = new Dialog(ctx,R.style.CustomAlertDialog2);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.year_dialog, null);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(v, layout);
        final Button button1 = dialog.findViewById(R.id.button1);
        final Button button2 = dialog.findViewById(R.id.button2);
        TextView txt = dialog.findViewById(R.id.year_text);
        txt.setText("Select Year");
        final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);
        if (firstYearSelection) {
            // Using the displayed start year as the minimum keeps the range from ending before it
            // starts.
            nopicker.setMinValue(Integer.parseInt(txtyearalert.getText().toString()));
            nopicker.setMaxValue(currentYear);
            firstYearSelection =false;
        } else {
            nopicker.setMinValue(Integer.parseInt(txtyearalert.getText().toString()));
            nopicker.setMaxValue(currentYear);
        }        nopicker.setWrapSelectorWheel(false);
        // The current year is the picker's maximum, so it always starts on the current year.
        nopicker.setValue(currentYear);
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtyearalert2.setText(String.valueOf(nopicker.getValue()));
                dialog.dismiss();
                adminalertmodel.clear();
                startyear = txtyearalert.getText().toString();
                enadyear = txtyearalert2.getText().toString();
                finalyear = startyear+"-"+enadyear;
                Log.d("finalyear",finalyear);
                AlertsApiCall();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads the profile picture URL stored in the local database and has Picasso load it into the
     * round profile image.
     */
    private void ImageUrlGetFromDataBase() {
        String img = handler.geturl().getProfilepic();
        Log.d("imageurl123",img);
        Picasso.with(ctx).load(img).into(imgalertprofile);
    }

    /**
     * Binds views, creates the helpers, sets the default year range and loads the saved user
     * credentials. Everything later depends on these fields.
     */
    private void allocatememory() {
        recadminalertlist = findViewById(R.id.recadminalertlist);
        cardspinner2 = findViewById(R.id.cardspinner2);
        cardspinner = findViewById(R.id.cardspinner);
        imgadminalertmenu = findViewById(R.id.imgadminalertmenu);
        imgalertprofile = findViewById(R.id.imgalertprofile);
        relalertmenu = findViewById(R.id.relalertmenu);
        relyearalert = findViewById(R.id.relyearalert);
        txtyearalert2 = findViewById(R.id.txtyearalert2);
        txtyearalert = findViewById(R.id.txtyearalert);

        adminalertmodel = new ArrayList<>();
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);
        // Default range is the previous year to the current year. For current year Y, the two text
        // views show Y-1 and Y.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int lastYear = currentYear-1;
        txtyearalert.setText(String.valueOf(lastYear));
        txtyearalert2.setText(String.valueOf(currentYear));
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // Expects a UserDetailsModel saved earlier as JSON under the key "MyObject" in the
        // "SaleSparkApp" preferences.
        String json = sharedPreferences.getString("MyObject", "");
        UserDetailsModel obj = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        Log.d("alertsdata",apitoken+" "+userid);

        // Builds the initial finalyear from the text views just set, so the first request uses the
        // default range.
        startyear = txtyearalert.getText().toString();
        enadyear = txtyearalert2.getText().toString();
        finalyear = startyear+"-"+enadyear;
    }

    /**
     * Runs one alert-list request. Parameters are user id, API token and year range; the result is
     * the raw response text.
     */
    private class APICall extends AsyncTask<String, String, String> {

        /**
         * Starts empty, so an IOException in doInBackground hands an empty string to
         * onPostExecute.
         */
        String result = "";
        Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the screen is blocked until onPostExecute dismisses it.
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
                result = parsingData.AlertListApiCall(strings[0], strings[1],strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("Resultalertsapi", "APICall: " + result + " 123");
            return result; }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The list is made visible only when the progress dialog was still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                recadminalertlist.setVisibility(View.VISIBLE);
            }
            // Defaults for when the reply is not JSON or lacks a key. An empty reply fails at the
            // JSONObject constructor, leaves success as "", and leads to a toast with an empty
            // message.
            String message  ="";
            String data = "";
            String success = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Compared as a string; getString turns a numeric 1 in the JSON into "1" too.
            if (success.equals("1")) {
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);
                    // Alerts are read from data.commissioninfo. Each element must have id,
                    // description, title and created_at, or the JSONException stops the loop and
                    // no adapter is set.
                    JSONArray arrayObj = dataobject.getJSONArray("commissioninfo");
                    Log.d("commsioninfo", "" + arrayObj);
                    for (int i = 0; i < arrayObj.length(); i++)
                    {
                        JSONObject object = arrayObj.getJSONObject(i);

                        id_2 = object.getInt("id");
                        desc = object.getString("description");
                        title = object.getString("title");
                        Log.d("commsioninfo", "" + title);
                        created_at = object.getString("created_at");

                        commsion = new AdminAlertModel();
                        commsion.setId(id_2);
                        commsion.setAlerttitle(title);
                        commsion.setAlertdescription(desc);
                        // Replaced by the display form; it becomes null if the server's timestamp
                        // does not match the expected pattern.
                        created_at = parsedate(created_at);
                        commsion.setAlertdate(created_at);

                        Log.d("arraylistdata",""+desc);
                        adminalertmodel.add(commsion);

                    }
                    // Reverses the server's order before display.
                    Collections.reverse(adminalertmodel);
                    // A new adapter is built on every successful reply. Item clicks open
                    // Single_AdminAlerts with the title, date, description and screen type
                    // "alerts".
                    adapter = new AdminAlertAdapter(ctx, adminalertmodel, new AdminAlertAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String adtitle, String addesc, String addate) {
                            Intent intent = new Intent(ctx, Single_AdminAlerts.class);
                            intent.putExtra("alerttitle", adtitle);
                            Log.d("title", adtitle);
                            intent.putExtra("alertdate", addate);
                            intent.putExtra("alertdesc", addesc);
                            intent.putExtra("screentype", "alerts");
                            ctx.startActivity(intent);
                        }
                    });

                    // A one-column grid, which lays out as a simple vertical list.
                    recadminalertlist.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recadminalertlist.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }

        }
        /**
         * Converts "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a" using the device locale, so
         * 14:07:00 becomes 02:07 PM. It returns null when parsing fails.
         */
        public String parsedate(String date) {
            String givenDateString = date;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            String format1 = null;
            try {
                format1 = output.format(sdf.parse(givenDateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return format1;
        }

    }
}
