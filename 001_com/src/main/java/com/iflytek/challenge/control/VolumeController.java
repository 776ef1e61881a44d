package com.iflytek.challenge.control;

import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.PlayerState;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.plugin.PluginConfig;

/**
 * Keeps music and mic levels 0..15 in SettingsManager and applies them as volumes 0..99 using
 * level * 7.
 */
public final class VolumeController {
    
    PlayerControl player;

    /**
     * Pushes the saved levels out at once, clamped to 0..15.
     */
    public VolumeController(PlayerControl player) {
        this.player = player;
        // init volume
        this.setMusicLevel(
                SettingsManager.getInstance().getVolLevel());
        this.setMicLevel(
                SettingsManager.getInstance().getMicVolLevel());
    }
    
    /**
     * Mute must be cleared before applying. Otherwise applyMusicVolume and applyMicVolume would
     * see the mute flag and call back into this method.
     */
    public final void resetVolumes() {
        SettingsManager sm = SettingsManager.getInstance();
        sm.setMute(false);
        this.applyMusicLevel();
        this.applyMicLevel();
    }

    /**
     * Stored levels stay unchanged, so resetVolumes can bring them back.
     */
    public final void muteVolumes() {
        SettingsManager.getInstance().setMute(true);
        this.applyMusicVolume(0);
        this.applyMicVolume(0);
    }

    /**
     * Increase accompany volume, and return current volume value.
     *
     * @return value of current accompany volume (0~99)
     */
    public final int increaseMusicLevel() {
        int val = SettingsManager.getInstance().getVolLevel() + 1;
        if (val > 15) {
            val = 15;
        }
        SettingsManager.getInstance().setVolLevel(val);
        // PlayerState receives the level 0..15, not the 0..99 volume.
        PlayerState.getInstance().setAccompanyVolume(val);
        return this.applyMusicLevel();
    }

    /**
     * Apply accompany volume according to settings (level * 7), and return
     * current volume value.
     *
     * @return value of accompany volume (0~99)
     */
    private int applyMusicLevel() {
        // Level 1 gives 7 and level 15 gives 105, which clampVolume cuts to 99.
        int vol = SettingsManager.getInstance().getVolLevel() * 7;
        return this.applyMusicVolume(vol);
    }

    /**
     * Increase mic volume, and return current volume value.
     *
     * @return value of current mic volume (0~99)
     */
    public final int increaseMicLevel() {
        int val = SettingsManager.getInstance().getMicVolLevel() + 1;
        if (val > 15) {
            val = 15;
        }
        SettingsManager.getInstance().setMicVolLevel(val);
        PlayerState.getInstance().setMicVolume(val);
        return this.applyMicLevel();
    }
    /**
     *
     * @param level of mic volume (0~15)
     */
    public final int setMicLevel(int level) {
        // Out-of-range levels are clamped, not rejected: 20 is stored as 15 and -3 as 0.
        if(level > 15 ){
            level = 15;
        }else if(level < 0){
            level = 0;
        }
            SettingsManager.getInstance().setMicVolLevel(level);
            PlayerState.getInstance().setMicVolume(level);
            return this.applyMicLevel();
    }
    /**
     * Decrease mic volume, and return current volume value.
     *
     * @return value of current mic volume (0~99)
     */
    public final int decreaseMicLevel() {
        int val = SettingsManager.getInstance().getMicVolLevel() - 1;
        if (val < 0) {
            val = 0;
        }
        SettingsManager.getInstance().setMicVolLevel(val);
        PlayerState.getInstance().setMicVolume(val);
        return this.applyMicLevel();
    }
    /**
     * Decrease accompany volume, and return current volume value.
     *
     * @return value of current accompany volume (0~99)
     */
    public final int decreaseMusicLevel() {
        int val = SettingsManager.getInstance().getVolLevel() - 1;
        if (val < 0) {
            val = 0;
        }
        SettingsManager.getInstance().setVolLevel(val);
        PlayerState.getInstance().setAccompanyVolume(val);
        return this.applyMusicLevel();
    }

    /**
     * Set accompany volume level, and return current volume value.
     *
     * @param newval level of accompany volume (0~15)
     * @return value of current accompany volume (0~99)
     */
    public final int setMusicLevel(int newval) {
        if (newval > 15) {
            newval = 15;
        } else if (newval < 0) {
            newval = 0;
        }

        SettingsManager.getInstance().setVolLevel(newval);
        PlayerState.getInstance().setAccompanyVolume(newval);
        return this.applyMusicLevel();
    }

    /**
     * Apply mic volume according to settings (level * 7), and return current
     * volume value.
     */
    private int applyMicLevel() {
        int vol = SettingsManager.getInstance().getMicVolLevel() * 7;
        return this.applyMicVolume(vol);
    }

    /**
     * Apply accompany volume value, and return current volume value.
     *
     * @param val value of accompany volume (0~99)
     * @return value of current accompany volume (0~99), or -1 without player
     */
    private int applyMusicVolume(int val) {
    	// Stays -1 when there is no player; then neither output nor mute state changes.
    	int tmp = -1;
        if (player!=null) {
        	
            // A non-zero volume while muted clears the mute state and reapplies both saved levels
            // first.
            if (val != 0 && SettingsManager.getInstance().isMute()) {
                this.resetVolumes();
            }
            int clamped = this.clampVolume(val);
            
            PluginConfig pc = PluginConfig.getInstance();
            if(pc.routesMusicVolumeToMic()) {
            	// negative values on the mic channel carry the music volume
            	int micVol = -clamped;
            	// -0 equals 0, so silence is sent as -1 to keep the value negative.
            	if(micVol==0){
            		micVol=-1;
            	}
            	MicrophoneProxy.getInstance().setMicVolume(micVol);
            }else{
                // Without routing, the music volume goes to the player as a percent.
                player.setVolumePercent(clamped);
            }
            // The clamped volume is returned on both paths.
            tmp = clamped;
        }

        return tmp;
    }

    /**
     * Apply mic volume value, and return current volume value.
     *
     * @param val value of mic volume (0~99)
     * @return value of current mic volume (0~99)
     */
    private int applyMicVolume(int val) {
        val = this.clampVolume(val);

        // a non-zero volume while muted clears the mute state
        if (val != 0 && SettingsManager.getInstance().isMute()) {
            this.resetVolumes();
        }
        // The mic takes a 0..1 float: 49 becomes 0.49, and 99 gives at most 0.99.
        float fvol = ((float) val) / 100.0F;
        MicrophoneProxy.getInstance().setMicVolume(fvol);
        return val;
    }

    /**
     * Limits a volume to 0..99.
     */
    private static final int clampVolume(int val) {
        if (val < 0) {
            val = 0;
        } else if (val > 99) {
            val = 99;
        }
        return val;
    }
}
