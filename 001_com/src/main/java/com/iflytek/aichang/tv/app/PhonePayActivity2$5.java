package com.iflytek.aichang.tv.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.aichang.tv.R;
import com.iflytek.utils.string.StringUtils2;

class PhonePayActivity2$5 implements TextWatcher
{

	final PhonePayActivity2 activity;

	PhonePayActivity2$5(PhonePayActivity2 phonepayactivity)
	{
		activity = phonepayactivity;
	}

	public void afterTextChanged(Editable s)
	{
		return;
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		// The login button is disabled and unfocusable while the code is empty. Unit 0 is pixels,
		// so the size comes straight from the dimension.
		if (StringUtils2.isEmpty(charsequence)) //disable when input empty
		{
			activity.loginButton.setEnabled(false);
			activity.loginButton.setFocusable(false);
			activity.codeInput.setTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.t4));
		} else
		{
			// Re-checked only for changes starting at offset 0, such as the first character or a
			// full replace. Later appends keep the earlier state, and login needs a non-blank
			// phone.
			if (i == 0)
			{
				if (StringUtils2.isNotBlank(activity.phoneInput.getText().toString()))
				{
					activity.loginButton.setEnabled(true);
					activity.loginButton.setFocusable(true);
				}
				activity.codeInput.setTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.t1));
			}
		}
	}
}
