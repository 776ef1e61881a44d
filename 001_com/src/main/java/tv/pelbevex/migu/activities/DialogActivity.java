/*
 * Short-lived message screen showing the "message_string" text, with a warning icon and
 * left-aligned text unless "message_is_warning" is false, in which case the icon is hidden and the
 * text centered. It closes after 3 seconds, or earlier on any key press or Back, and logs its
 * lifecycle steps through a logger with a fixed tag.
 */
package tv.pelbevex.migu.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.utils.Log;

public class DialogActivity extends BaseActivity {
    /**
     * Supplies the "DialogActivity" tag for every log call in this class.
     */
    private static final Log.ILogger logger = new Log.ILogger() {

		@Override
		public String tag() {
			return "DialogActivity";
		}

		@Override
		public int logLevel() {
			return -1;
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {// 在onCreate回调中获取Intent并获得弹窗内容
        super.onCreate(savedInstanceState);

        Log.I(logger, "DialogActivity onCreate");
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.DialogText);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.DialogIcon);
        setContentView(dialogView);
        String messageText = getIntent().getStringExtra("message_string");
        Log.D(logger, "DialogActivity extra message: " + messageText);
        textView.setText(messageText);  //设置TextView的内容

        //指定提示框是否是警告,true为警告图标显示
        boolean isWarning = getIntent().getBooleanExtra("message_is_warning", true);
        if (isWarning) {
            imageView.setVisibility(View.VISIBLE);
            textView.setGravity(Gravity.LEFT);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setGravity(Gravity.CENTER);
        }

        //设定3s倒计时
        textView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, 3000);
        
    }
 
    @Override
    protected void onResume() {
        super.onResume();
        Log.I(logger, "DialogActivity onResume");
    }
 
    @Override
    protected void onStop() {
        super.onStop();
        Log.I(logger, "DialogActivity onStop");
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.I(logger, "DialogActivity onDestroy");
    }
 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Log.D(logger, "DialogActivity onBackPressed!");
        finish();
        super.onBackPressed();
    }
}
