/*
 * Handles long presses on the dialer keypad: zero appends a plus sign, and clear empties the
 * number through clearNumber.
 */
package com.lanvalor.fullscreencallerid;

import android.view.View;

class DialerKeypadLongClickListener implements View.OnLongClickListener {
    final DialerActivity dialer;

    DialerKeypadLongClickListener(DialerActivity dialer) {
        this.dialer = dialer;

    }

    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.pbtn0:
                dialer.appendText("+");
                break;
            case R.id.clear:
                dialer.clearNumber();
                break;
        }
        // Returning true consumes every long press, so no ordinary click follows it.
        return true;
    }
}
