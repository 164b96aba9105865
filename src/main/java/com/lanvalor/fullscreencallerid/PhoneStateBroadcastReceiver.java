/*
 * Reacts to phone-state broadcasts, but only while the boolean stored under
 * Preferences_Value.CALL_SERVICE_ON is true. When the phone rings it opens IncomingcallActivity
 * and passes along the broadcast's extras. When the state turns idle or off-hook it closes that
 * activity again. It uses the static isActivityOpened and incoming_activity fields of
 * IncomingcallActivity to find out whether a screen is open. Each broadcast also copies the stored
 * screen size into this class's static width and height.
 */
package com.lanvalor.fullscreencallerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public  class PhoneStateBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares them; they are overwritten from the "dim"
     * preferences on each enabled broadcast and read 0 when nothing was stored.
     */
    static int width, height;
    public static String recent_call_no;
    SharedPreferences sp;
    Context mContext;


    boolean incoming1 = false;
    boolean outgoing1 = false;
    boolean outgoing2 = false;
    SharedPreferences share;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(final Context context, final Intent intent) {
       this.mContext=context;
        share = PreferenceManager.getDefaultSharedPreferences(context);
        // getServiceOnOff defaults to false, so every broadcast is ignored until setServiceOnOff
        // has stored true under this key.
        if (Preferences_Value.getServiceOnOff(Preferences_Value.CALL_SERVICE_ON, context)) {

            try {

                sp = context.getSharedPreferences("dim", Context.MODE_PRIVATE);
                width = sp.getInt("width", 0);
                height = sp.getInt("height", 0);

                // A broadcast with no extras, or one with extras but no EXTRA_STATE, returns
                // before any activity is opened or closed.
                if (intent.getExtras() == null) {
                    return;
                }

                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

                if (state == null) {
                    return;
                }
                // Show the incoming call screen once the phone starts ringing
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // A ringing broadcast sets incoming1 and clears outgoing1; idle and off-hook
                    // broadcasts leave these flags unchanged.
                    incoming1 = true;
                    outgoing1 = false;
                    // The Handler is built with no Looper argument, so it posts to the looper of
                    // the thread calling onReceive; the 500 ms sleep therefore blocks that thread
                    // before the activity starts.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);

                                Intent intent_incoming = new Intent(context, IncomingcallActivity.class);
                                // putExtras copies all extras of the received broadcast,
                                // EXTRA_STATE included, into the launch intent.
                                intent_incoming.putExtras(intent);
                                // A context that is not an Activity can only start an activity
                                // when FLAG_ACTIVITY_NEW_TASK is set.
                                intent_incoming.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent_incoming);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }, 0);

                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // IDLE and OFFHOOK both close the incoming screen. This assumes
                    // incoming_activity is set whenever isActivityOpened is true. Any exception
                    // here falls to the outer catch and is only printed.
                    if (IncomingcallActivity.isActivityOpened == true) {
                        IncomingcallActivity.incoming_activity.finish();
                    }

                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                    // Off-hook follows when a ringing call is answered, so the incoming screen
                    // closes as soon as the call is picked up.
                    if (IncomingcallActivity.isActivityOpened == true) {
                        IncomingcallActivity.incoming_activity.finish();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
