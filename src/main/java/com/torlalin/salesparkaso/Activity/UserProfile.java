/*
 * Binds the profile screen, reads the stored user's id and token, and loads the profile when there
 * is a connection. Each server call is an anonymous APICall subclass. Its run() makes the request
 * in the background behind a modal dialog, and its done() acts on the parsed answer on the main
 * thread. ShowProfile fills the screen and keeps userinfo and zonelist, which the edit dialog
 * reads to prefill its fields and fill the zone popup. onActivityResult copies picked images into
 * the cache and keeps them in profilepic or signfile until a save or upload sends them. A
 * successful edit also rewrites the stored user and the local database.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.torlalin.salesparkaso.Adapter.GenderListAdapter;
import com.torlalin.salesparkaso.Adapter.WorkingZoneListAdapter;
import com.torlalin.salesparkaso.Model.GenderlistModel;
import com.torlalin.salesparkaso.Model.SearchListModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.DatabaseHandler;
import com.torlalin.salesparkaso.util.ParsingData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's profile, opened from the profile picture at the top of the screens (no
 * extras): shows it (/userprofile), edits it with or without a new picture (/edituserprofile),
 * uploads a signature (/signature) and logs out (/logout, then the login screen).
 */
public class UserProfile extends AppCompatActivity {

    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * Request codes passed to PickImage. onActivityResult uses them to choose the cache file name
     * and which field and preview receive the copy.
     */
    static final int PICK_PICTURE = 1, PICK_SIGNATURE = 2;

    Context ctx = this;
    TextView txtusername, txtuemail, txtugender, txtupriphone, txtusphone, txtuaddress, txtuworking_zone;
    ImageView imgbackprofile, imguploadsign, imgcamera, imgsignature;
    View imgeditprofile, linredirectuploadsign;
    CircleImageView improfile;
    Button btnlogout;
    Dialog editdialog, signdialog;
    EditText edteditusername, edtedituseremail, edteditusergender, edtedtruserphone1, edtedtruserphone2, edtedtruseraddress, edtedtruserworkzone;
    /** The picture and the signature chosen, copied into the cache; null until one is chosen. */
    File profilepic, signfile;
    /**
     * zoneid is the working zone id sent on save. It is prefilled from working_zone_id and
     * replaced when a zone is picked in the popup.
     */
    String userid, apitoken, zoneid;
    /**
     * Null until ShowProfile succeeds. It prefills the edit form, and a successful signature
     * upload updates its "signature" value.
     */
    JSONObject userinfo;
    /**
     * Zones offered in the edit popup. ShowProfile clears and refills this list on each load, so
     * it follows the latest answer.
     */
    ArrayList<SearchListModel> zonelist = new ArrayList<>();
    UserDetailsModel obj;
    ParsingData parsingData;
    DatabaseHandler handler;
    CheckInternetConnection chkconnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        // allocatememory must come first, because SetEvents and ProfileApiCall use the views,
        // helpers, id and token it sets.
        allocatememory();
        SetEvents();
        // Without a connection the fields stay blank and userinfo stays null, so the edit button
        // does nothing.
        if (chkconnection.CheckInternetConnection()) {
            ProfileApiCall();
        }
    }

    private void allocatememory() {
        txtusername = findViewById(R.id.txtusername);
        txtuemail = findViewById(R.id.txtuemail);
        txtugender = findViewById(R.id.txtugender);
        txtupriphone = findViewById(R.id.txtupriphone);
        txtusphone = findViewById(R.id.txtusphone);
        txtuaddress = findViewById(R.id.txtuaddress);
        txtuworking_zone = findViewById(R.id.txtuworking_zone);
        imgbackprofile = findViewById(R.id.imgbackprofile);
        imgeditprofile = findViewById(R.id.imgeditprofile);
        improfile = findViewById(R.id.improfile);
        imguploadsign = findViewById(R.id.imguploadsign);
        linredirectuploadsign = findViewById(R.id.linredirectuploadsign);
        btnlogout = findViewById(R.id.btnlogout);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        obj = new Gson().fromJson(sharedPreferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void SetEvents() {
        imgbackprofile.setOnClickListener(v -> onBackPressed());
        imgeditprofile.setOnClickListener(v -> {
            // the form is filled from the profile, so it opens once the profile is shown
            if (userinfo != null) {
                OpenEditProfile();
            }
        });
        // The signature dialog opens without a connection check; the check happens when Upload is
        // tapped.
        linredirectuploadsign.setOnClickListener(v -> OpenUploadSignature());
        btnlogout.setOnClickListener(v -> {
            if (chkconnection.CheckInternetConnection()) {
                LogoutApiCall();
            }
        });
    }

    /** Shows the profile that /userprofile or /edituserprofile returned in data. */
    private void ShowProfile(String data) throws JSONException {
        // The same data shape comes back from both the load and the edit call: a "userinfo" object
        // plus a "zoneinfo" array.
        JSONObject object = new JSONObject(data);
        userinfo = object.getJSONObject("userinfo");
        txtusername.setText(userinfo.getString("name"));
        txtuemail.setText(userinfo.getString("email"));
        txtugender.setText(userinfo.getString("gender"));
        txtupriphone.setText(userinfo.getString("primary_mobile"));
        txtusphone.setText(userinfo.getString("secondary_mobile"));
        txtuaddress.setText(userinfo.getString("address"));
        txtuworking_zone.setText(userinfo.getString("working_zone"));
        zonelist.clear();
        JSONArray zones = object.getJSONArray("zoneinfo");
        for (int i = 0; i < zones.length(); i++) {
            zonelist.add(new SearchListModel(zones.getJSONObject(i).getString("name"), zones.getJSONObject(i).getString("id")));
        }
        // Picasso loads the URL into the view asynchronously, so the picture can appear after the
        // text.
        Picasso.with(ctx).load(userinfo.getString("profile_pic")).into(improfile);
        // An empty "signature" means none is stored, and imguploadsign is left as it is.
        if (!userinfo.getString("signature").isEmpty()) {
            Picasso.with(ctx).load(userinfo.getString("signature")).into(imguploadsign);
        }
    }

    private void OpenEditProfile() {
        // A new dialog is built on each open, so the fields and listeners below are set again
        // every time.
        editdialog = new Dialog(ctx, R.style.Theme_Dialog);
        editdialog.setContentView(R.layout.edit_profile);
        editdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        edteditusername = editdialog.findViewById(R.id.edteditusername);
        edtedituseremail = editdialog.findViewById(R.id.edtedituseremail);
        edteditusergender = editdialog.findViewById(R.id.edteditusergender);
        edtedtruserphone1 = editdialog.findViewById(R.id.edtedtruserphone1);
        edtedtruserphone2 = editdialog.findViewById(R.id.edtedtruserphone2);
        edtedtruseraddress = editdialog.findViewById(R.id.edtedtruseraddress);
        edtedtruserworkzone = editdialog.findViewById(R.id.edtedtruserworkzone);
        imgcamera = editdialog.findViewById(R.id.imgcamera);
        // Cleared on every open, so a picture picked for an earlier unsaved edit isn't sent.
        // Without a new pick, saving uses the plain form call.
        profilepic = null;
        try {
            // the name is shown but not sent: the edit calls carry no name
            edteditusername.setText(userinfo.getString("name"));
            edtedituseremail.setText(userinfo.getString("email"));
            edteditusergender.setText(userinfo.getString("gender"));
            edtedtruserphone1.setText(userinfo.getString("primary_mobile"));
            edtedtruserphone2.setText(userinfo.getString("secondary_mobile"));
            edtedtruseraddress.setText(userinfo.getString("address"));
            edtedtruserworkzone.setText(userinfo.getString("working_zone"));
            // Prefilled so that saving without opening the zone popup sends the current zone.
            zoneid = userinfo.getString("working_zone_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        edteditusergender.setOnClickListener(v -> SetGenderListOnPopup());
        edtedtruserworkzone.setOnClickListener(v -> SetWorkingZoneListOnPopup());
        imgcamera.setOnClickListener(v -> PickImage(PICK_PICTURE));
        editdialog.findViewById(R.id.btnsaveprofile).setOnClickListener(v -> CheckEdittextFillOrNot());
        editdialog.show();
    }

    /** A list popup under a field of the edit form; the caller puts its adapter in. */
    private PopupWindow ListPopup(EditText anchor, RecyclerView.Adapter adapter, PopupWindow popUp) {
        RecyclerView recyclerView = popUp.getContentView().findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(adapter);
        popUp.getContentView().findViewById(R.id.txtname).setVisibility(View.GONE);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        popUp.showAsDropDown(anchor);
        return popUp;
    }

    private PopupWindow NewPopup(EditText anchor) {
        View popuplayout = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        // Built before its adapter so the adapter's callback can dismiss this same popup. The
        // width matches the field and the height wraps the list.
        return new PopupWindow(popuplayout, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    private void SetGenderListOnPopup() {
        ArrayList<GenderlistModel> genderlist = new ArrayList<>();
        // Only the label goes back into the field. The id ("1" to "3") is not kept, so the gender
        // is sent as the text shown.
        genderlist.add(new GenderlistModel("1", "Male"));
        genderlist.add(new GenderlistModel("2", "Female"));
        genderlist.add(new GenderlistModel("3", "Other"));
        PopupWindow popUp = NewPopup(edteditusergender);
        ListPopup(edteditusergender, new GenderListAdapter(ctx, genderlist, popUp, (id, name) -> {
            edteditusergender.setText(name);
            popUp.dismiss();
        }), popUp);
    }

    private void SetWorkingZoneListOnPopup() {
        PopupWindow popUp = NewPopup(edtedtruserworkzone);
        // This adapter's callback gives (name, id), the reverse of the gender adapter's (id,
        // name).
        ListPopup(edtedtruserworkzone, new WorkingZoneListAdapter(ctx, zonelist, popUp, (name, id) -> {
            edtedtruserworkzone.setText(name);
            // Only a pick from this popup changes the zone id sent on save; the field text is for
            // display.
            zoneid = id;
            popUp.dismiss();
        }), popUp);
    }

    private void PickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The request code comes back to onActivityResult and tells a profile picture from a
        // signature.
        startActivityForResult(Intent.createChooser(intent, "Choose an image"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, returns early and keeps the earlier choice.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Fixed names mean each pick overwrites the last copy of its kind; for example, two
        // profile picks both land in profile_pic.jpg.
        File file = new File(getCacheDir(), requestCode == PICK_PICTURE ? "profile_pic.jpg" : "signature.jpg");
        // The image is copied so the upload has a real File to send. try-with-resources closes
        // both streams, even on failure.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read signals the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(ctx, "This image can't be read", Toast.LENGTH_SHORT).show();
            return;
        }
        // the copy keeps one name, so Picasso must not show an earlier pick from its memory
        if (requestCode == PICK_PICTURE && imgcamera != null) {
            profilepic = file;
            Picasso.with(ctx).load(file).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerInside().into(imgcamera);
        } else if (requestCode == PICK_SIGNATURE && imgsignature != null) {
            signfile = file;
            Picasso.with(ctx).load(file).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerInside().into(imgsignature);
        }
    }

    private void CheckEdittextFillOrNot() {
        String email = edtedituseremail.getText().toString().trim();
        String gender = edteditusergender.getText().toString().trim();
        String phone1 = edtedtruserphone1.getText().toString().trim();
        String phone2 = edtedtruserphone2.getText().toString().trim();
        String address = edtedtruseraddress.getText().toString().trim();
        // The second phone may be empty. zoneid comes from the prefill or the zone popup, and
        // without it nothing is sent.
        if (email.isEmpty() || gender.isEmpty() || phone1.isEmpty() || address.isEmpty() || zoneid == null || zoneid.isEmpty()) {
            Toast.makeText(ctx, "Some Field Are Missing", Toast.LENGTH_SHORT).show();
        } else if (chkconnection.CheckInternetConnection()) {
            // The name is read untrimmed, unlike the other fields.
            EditProfileApiCall(edteditusername.getText().toString(), email, phone1, phone2, address, gender);
        }
    }

    private void OpenUploadSignature() {
        signdialog = new Dialog(ctx, R.style.Theme_Dialog);
        signdialog.setContentView(R.layout.upload_signature);
        signdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgsignature = signdialog.findViewById(R.id.imgsignature);
        // Cleared on each open, so Upload needs a fresh pick in this dialog.
        signfile = null;
        signdialog.findViewById(R.id.backfromsign).setOnClickListener(v -> signdialog.dismiss());
        signdialog.findViewById(R.id.btnselectfile).setOnClickListener(v -> PickImage(PICK_SIGNATURE));
        signdialog.findViewById(R.id.btnupload).setOnClickListener(v -> {
            if (signfile == null) {
                Toast.makeText(ctx, "Choose an image of your signature first", Toast.LENGTH_SHORT).show();
            } else if (chkconnection.CheckInternetConnection()) {
                UploadSignatureApiCall();
            }
        });
        signdialog.show();
    }

    /**
     * One call to the server behind the progress dialog: run() makes it in the background, done()
     * gets the answer's success, message and data (success "" when the answer can't be read).
     */
    private abstract class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;

        /**
         * Runs on the background thread, so it must not touch views; done() is where the UI is
         * updated.
         */
        abstract String run() throws IOException;

        abstract void done(String success, String message, String data) throws JSONException;

        @Override
        protected void onPreExecute() {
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
                return run();
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure returns "". The parse in onPostExecute rejects it, so done() gets
                // success "" and "Something Went Wrong !".
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before parsing, so the dialog closes even when done() throws.
            dialog.dismiss();
            String success = "", message = "Something Went Wrong !", data = "";
            try {
                JSONObject object = new JSONObject(s);
                success = object.getString("success");
                message = object.getString("message");
                data = object.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // done() runs even after a failed parse, so each subclass checks success itself. A
            // JSONException thrown inside done() is only logged.
            try {
                done(success, message, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void ProfileApiCall() {
        new APICall() {
            @Override
            String run() throws IOException {
                return parsingData.UserProfileApiCall(userid, apitoken);
            }

            @Override
            void done(String success, String message, String data) throws JSONException {
                if (success.equals("1")) {
                    ShowProfile(data);
                } else {
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /** Saves the edit form: with the chosen picture as a multipart call, else as a plain form. */
    private void EditProfileApiCall(String name, String email, String phone1, String phone2, String address, String gender) {
        new APICall() {
            @Override
            String run() throws IOException {
                // profilepic is set only by a pick made since this form opened; otherwise the call
                // without a file is used.
                if (profilepic != null) {
                    return parsingData.EditProfileApiCall(userid, apitoken, name, email, phone1, phone2, zoneid, address, gender, profilepic);
                }
                return parsingData.EditProfile2ApiCall(userid, apitoken, name, email, phone1, phone2, zoneid, address, gender);
            }

            @Override
            void done(String success, String message, String data) throws JSONException {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                if (success.equals("1")) {
                    // On success the edit answer redraws the screen and refreshes userinfo and
                    // zonelist before the stored copy is updated.
                    ShowProfile(data);
                    // the other screens show the picture from the stored user and the local database
                    obj.setEmail(userinfo.getString("email"));
                    obj.setProfilepic(userinfo.getString("profile_pic"));
                    // commit() writes synchronously, so the stored user is already updated when
                    // the dialog closes.
                    getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit().putString("MyObject", new Gson().toJson(obj)).commit();
                    handler.updateurl(obj);
                    // The form closes only on success, so after a failure the user can correct it
                    // and save again.
                    editdialog.dismiss();
                }
            }
        }.execute();
    }

    private void UploadSignatureApiCall() {
        new APICall() {
            @Override
            String run() throws IOException {
                return parsingData.UploadSignatureAPICall(userid, apitoken, signfile);
            }

            @Override
            void done(String success, String message, String data) throws JSONException {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                if (success.equals("1")) {
                    // The upload answer's data carries the new signature URL.
                    String signature = new JSONObject(data).getString("signature");
                    // userinfo is still null if the profile never loaded. The new URL is still
                    // shown, but nothing is kept for a later edit.
                    if (userinfo != null) {
                        userinfo.put("signature", signature);
                    }
                    Picasso.with(ctx).load(signature).into(imguploadsign);
                    signdialog.dismiss();
                }
            }
        }.execute();
    }

    /**
     * Logs out at the server, then forgets the stored user (the next login drops the local
     * database) and shows the login screen on a cleared back stack. A token the server no longer
     * takes is forgotten all the same, so that the user can log in again.
     */
    private void LogoutApiCall() {
        new APICall() {
            @Override
            String run() throws IOException {
                return parsingData.LogoutApiCAll(userid, apitoken);
            }

            @Override
            void done(String success, String message, String data) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                // This runs for any answer, even success "" after an I/O failure, so the stored
                // user is always removed here.
                getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit().remove("MyObject").commit();
                Intent intent = new Intent(ctx, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every screen below login, so back
                // can't return to a logged-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }.execute();
    }
}
