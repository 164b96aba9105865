package com.lanvalor.fullscreencallerid;

class UpdateRunnable implements Runnable {
	final Outgoing outgoing;

	UpdateRunnable(Outgoing outgoing) {
		this.outgoing = outgoing;

	}


	/**
	 * Schedules on the Outgoing's handler with a 200 ms delay.
	 */
	public void run() {
		outgoing.handler.postDelayed(null, 200L);
	}
}
