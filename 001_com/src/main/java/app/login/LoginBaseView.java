/*
 * Base for the login window's vertical content views: a subclass builds its widgets in initView,
 * reacts to status JSON in onStatusChanged and frees its resources in release. Asynchronous login
 * results come in through dispatchAsyncResult, which logs the concrete view class and then passes
 * the result to the overridable handleAsyncResult. Subclasses also share a toast helper that
 * always uses the error style and one loading dialog that is reused until it is hidden.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.cmcc.util.LogUtil;

import org.json.JSONObject;

public abstract class LoginBaseView extends LinearLayout {
    LoadingDialog loadingDialog;
    protected Context context;
    private SimpleToast toast;
    protected LoginWindow viewConfig;

    public abstract void release();

    public abstract void onStatusChanged(String statusJson);

    /**
     * The default only logs, so a subclass that expects asynchronous results must override this to
     * act on them.
     */
    protected void handleAsyncResult(JSONObject result) {
        LogUtil.debug("handleAsyncResult");
    }

    public abstract void initView();

    public LoginBaseView(Context context, LoginWindow viewConfig) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        this.viewConfig = viewConfig;
    }

    public final void dispatchAsyncResult(JSONObject asyncResult) {
        LogUtil.debug("Current Top View : " + getClass().getSimpleName() + ". start handle asyncResult");
        handleAsyncResult(asyncResult);
    }

    /**
     * Null or empty text shows nothing. Each call builds a new SimpleToast of type 2, which
     * SimpleToast draws with its "icon_wrong" asset.
     */
    public final void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            toast = new SimpleToast(context, text, 2);
            toast.show();
        }
    }

    /**
     * An existing dialog is reused as it is, so the message only applies when no dialog exists
     * yet. Calling show again while the dialog is visible is skipped.
     */
    public final void showLoading(String message) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(context, message);
        }

        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * Setting the field to null after dismissing makes the next showLoading build a new dialog, so
     * that call's message is the one shown.
     */
    public final void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }
}
