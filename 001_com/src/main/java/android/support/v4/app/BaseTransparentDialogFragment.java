/*
 * A dialog fragment base whose subclasses supply a layout and wire up its views, and which by
 * default gets a transparent, undimmed, centred window. onCreateView inflates the layout and
 * clears the window background; onStart then applies the dim, gravity and size chosen through the
 * setters. Network requests registered with addRequest are held in a map and cancelled in
 * onDestroy. show and dismiss commit without checking saved state, so they can be called after the
 * host has saved its instance state.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.iflytek.aichang.tv.http.JsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * TV　透明背景的Dialog
 */
public abstract class BaseTransparentDialogFragment extends DialogFragment {
    private static final String TAG = "BaseTransparentDialogFr";
    private boolean isTransparent = true;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean isMatchParent;
    /**
     * Keyed by request.toString() or by a caller's key; a second request under the same key
     * replaces the first without cancelling it.
     */
    protected Map<String, Request> requestMap;

    protected abstract int getLayout();

    protected abstract void initView(View contentView);

    /**
     * The map is created lazily, so it stays null until the first request is added.
     */
    public synchronized void addRequest(Request request) {
        if (requestMap == null) {
            requestMap = new HashMap<>();
        }
        requestMap.put(request.toString(), request);
    }

    public void addRequest(String key, Request request) {
        if (requestMap == null) {
            requestMap = new HashMap<>();
        }
        requestMap.put(key, request);
    }

    public void removeRequest(String key) {
        if (requestMap != null) {
            requestMap.remove(key);
        }
    }

    /**
     * Removal uses toString(), so this only matches entries added through addRequest(Request) with
     * the same object.
     */
    public void removeRequest(JsonRequest request) {
        if (requestMap != null) {
            requestMap.remove(request.toString());
        }
    }

    /**
     * Read in both onCreateView and onStart, so it must be set before the fragment's view is
     * created.
     */
    public void setTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            // DialogFragment's onActivityCreated sets the dialog's content view, and
            // requestFeature must come before that, so this runs before super; a late call throws,
            // which is caught here.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with no parent drops the root's own layout params; the window size is set in
        // onStart instead.
        View view = inflater.inflate(getLayout(), null);
        initView(view);

        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                if (isTransparent) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so its window exists and its attributes can be changed
        // after this call.
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (isTransparent) {
                // Zero dim leaves whatever is behind the dialog at full brightness.
                lp.dimAmount = 0f;
            }
            if (isMatchParent) {
                lp.gravity = Gravity.CENTER;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.gravity = Gravity.CENTER;
                // Both default to WRAP_CONTENT; setWidth and setHeight only take effect if they
                // are called before onStart.
                lp.width = mWidth;
                lp.height = mHeight;
            }
            window.setAttributes(lp);
        }
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setMatchParent(boolean isMatch) {
        this.isMatchParent = isMatch;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(requestMap != null) {
           for(String key : requestMap.keySet()) {
               // HashMap allows a null key, and addRequest(String, Request) can store one; such
               // entries are skipped here.
               if(key == null) {
                   continue;
               }
               Request request = requestMap.get(key);
               request.cancel();
            }
            // Emptied after cancelling so no cancelled request is kept after destruction.
            requestMap.clear();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // These DialogFragment state fields can be written directly because this class sits in the
        // same package.
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss avoids the IllegalStateException a normal commit throws once state
        // has been saved.
        ft.commitAllowingStateLoss();
        Log.i(TAG, "show"+hashCode());

    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
        Log.i(TAG, "dismiss"+hashCode());
    }
}
