/*
 * A WorkManager worker that checks whether the messaging service appears among running services,
 * asks to start it if not, and then shows a short toast on the main thread. doWork returns success
 * on every path, so WorkManager never retries it because of a failure result.
 */
package com.torlalin.salesparkaso.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.torlalin.salesparkaso.Activity.MainActivity;

public class NotifyWorker extends Worker {
    Context ctx;
    public static final String TAG_MY_WORK = "mywork";
    MainActivity actvity;
    public NotifyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        ctx = context;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        // From Android 8, getRunningServices lists only the caller's own services, so the check
        // looks only within this app.
        if (!isMyServiceRunning(MyFirebaseMessagingService.class , getApplicationContext())){
            Log.d("servicecall" , "start");
            try {
                // From Android 8, background start limits make startService throw
                // IllegalStateException when the app is not in the foreground. The exception is
                // logged and the work still reports success.
                getApplicationContext().startService(new Intent(getApplicationContext() , MyFirebaseMessagingService.class));
            } catch (IllegalStateException e) {
                Log.d("servicecall" , "start not allowed while app is in background", e);
            }
        }
        Log.d("servicecall" , "indowork");
        // Toasts need a looper; doWork runs on a background thread
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(getApplicationContext(), "Do work call", Toast.LENGTH_SHORT).show());

        return ListenableWorker.Result.success();
    }

    /**
     * Scans the service list linearly and returns true on the first entry whose fully qualified
     * class name matches; an empty list gives false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass , Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("servicecall" , "running");
                return true;
            }
        }
        Log.d("servicecall" , " not running");
        return false;
    }
}
