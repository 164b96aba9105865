package com.lanvalor.fullscreencallerid;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Started-only service: it logs its lifecycle and inspects the most recent task once, on creation.
 */
public class Prefence_manager extends Service {


    TextView text, name1;
    ImageView calldown, callup;

    PhoneStateListener listener;

    @Override
    public void onCreate() {
        Log.v("StartServiceAtBoot", "StartAtBootService Created");

        ActivityManager  mActivityManager1 = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        mActivityManager1.getRunningTasks(1);
        // The list can come back empty, at boot or where only this app's tasks are returned; then
        // nothing is logged and rn stays null.
        List<ActivityManager.RecentTaskInfo> list = mActivityManager1.getRecentTasks(10, ActivityManager.RECENT_WITH_EXCLUDED);
        ActivityManager.RecentTaskInfo rn = null;
        if (!list.isEmpty()) {
            rn = list.get(0);
            String sActivityName = list.get(0).baseIntent.getComponent().getPackageName();  // package name of the most recent task
            Log.e("RecentTask", sActivityName);
        }

        // The ActivityManager and the first recent task, if any, are handed to Delay_runnable,
        // which runs after 5 ms.
        new Handler().postDelayed(new Delay_runnable(Prefence_manager.this, mActivityManager1, rn), 5);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("StartServiceAtBoot", "StartAtBootService -- onStartCommand()");
        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // passed then may be null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.v("StartServiceAtBoot", "StartAtBootService Destroyed");
        Log.e("destroy", "destroy service");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported and always returns null.
        return null;
    }
}
