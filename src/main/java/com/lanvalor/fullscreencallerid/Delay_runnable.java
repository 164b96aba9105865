/*
 * A Runnable that can be built from either an IncomingcallActivity or a Prefence_manager, each
 * paired with an ActivityManager and a recent-task record.
 */
package com.lanvalor.fullscreencallerid;

import android.app.ActivityManager;

public class Delay_runnable implements Runnable {

	public Delay_runnable(IncomingcallActivity incomingcallActivity,
			ActivityManager cActManager, ActivityManager.RecentTaskInfo recentTaskInfo) {

	}

	public Delay_runnable(Prefence_manager prefence_manager,
			ActivityManager cActManager, ActivityManager.RecentTaskInfo recentTaskInfo) {
		
	}

	@Override
	public void run() {
	}
	
}
