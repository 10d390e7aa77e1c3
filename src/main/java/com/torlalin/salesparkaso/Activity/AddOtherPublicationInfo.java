/*
 * Lets the user pick a publication, a standard and a book from lists fetched once at start,
 * optionally add a new book first, then send a price for that combination. The three list fields
 * store the chosen ids in members that the done button checks. Each network step runs in its own
 * AsyncTask behind a progress dialog, and its reply passes through AddSchoolCapacity.ReadReply
 * before it is read. Adding a book writes into the shared books list and into bookid, so the new
 * book is already chosen and appears in the next popup.
 */
package com.torlalin.salesparkaso.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.torlalin.salesparkaso.Adapter.BookListAdapter;
import com.torlalin.salesparkaso.Adapter.PublicationListAdapter;
import com.torlalin.salesparkaso.Adapter.StandardListAdapter;
import com.torlalin.salesparkaso.Model.BookModel;
import com.torlalin.salesparkaso.Model.PublicationModel;
import com.torlalin.salesparkaso.Model.StandardModel;
import com.torlalin.salesparkaso.Model.UserDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the price of another publication's book in a standard. Publications, standards and
 * books come from /publication; a book missing from the list is added in a bottom sheet and then
 * chosen.
 */
public class AddOtherPublicationInfo extends AppCompatActivity {

    Context ctx = this;
    EditText edtaddpubname, edtaddpubstd, edtaddpubbook, edtaddpubprice;
    Button btndoneaddpub;
    /**
     * The ids stay null until chosen from a popup. price is read from its field only on submit.
     */
    String userid, apitoken, publicationid, standardid, bookid, price;
    /**
     * Filled once by APICall. If the device was offline at start, these lists stay empty and the
     * popups show nothing.
     */
    ArrayList<PublicationModel> publications;
    ArrayList<StandardModel> standards;
    ArrayList<BookModel> books;
    PopupWindow popUp;
    BottomSheetDialog bookdialog;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    private static final String PREF_NAME = "SaleSparkApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_other_publication_info);
        allocatememory();
        SetEvents();
        // No retry happens here; when offline at start, the lists are loaded only if the screen is
        // opened again.
        if (chkconnection.CheckInternetConnection()) {
            new APICall().execute(userid, apitoken);
        }
    }

    private void allocatememory() {
        edtaddpubname = findViewById(R.id.edtaddpubname);
        edtaddpubstd = findViewById(R.id.edtaddpubstd);
        edtaddpubbook = findViewById(R.id.edtaddpubbook);
        edtaddpubprice = findViewById(R.id.edtaddpubprice);
        btndoneaddpub = findViewById(R.id.btndoneaddpub);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        publications = new ArrayList<>();
        standards = new ArrayList<>();
        books = new ArrayList<>();

        SharedPreferences preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        UserDetailsModel obj = new Gson().fromJson(preferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void SetEvents() {
        // Taps on these fields open a list instead of the keyboard.
        edtaddpubname.setFocusableInTouchMode(false);
        edtaddpubstd.setFocusableInTouchMode(false);
        edtaddpubbook.setFocusableInTouchMode(false);

        edtaddpubname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NewPopup is called before the adapter is built, so the adapter receives that
                // popup. ShowPopup returns the popup's add row, which is hidden for publications
                // and standards.
                popUp = AddSchoolCapacity.NewPopup(ctx, edtaddpubname);
                PublicationListAdapter adapter = new PublicationListAdapter(ctx, publications, popUp, new PublicationListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String id, String name) {
                        publicationid = id;
                        edtaddpubname.setText(name);
                        popUp.dismiss();
                    }
                });
                AddSchoolCapacity.ShowPopup(popUp, edtaddpubname, adapter).setVisibility(View.GONE);
            }
        });

        edtaddpubstd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp = AddSchoolCapacity.NewPopup(ctx, edtaddpubstd);
                StandardListAdapter adapter = new StandardListAdapter(ctx, standards, popUp, new StandardListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String id, String name) {
                        standardid = id;
                        edtaddpubstd.setText(name);
                        popUp.dismiss();
                    }
                });
                AddSchoolCapacity.ShowPopup(popUp, edtaddpubstd, adapter).setVisibility(View.GONE);
            }
        });

        edtaddpubbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp = AddSchoolCapacity.NewPopup(ctx, edtaddpubbook);
                BookListAdapter adapter = new BookListAdapter(ctx, books, popUp, new BookListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String id, String name) {
                        bookid = id;
                        edtaddpubbook.setText(name);
                        popUp.dismiss();
                    }
                });
                TextView txtadd = AddSchoolCapacity.ShowPopup(popUp, edtaddpubbook, adapter);
                // Only the book list uses the add row. It is relabelled here, and the popup closes
                // before the bottom sheet opens.
                txtadd.setText("+ Add new book");
                txtadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popUp.dismiss();
                        AddNewBookOnBottomSheet();
                    }
                });
            }
        });

        btndoneaddpub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    price = edtaddpubprice.getText().toString();
                    // Offline taps do nothing. Otherwise all three choices and a non-empty price
                    // are required.
                    if (publicationid == null || standardid == null || bookid == null || price.isEmpty()) {
                        Toast.makeText(ctx, "Some Fields Are Missing!", Toast.LENGTH_SHORT).show();
                    } else {
                        new APICall3().execute(userid, apitoken, publicationid, standardid, bookid, price);
                    }
                }
            }
        });
    }

    /** The bottom sheet (bottomsheet_for_add_new_book) that adds a book by name. */
    private void AddNewBookOnBottomSheet() {
        // Each tap builds a new sheet, and bookdialog always refers to the latest one, which
        // APICall2 closes on success.
        bookdialog = new BottomSheetDialog(ctx);
        bookdialog.setContentView(R.layout.bottomsheet_for_add_new_book);
        EditText edtnewbook = bookdialog.findViewById(R.id.edtnewbook);
        Button btnaddnewbook = bookdialog.findViewById(R.id.btnaddnewbook);
        ImageView imgcancelbook = bookdialog.findViewById(R.id.imgcancelbook);
        btnaddnewbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtnewbook.getText().toString();
                // An empty name only shows a toast; when offline, nothing is sent.
                if (name.isEmpty()) {
                    Toast.makeText(ctx, "Some Fields Are Missing!", Toast.LENGTH_SHORT).show();
                } else if (chkconnection.CheckInternetConnection()) {
                    new APICall2().execute(userid, apitoken, name);
                }
            }
        });
        imgcancelbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookdialog.dismiss();
            }
        });
        bookdialog.show();
    }

    /** Publications, standards and books: /publication. */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = AddSchoolCapacity.ShowProgress(ctx);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.PublicationAndBookListApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultpublication&book", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null reply ends here and leaves all three lists unchanged.
            JSONObject reply = AddSchoolCapacity.ReadReply(ctx, response);
            if (reply == null) {
                return;
            }
            try {
                // data is read as text and parsed again, which accepts it whether the reply nests
                // an object or a JSON string.
                JSONObject dataobject = new JSONObject(reply.getString("data"));
                AddSchoolCapacity.ReadPublications(dataobject, publications);
                AddSchoolCapacity.ReadStandards(dataobject, standards);
                // The lists are filled in order: publications, standards, then books. A
                // JSONException stops at the failing item, so the lists filled before it are kept.
                JSONArray jsonArray = dataobject.getJSONArray("bookinfo");
                for (int i = 0; i < jsonArray.length(); i++) {
                    books.add(new BookModel(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i).getString("name")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Adds a book: /addbook. The new book joins the list and is chosen. */
    private class APICall2 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = AddSchoolCapacity.ShowProgress(ctx);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.AddNewBookApiCall(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddbook", "APICall2: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject reply = AddSchoolCapacity.ReadReply(ctx, response);
            if (reply == null) {
                return;
            }
            try {
                // The message is shown before data is parsed. If bookinfo is missing, the sheet
                // stays open and no book is chosen.
                Toast.makeText(ctx, reply.getString("message"), Toast.LENGTH_SHORT).show();
                JSONObject book = new JSONObject(reply.getString("data")).getJSONObject("bookinfo");
                // The new book is appended to the shared list and chosen directly, with no pick
                // from the popup.
                books.add(new BookModel(book.getString("id"), book.getString("name")));
                bookid = book.getString("id");
                edtaddpubbook.setText(book.getString("name"));
                bookdialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Saves the price: /addpublicationinfo. Publication and standard stay for the next book. */
    private class APICall3 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = AddSchoolCapacity.ShowProgress(ctx);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.AddPublicationInfoApiCall(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddpublicationinfo", "APICall3: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject reply = AddSchoolCapacity.ReadReply(ctx, response);
            // Only the book and price are cleared, so the next submit waits for a new book choice.
            // This happens whenever a reply object came back.
            if (reply != null) {
                Toast.makeText(ctx, reply.optString("message"), Toast.LENGTH_SHORT).show();
                bookid = null;
                edtaddpubbook.setText("");
                edtaddpubprice.setText("");
            }
        }
    }
}
