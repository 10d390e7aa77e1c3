/*
 * Fetches a PDF from the URL in the "url" extra and shows it in a PDFView.
 * getDataFromAnotherActivity starts RetrievePDFfromUrl only when the intent has extras and url is
 * non-null. doInBackground opens the connection off the main thread, and onPostExecute hands the
 * resulting stream to the view on the main thread.
 */
package com.torlalin.salesparkaso.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.torlalin.salesparkaso.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class PdfViewer extends AppCompatActivity {
    PDFView pdfView;
    String url;
    public static final String TAG="PdfViewer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        allocateMemory();
    }

    private void allocateMemory() {
        pdfView=findViewById(R.id.idPDFView);
        getDataFromAnotherActivity();
    }

    private void getDataFromAnotherActivity() {
        if (getIntent().getExtras() != null)
        {
            url=getIntent().getStringExtra("url");
            Log.d(TAG, "getDataFromAnotherActivity"+url);
            if (url != null)
            {
                new RetrievePDFfromUrl().execute(url);
            }
        }
    }
    class RetrievePDFfromUrl extends AsyncTask<String,Void,InputStream>
    {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream=null;
            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                // HttpsURLConnection extends HttpURLConnection, so HTTPS URLs always take this
                // branch and plain HTTP URLs the next one; both handle the response in the same
                // way.
                if (connection instanceof HttpsURLConnection)
                {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                    int responceCode = httpsURLConnection.getResponseCode();
                    if (responceCode == 200)
                    {
                        inputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                    }
                }
                else if (connection instanceof HttpURLConnection)
                {
                    HttpURLConnection httpsURLConnection = (HttpURLConnection) connection;
                    int responceCode = httpsURLConnection.getResponseCode();
                    if (responceCode == 200) {
                        inputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                    }
                }else
                    return null;
            } catch (MalformedURLException e) {
                Log.d(TAG, "MalformedURLException: "+e.getMessage());
                return null;
            } catch (IOException e) {
                Log.d(TAG, "IOException: "+e.getMessage());
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the main thread with whatever doInBackground returned, including null.
            pdfView.fromStream(inputStream).load();
        }
    }
}
