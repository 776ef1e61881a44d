/*
 * Opens the DIY screen: it logs an analytics click event if a panel entry was cached, checks
 * login, then loads three lists and shows a DiyFragment built from them. A negative login result
 * closes the activity. A positive one fires three independent requests: the user's DIY audio list,
 * the system gallery list and the user's gallery list. Each callback stores its list, clears its
 * pending flag and posts a completion message. handleMessage builds the fragment once all three
 * flags are clear. Failed requests still clear their flag, so their list is simply left unset and
 * the screen still appears.
 */
package tv.pelbevex.migu.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.HashMap;
import java.util.List;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragment.DiyFragment;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.utils.Log;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.GalleryEntry;

public class DiyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The panel entry is looked up under this exact cache key; when nothing is stored under
        // it, no event is sent.
        MainPanelLayoutEntry.listInfo pendingPanelClick = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        if(pendingPanelClick != null) {
            // Reports the click with the entry's name and ID, packed by createEventParams below.
            KaraokeAgent.onEvent(this, "event_secondary_click", createEventParams(pendingPanelClick.NAME, pendingPanelClick.ID));
        }

        super.setupContent(true,0);
        LoginManager.getInstance().checkLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onResult(boolean isLoggedIn) {
                // android.R.anim.slide_in_left serves only as a message code here, matched by the
                // first case of handleMessage; arg1 carries the login result as 1 or 0.
                Message message = Message.obtain();
                message.what = android.R.anim.slide_in_left;
                message.arg1 = isLoggedIn ? 1 : 0 ;
                postMessage(message);
            }
        });

        MyApplication.getInstance();
        MyApplication.debugMode.booleanValue();
    }

    @Override
    public final HashMap<String, String> createEventParams(String NAME, String ID) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_id", ID);
        params.put("album_name", NAME);
        params.put("event_num", "805");
        return params;
    }

    /**
     * Left null until the DIY audio request succeeds, and passed to DiyFragment as it is then.
     */
    private List<AudioAlbumEntry.Audio> audios;
    // Each flag is cleared when its request finishes; the fragment is shown once all three are done.
    private boolean pendingSysGallery = true;
    private boolean pendingUserGallery = true;
    private boolean pendingAudio = true;
    /**
     * Guards against building the fragment twice when several completion messages arrive after all
     * flags are clear.
     */
    private boolean fragmentBuilt = false;
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what){
            case android.R.anim.slide_in_left:
                // arg1 of 0 means the user is not logged in, so the activity closes without
                // requesting anything.
                if(msg.arg1 == 0) {
                    finish();
                } else {
                    // The three requests run independently and may finish in any order, which is
                    // why each one posts the same completion code rather than building the
                    // fragment itself.
                    ApiConnector.getDiyes(LoginManager.getInstance().getUserId(),this,new ApiConnector.ResponseListener(){
                        @Override
                        public void onSuccess(Object response) {
                            AudioAlbumEntry entry = (AudioAlbumEntry)response;
                            audios = entry.audios;
                            pendingAudio = false;
                            Message message = Message.obtain();
                            message.what = android.R.anim.accelerate_interpolator;
                            postMessage(message);
                        }
                        @Override
                        public void onFailed(String message) {
                            // A failure still clears the flag, or the fragment would never be
                            // built; audios keeps whatever value it had.
                            pendingAudio = false;
                            Message msg = Message.obtain();
                            msg.what = android.R.anim.accelerate_interpolator;
                            postMessage(msg);
                        }
                    });

                    ApiConnector.getSysGallery(this,new ApiConnector.ResponseListener(){
                        @Override
                        public void onSuccess(Object response) {
                            GalleryEntry entry = (GalleryEntry)response;
                            sysGalleries = entry.data;
                            pendingSysGallery = false;
                            Message message = Message.obtain();
                            message.what = android.R.anim.accelerate_interpolator;
                            postMessage(message);
                        }
                        @Override
                        public void onFailed(String message) {
                            // The system gallery list stays unset on failure, and DiyFragment
                            // receives it that way.
                            pendingSysGallery = false;
                            Message msg = Message.obtain();
                            msg.what = android.R.anim.accelerate_interpolator;
                            postMessage(msg);
                        }
                    });

                    ApiConnector.getUserGallery(LoginManager.getInstance().getUserId(),this,new ApiConnector.ResponseListener(){
                        @Override
                        public void onSuccess(Object response) {
                            GalleryEntry entry = (GalleryEntry)response;
                            userGalleries = entry.data;
                            pendingUserGallery = false;
                            Message message = Message.obtain();
                            message.what = android.R.anim.accelerate_interpolator;
                            postMessage(message);
                        }
                        @Override
                        public void onFailed(String message) {
                            // Same pattern for the user gallery: the flag is cleared and a
                            // completion message is posted even though userGalleries is not
                            // updated.
                            pendingUserGallery = false;
                            Message msg = Message.obtain();
                            msg.what = android.R.anim.accelerate_interpolator;
                            postMessage(msg);
                        }
                    });
                }

                break;
            case android.R.anim.accelerate_interpolator:

                // Each completion message re-checks all three flags. Only the first one to see
                // them all clear builds the fragment.
                if(!fragmentBuilt && !pendingSysGallery && !pendingAudio && ! pendingUserGallery ) {
                    // Set before the transaction so that any later completion message skips the
                    // build.
                    fragmentBuilt = true;
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.FragmentContent, DiyFragment.newInstance(audios,sysGalleries,userGalleries));
                    // The allowing-state-loss commit lets the replace go through even if state has
                    // already been saved, at the cost of the change being lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;


        }
        // Every message reports as handled, including codes that match neither case.
        return true;
    }


    /**
     * Both gallery lists stay null until their own request succeeds.
     */
    private List<GalleryEntry.Gallery> sysGalleries;
    private List<GalleryEntry.Gallery> userGalleries;

    private final static Log.ILogger logger = new Log.ILogger() {
        @Override
        public String tag() {
            return "DiyActivity";
        }

        @Override
        public int logLevel() {
            return -1;
        }
    };
}
