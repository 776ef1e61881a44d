package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;

class PhonePayActivity2$3 implements View.OnKeyListener
{

	final PhonePayActivity2 activity;

	PhonePayActivity2$3(PhonePayActivity2 phonepayactivity)
	{
		activity = phonepayactivity;
	}

	public boolean onKey(View view, int keyCode, KeyEvent key)
	{
		// Enter brings up the keypad. Returning false lets the key continue to default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			activity.showLaunchView();
		}
		return false;
	}
}
