/*
 * Shows a dialog where the user enters an email address and asks the server to send a password
 * reset link. onCreate inflates the layout and wires the close icon and the reset button. When the
 * connection check passes and the field is not empty, an AsyncTask calls the API off the main
 * thread. The server's message, or a generic error, is shown as a toast, and the dialog closes
 * itself two seconds later.
 */
package com.torlalin.salesparkaso.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;
import com.torlalin.salesparkaso.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends Dialog implements View.OnClickListener {
    EditText edtemailforforgot;
    Button btnresetlink;
    ImageView imgcancelforgot;
    ParsingData parsingdata;
    String emailid;
    CheckInternetConnection chk;
    CheckInternetConnection chkconnection;

    /**
     * The theme resource goes straight to Dialog, so each caller chooses the dialog's look.
     */
    public ForgotPassword(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        allocatememory();
    }

    private void allocatememory() {
        btnresetlink=findViewById(R.id.btnresetlink);
        edtemailforforgot=findViewById(R.id.edtemailforforgot);
        imgcancelforgot=findViewById(R.id.imgcancelforgot);
        imgcancelforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon calls onBackPressed, which closes the dialog when it is
                // cancelable.
                onBackPressed();
            }
        });


        btnresetlink.setOnClickListener(this);
        parsingdata=new ParsingData();
        chkconnection=new CheckInternetConnection(getContext());
    }

    @Override
    public void onClick(View view) {
        // When the connection check fails, nothing more happens in this method.
        if(chkconnection.CheckInternetConnection()){
            ForgotPasswordApiCall();
        }

    }

    private void ForgotPasswordApiCall() {
        emailid=edtemailforforgot.getText().toString();
        // Only an empty field is rejected; the text is sent as entered, with no check of the
        // address format.
        if(!emailid.isEmpty()){
            new APICALL().execute(emailid);
        }else{
            Toast.makeText(getContext(),"Some Field Are Missing",Toast.LENGTH_SHORT).show();
        }

    }

    private class APICALL extends AsyncTask<String, String, String> {
        String result="";
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new Dialog(getContext());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            // The loading dialog cannot be cancelled, so onPostExecute is what closes it.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.d("email",params[0]);
            try {
                // On IOException the result stays empty. That fails JSON parsing in onPostExecute,
                // which then shows the generic error toast.
                result=parsingdata.ForgotPasswordApiCall(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultforgotpassapi","APICall: "+result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try {
                // Only message is shown; success is read but does not change what happens next.
                JSONObject json=new JSONObject(s);
                String success=json.getString("success");
                String message=json.getString("message");
                Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getContext(),"Something Went Wrong !",Toast.LENGTH_SHORT).show();
            }
            // Runs on both the success and the error path, closing the reset dialog two seconds
            // after the response arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            },2000);



        }
    }



}
