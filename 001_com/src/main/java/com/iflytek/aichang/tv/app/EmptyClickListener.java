/*
 * A View.OnClickListener whose onClick ignores the view and does nothing.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    public void onClick(View view)
    {
    }
}
