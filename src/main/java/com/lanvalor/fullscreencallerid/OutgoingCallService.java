/*
 * Registers a receiver for NEW_OUTGOING_CALL broadcasts whenever this started service gets a start
 * command, and unregisters it in onDestroy. For each dialled number, the receiver stores it in
 * Helper.phone and opens the Outgoing screen in a new task, copying the broadcast's extras.
 */
package com.lanvalor.fullscreencallerid;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class OutgoingCallService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service works only when started.
		return null;
	}

	 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try{
		int mStartID = super.onStartCommand(intent, flags, startId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        registerReceiver(receiver, intentFilter);


		return mStartID;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return startId;
	}

	 private final BroadcastReceiver receiver = new BroadcastReceiver() {

	   @Override
	   public void onReceive(Context context, Intent intent) {			
			
	      String phNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
	      
		  Log.d("outgoing call", intent.toString() + ", to:"+phNumber);
		  
		  
		  // Outgoing reads the number from Helper.phone in onCreate rather than from the copied
		  // extras, so this must be set before startActivity.
		  Helper.phone=phNumber;
		  Intent callIntent = new Intent(context, Outgoing.class);
		  callIntent.putExtras(intent);
		  // A service is not an activity context, so starting an activity from it needs
		  // FLAG_ACTIVITY_NEW_TASK.
		  callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  startActivity(callIntent);
	   }
	};
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

}
