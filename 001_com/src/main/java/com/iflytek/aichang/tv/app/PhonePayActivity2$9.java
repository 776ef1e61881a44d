package com.iflytek.aichang.tv.app;

class PhonePayActivity2$9 implements Runnable
{
	PhonePayActivity2 activity;

	public void run()
	{
		// The activity field must be set before run, or this dereferences null.
		activity.codeInput.requestFocus();
		if (activity.speechEnabled)
			activity.setCurrentInput(activity.codeInput);
	}
}
