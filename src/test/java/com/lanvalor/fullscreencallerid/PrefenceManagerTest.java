/*
 * Checks that the Prefence_manager service, on create, logs the package of the most recent task
 * under the RecentTask tag, logs nothing when there are no recent tasks, and asks to be restarted
 * by returning START_STICKY.
 */
package com.lanvalor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrefenceManagerTest {

	@Test
	public void logsTheMostRecentTaskAndIsSticky() {
		// Created with no recent tasks configured, the service must write nothing under
		// RecentTask.
		Robolectric.buildService(Prefence_manager.class).create();
		assertEquals(0, ShadowLog.getLogsForTag("RecentTask").size());

		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.baseIntent = new Intent().setComponent(new ComponentName("com.example.dialer", "com.example.dialer.Main"));
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// A single fake recent task is installed before a second service is created, so that
		// service logs the package of the task's base component.
		shadowOf(am).setRecentTasks(Collections.singletonList(task));

		Prefence_manager service = Robolectric.buildService(Prefence_manager.class).create().get();
		assertEquals("com.example.dialer", ShadowLog.getLogsForTag("RecentTask").get(0).msg);
		// onStartCommand returns START_STICKY even when given a null intent.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
	}
}
