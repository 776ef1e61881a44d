package com.iflytek.aichang.tv.app;

import android.view.View;

class PhonePayActivity2$4
		implements android.view.View.OnFocusChangeListener
{

	final PhonePayActivity2 activity;

	PhonePayActivity2$4(PhonePayActivity2 phonepayactivity)
	{
		activity = phonepayactivity;
	}

	public void onFocusChange(View v, boolean hasFocus)
	{
		// Gaining focus shows the keypad, subject to the first-focus skip; losing focus hides it.
		if (hasFocus)
		{
			activity.showLaunchView();
		} else
		{
			activity.keypadFragment.hide();
		}
	}
}
