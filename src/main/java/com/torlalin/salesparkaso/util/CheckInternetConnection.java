/*
 * Checks whether the device has an active network; when none is reported, it shows a
 * non-cancelable dialog offering to open system settings. The context given to the constructor is
 * used for the connectivity lookup, the dialog and the settings launch, so it must be one that can
 * show a dialog, such as an activity. The check returns true only for an active network in the
 * CONNECTED state. A network that exists but is not yet connected returns false without showing a
 * dialog.
 */
package com.torlalin.salesparkaso.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;

import com.torlalin.salesparkaso.R;

public class CheckInternetConnection {
    private NetworkInfo networkInfo;
    private ConnectivityManager connectivityManager;
    private Context ctx;
public CheckInternetConnection(Context context)
{
    ctx=context;
    connectivityManager=(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
}
    public Boolean CheckInternetConnection()
    {
        Boolean checkerror=false;
        // Queried again on every call, so the result reflects the current network state.
        networkInfo=connectivityManager.getActiveNetworkInfo();
        if (networkInfo !=null)
        {
            if (networkInfo.getState()==NetworkInfo.State.CONNECTED) //jis bhi connection m he
            {
                checkerror=true;
            }
        }
        else//not connected to the internet
        {


            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle("No Internet Connection");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Do You Want To Connect To The Internet ?");
            // The back key and taps outside cannot close the dialog, so it closes only through its
            // buttons, which dismiss it after their listeners run.
            builder.setCancelable(false);
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the settings screen two seconds after the tap, on the looper of the
                    // thread that runs the click.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ctx.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }, 2000);

                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        // Returned as soon as the dialog is shown, without waiting for the user's choice.
        return checkerror;
    }
}
