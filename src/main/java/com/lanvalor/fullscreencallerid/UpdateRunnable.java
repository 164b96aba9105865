package com.lanvalor.fullscreencallerid;

class UpdateRunnable implements Runnable {
	final Outgoing outgoing;

	UpdateRunnable(Outgoing outgoing) {
		this.outgoing = outgoing;

	}


	/**
	 * Schedules itself again on the Outgoing's handler with a 200 ms delay, until stopUpdates
	 * removes it.
	 */
	public void run() {
		outgoing.handler.postDelayed(this, 200L);
	}
}
