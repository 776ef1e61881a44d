/*
 * A now-playing strip showing the current song's name and singer beside a play/pause button and a
 * background tile. While attached to a window it listens for the "playing" broadcast and rereads
 * the song from MMP, and it stops listening on detach. The two listeners tie both child views to
 * MMP's state. Focus changes swap the button icon and move or hide the host activity's focus
 * highlight. Clicks toggle playback or open MusicActivity. The context must be a BaseActivity,
 * because the constructor casts it to reach that highlight.
 */
package tv.pelbevex.migu.newappui.box;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.playback.MusicActivity;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

public class PlayLogoBox
        extends RelativeLayout {

    public SimpleDraweeView backgroundImage;
    public ImageView playingImage;
    private TextView nameText;
    private TextView singerNameText;

    private BaseActivity host;

    public PlayLogoBox(Context context) {
        this(context, null);
    }

    public PlayLogoBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayLogoBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The strip itself never takes focus or clicks; only the button and the background child
        // do, and setOnFocus switches both on or off together.
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        View layout = View.inflate(getContext(), R.layout.play_logo, this);
        playingImage = (ImageView) layout.findViewById(R.id.playing_image);
        backgroundImage = ((SimpleDraweeView) layout.findViewById(R.id.playing_background_image));
        nameText = (TextView) layout.findViewById(R.id.playing_name_text);
        singerNameText = (TextView) layout.findViewById(R.id.playing_singer_name_text);
        playingImage.setOnFocusChangeListener(focusListener);
        backgroundImage.setOnFocusChangeListener(focusListener);
        playingImage.setOnClickListener(clickListener);
        backgroundImage.setOnClickListener(clickListener);


        // Throws ClassCastException if the view is inflated with a context that is not a
        // BaseActivity.
        host = (BaseActivity) getContext();
    }


    /** The player service tells of each song that starts; the box then shows it. */
    private final BroadcastReceiver playingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPlaying();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow keeps the pair balanced. The
        // immediate showPlaying covers a song that started while the strip was detached and missed
        // its broadcast.
        getContext().registerReceiver(playingReceiver, new IntentFilter("playing"));
        showPlaying();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(playingReceiver);
        super.onDetachedFromWindow();
    }

    /** The name and singer of the song playing, if any. */
    private void showPlaying() {
        AudioAlbumEntry.Audio audio = MMP.getInstance().getCurrentAudio();
        // With no current song the previous name and singer text stay on screen.
        if (audio != null) {
            nameText.setText(audio.SONG_NAME);
            singerNameText.setText(audio.SINGER_NAME);
        }
    }

    public void setOnFocus(boolean flag) {
        backgroundImage.setFocusable(flag);
        playingImage.setFocusable(flag);
    }

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // For the button the icon reflects both focus and playback. Losing focus returns early
            // and leaves the highlight where it is. Gaining focus moves the highlight to the
            // button and then falls through to the final line, which hides it, so the focused icon
            // alone marks focus. The background child instead shows the highlight on focus and
            // hides it on blur.
            if (v.getId() == playingImage.getId()) {
                if (MMP.getInstance().isPlaying()) {
                    // 播放中并取消选中
                    if (!hasFocus) {
                        final AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.ic_equalizer);
                        ((ImageView) v).setImageDrawable(drawable);
                        drawable.start();
                        return;
                    } else {
                        // 播放中并选中
                        ((ImageView) v).setImageResource(R.drawable.ic_stop_logo);
                        host.getFocusView().moveTo(v);
                    }
                } else {
                    // 暂停时并取消选中
                    if (!hasFocus) {
                        ((ImageView) v).setImageResource(R.drawable.ic_play_logo_nofocus);
                        return;
                    } else {
                        // 暂停时并选中
                        ((ImageView) v).setImageResource(R.drawable.ic_play_logo);
                        host.getFocusView().moveTo(v);
                    }

                }
            } else {
                if (hasFocus) {
                    host.getFocusView().setVisibility(View.VISIBLE);
                    host.getFocusView().moveTo(v);
                    return;
                }
            }
            host.getFocusView().setVisibility(View.GONE);
        }
    };

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // When MMP is active, the button toggles playback and the background opens the full
            // player to resume. When it is inactive, the button does nothing and the background
            // opens the player with MMP's track list.
            if (MMP.getInstance().isActive()) {
                if (v.getId() == playingImage.getId()) {
                    if (MMP.getInstance().isPlaying()) {
                        // The icon is set to the state after togglePlay. While playing, a click
                        // sets userPaused and shows the play icon. While paused, a click clears
                        // userPaused and shows the stop icon.
                        MMP.getInstance().userPaused = true;
                        ((ImageView) v).setImageResource(R.drawable.ic_play_logo);
                    } else {
                        MMP.getInstance().userPaused = false;
                        ((ImageView) v).setImageResource(R.drawable.ic_stop_logo);
                    }
                    MMP.getInstance().togglePlay();
                } else if (!MMP.getInstance().mediaType.equals("radio")) {
                    Intent intent = new Intent(getContext(), MusicActivity.class);
                    // A null list under "audio_track_list" together with player_resume_play asks
                    // MusicActivity to resume rather than start a new list.
                    MyApplication.putCache("audio_track_list", null);
                    intent.putExtra("player_resume_play", true);
                    getContext().startActivity(intent);
                }
            } else {
                if (v.getId() != playingImage.getId()) {
                    Intent intent = new Intent(getContext(), MusicActivity.class);

                    MyApplication.putCache("audio_track_list", MMP.getInstance().trackList);
                    getContext().startActivity(intent);
                }
            }
        }
    };

}
