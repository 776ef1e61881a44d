/*
 * Routes voice commands recognized by the AliTV speech SDK to playback actions. Static blocks fill
 * commandMap with two levels of keys before any instance exists. The private constructor runs once
 * through getInstance, starts the SDK and registers the shared asrListener. When the SDK delivers
 * an NLU result, onNLUResult picks a VoiceCommand by command and subCommand, calls its execute,
 * and tells the SDK whether the request was handled. The other callbacks only log or return null.
 */
package com.iflytek.aichang.tv.voice;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.voice.commad.FastForwardCommand;
import com.iflytek.aichang.tv.voice.commad.NextCommand;
import com.iflytek.aichang.tv.voice.commad.PauseCommand;
import com.iflytek.aichang.tv.voice.commad.PreviousCommand;
import com.iflytek.aichang.tv.voice.commad.RepeatCommand;
import com.iflytek.aichang.tv.voice.commad.ReplayCommand;
import com.iflytek.aichang.tv.voice.commad.ResumeCommand;
import com.iflytek.aichang.tv.voice.commad.RetryCommand;
import com.iflytek.aichang.tv.voice.commad.RewindCommand;
import com.iflytek.aichang.tv.voice.commad.StopCommand;
import com.iflytek.aichang.tv.voice.commad.VoiceCommand;
import com.yunos.tv.alitvasrsdk.ASRCommandReturn;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;
import com.yunos.tv.alitvasrsdk.AppContextData;
import com.yunos.tv.alitvasrsdk.OnASRCommandListener;
import com.yunos.tv.alitvasrsdk.OnNluResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音识别类，用于管理语音识别的事件处理与分配.
 */
public final class AsrManager {

    /**
     * 每个指令的命令码和命令对应的命令实现对象
     */
    private static final Map<String, HashMap<String, VoiceCommand>> commandMap = new HashMap<>();

    static {
        // Outer key is the NLU command and inner key is subCommand with one leading "/" removed. For
        // example, command "Play" with subCommand "/Next" runs NextCommand.
        HashMap<String, VoiceCommand> commands = new HashMap<>();
        commands.put("Previous", new PreviousCommand());
        commands.put("Next", new NextCommand());
        commands.put("Again", new ReplayCommand());

        commandMap.put("Play", commands);
    }

    static {
        HashMap<String, VoiceCommand> commands = new HashMap<>();
        commands.put("Pause", new PauseCommand());

        // Pause, Continue and Stop each hold a single entry, which is what lets onNLUResult run
        // them when no subCommand arrives.
        commandMap.put("Pause", commands);
    }

    static {
        HashMap<String, VoiceCommand> commands = new HashMap<>();
        commands.put("Continue", new ResumeCommand());

        commandMap.put("Continue", commands);
    }

    static {
        HashMap<String, VoiceCommand> commands = new HashMap<>();
        commands.put("Stop", new StopCommand());

        commandMap.put("Stop", commands);
    }

    static {
        HashMap<String, VoiceCommand> commands = new HashMap<>();
        // Inside Multimedia, "Play" resumes current playback, unlike the outer Play group, whose
        // entries change track or restart the song.
        commands.put("Play", new ResumeCommand());
        commands.put("Fastforward", new FastForwardCommand());
        commands.put("Fastbackword", new RewindCommand());
        commands.put("Loop", new RepeatCommand());
        commands.put("Repeat", new RetryCommand());
        // Keys may contain a slash: subCommand "/Sing/Original" loses only its first "/" and
        // matches here. Repeat and both sing modes all reach RetryCommand.
        commands.put("Sing/Original", new RetryCommand());
        commands.put("Sing/Accompany", new RetryCommand());


        commandMap.put("Multimedia", commands);
    }

    /**
     * This single listener is registered by the constructor and depends on commandMap. The static
     * blocks above fill that map first, because static initializers run in textual order.
     */
    static OnASRCommandListener asrListener = new OnASRCommandListener() {

        @Override
        public void onASRStatusUpdated(ASRStatus status, Bundle bundle) {
            Log.d("AliTvAsrSdk", "onASRStatusUpdated:" + status);
        }

        @Override
        public void onASRServiceStatusUpdated(ASRServiceStatus status) {
            Log.d("AliTvAsrSdk", "onASRServiceStatusUpdated:" + status);
        }

        @Override
        public ASRCommandReturn onASRResult(String result, boolean isFinal) {
            Log.d("AliTvAsrSdk", "onASRResult:" + result);
            return null;
        }

        @Override
        public ASRCommandReturn onNLUResult(String command, String subCommand, String argument, Bundle bundle) {
            Log.d("AliTvAsrSdk", "s:" + command + " s1:" + subCommand + "s2" + argument);
            ASRCommandReturn asrcr = new ASRCommandReturn();

            boolean res = false;
            // An unknown command finds no group, so res stays false and the SDK is told the
            // request was not handled.
            HashMap<String, VoiceCommand> cms = commandMap.get(command);
            if (cms != null) {
                if (TextUtils.isEmpty(subCommand)) {
                    // With no subCommand, a group runs only if it has exactly one entry. For
                    // example, "Pause" runs PauseCommand, while "Play", with three entries, does
                    // nothing.
                    if (cms.size() == 1) {
                        res = cms.values().iterator().next().execute(argument);
                    }

                } else {
                    VoiceCommand voiceCommand = cms.get(subCommand.startsWith("/") ? subCommand.substring(1, subCommand.length()) : subCommand);
                    if (voiceCommand != null) {
                        res = voiceCommand.execute(argument);
                    }
                }
            }

            // Any false from execute is reported as unhandled, whether the screen or player state
            // rejected the command or the command itself failed. Only handled results carry the
            // reply text.
            if (res) {
                asrcr.mIsHandled = true;
                asrcr.mSuccessMessage = "好的";
            } else {
                asrcr.mIsHandled = false;
            }
            return asrcr;
        }

        @Override
        public void getAppContextData(AppContextData data) {
            Log.d("AliTvAsrSdk", "getAppContextData");
        }

        @Override
        public Bundle getSceneInfo(Bundle bundle) {
            return null;
        }

        @Override
        public Bundle asrToClient(Bundle bundle) {
            Log.d("AliTvAsrSdk", "asrToClient");
            return null;
        }
    };

    /**
     * 代理的语音识别管理对象
     */
    private AliTVASRManager asrManager;

    /**
     * The holder class creates the instance lazily on the first call. JVM class initialization
     * guarantees a single construction even under concurrent calls, and that construction
     * initializes the SDK.
     */
    public static AsrManager getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final AsrManager instance = new AsrManager();
    }

    private AsrManager() {
        asrManager = new AliTVASRManager();
        asrManager.init(MainApplication.getContext(), true);
        asrManager
                .setOnASRCommandListener(asrListener)
                .setASRListenerType(OnASRCommandListener.ASRListenerType.DEFAULT_LISTENER);
        // This raw NLU callback only logs and returns null; commands are handled through
        // asrListener.onNLUResult instead.
        asrManager.setOnNluResultListener(new OnNluResultListener() {
            @Override
            public String onNluResult(String result) {
                Log.d("AliTvAsrSdk", "onNluResult");
                return null;
            }
        });
    }
}
