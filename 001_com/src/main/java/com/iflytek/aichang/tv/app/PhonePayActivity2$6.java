package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhonePayActivity2$6
		implements android.widget.TextView.OnEditorActionListener
{

	final PhonePayActivity2 activity;

	PhonePayActivity2$6(PhonePayActivity2 phonepayactivity)
	{
		activity = phonepayactivity;
	}

	public boolean onEditorAction(TextView tv, int actionId, KeyEvent keyevent)
	{
        // Only the done action submits, routing speech input to the code field first. Returning
        // true consumes every editor action, including the others.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
			if (activity.speechEnabled)
				activity.setCurrentInput(activity.codeInput);
            activity.submitLogin();
        }
        return true;
	}
}
