package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Button of LimitDialog. Its text is kept exactly as set, since the dialog routes clicks by it.
 */
public class DialogButton extends TextView {
    public DialogButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setBackgroundResource(R.drawable.dialog_button_bg);
    }
}
