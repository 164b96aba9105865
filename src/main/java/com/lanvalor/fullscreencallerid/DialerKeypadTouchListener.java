package com.lanvalor.fullscreencallerid;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class DialerKeypadTouchListener implements View.OnTouchListener {
    final DialerActivity dialer;

    DialerKeypadTouchListener(DialerActivity dialer) {
        this.dialer = dialer;

    }

    // Passes the touch to the number field with input disabled so no soft keyboard opens
    public boolean onTouch(View view, MotionEvent event) {
        int inType = dialer.phoneNumberInput.getInputType();
        // The original input type is saved and restored right after, so other behaviour of the
        // field is kept.
        dialer.phoneNumberInput.setInputType(InputType.TYPE_NULL);
        dialer.phoneNumberInput.onTouchEvent(event);
        dialer.phoneNumberInput.setInputType(inType);
        // The event is consumed, so the view does not also handle it.
        return true;
    }
}
