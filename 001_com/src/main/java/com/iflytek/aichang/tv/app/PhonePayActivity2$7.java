package com.iflytek.aichang.tv.app;

import android.view.View;

class PhonePayActivity2$7 implements View.OnClickListener
{

	final PhonePayActivity2 activity;

	PhonePayActivity2$7(PhonePayActivity2 phonepayactivity)
	{
		activity = phonepayactivity;
	}

	public void onClick(View v)
	{
		// A click shows the keypad and, with speech on, routes its input to the code field.
		activity.showLaunchView();
		if (activity.speechEnabled)
			activity.setCurrentInput(activity.codeInput);
	}
}
