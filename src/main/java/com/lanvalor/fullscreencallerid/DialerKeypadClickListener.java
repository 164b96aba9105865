/*
 * Turns clicks on the dialer keypad into edits of the dialer's number by matching the clicked
 * view's id. The digit, star and hash keys each append their character through appendText. The
 * clear key removes one character through deleteLastDigit, and the call key hands off to
 * placeCall. Views with any other id do nothing. Any Exception thrown by those DialerActivity
 * calls is caught and printed, so a failed edit or call does not leave the click handler.
 */
package com.lanvalor.fullscreencallerid;

import android.view.View;

class DialerKeypadClickListener implements View.OnClickListener {
    /**
     * The activity whose number every click edits; it is set once at construction and never
     * replaced.
     */
    final DialerActivity dialer;

    DialerKeypadClickListener(DialerActivity dialer) {
        this.dialer = dialer;

    }

    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.pbtn0:
                    dialer.appendText("0");
                    break;
                case R.id.pbtn1:
                    dialer.appendText("1");
                    break;
                case R.id.pbtn2:
                    dialer.appendText("2");
                    break;
                case R.id.pbtn3:
                    dialer.appendText("3");
                    break;
                case R.id.pbtn4:
                    dialer.appendText("4");
                    break;
                case R.id.pbtn5:
                    dialer.appendText("5");
                    break;
                case R.id.pbtn6:
                    dialer.appendText("6");
                    break;
                case R.id.pbtn7:
                    dialer.appendText("7");
                    break;
                case R.id.pbtn8:
                    dialer.appendText("8");
                    break;
                case R.id.pbtn9:
                    dialer.appendText("9");
                    break;
                case R.id.pbtnstar:
                    dialer.appendText("*");
                    break;
                case R.id.pbtnhash:
                    dialer.appendText("#");
                    break;
                case R.id.clear:
                    dialer.deleteLastDigit();
                    break;
                case R.id.call_button:
                    dialer.placeCall();

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
