/*
 * Runs one karaoke scoring session: it plays the accompaniment, records the microphone and scores
 * the singing against the song's lyric resource. startEvaluation parses the lyrics on a background
 * thread, then asks the player to prepare on the UI thread. The player calls onPrepared, which
 * starts the recorder pipeline and a scoring thread; playback then starts either through the
 * prepare listener or through startRecordAndPlay. Microphone audio flows through a
 * PeriodDataManager into fixed-size buffers, which the scoring thread feeds to the SES engine,
 * whose results go to the IEvaluationListener. stopEvaluation tears down the scoring thread, the
 * recorder and the player, in that order.
 */
package com.iflytek.challenge.oneevaluation;

import android.content.Context;

import com.cmcc.karaoke.plugin.KaraokeException;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.util.String2Stream;
import com.iflytek.challenge.lyrics.LyricSentence;
import com.iflytek.challenge.lyrics.LyricsFile;
import com.iflytek.challenge.lyrics.LyricsManager;
import com.iflytek.challenge.lyrics.LyricsParser;
import com.iflytek.challenge.player.EvaluateIjkPlayer;
import com.iflytek.challenge.player.EvaluateMediaPlayer;
import com.iflytek.challenge.player.ICommonPlayInterface;
import com.iflytek.challenge.recorder.IIKaraokeWrapper;
import com.iflytek.challenge.ses.Score;
import com.iflytek.challenge.ses.SesEngineFactory;
import com.iflytek.challenge.ses.SesEngineInterface;
import com.iflytek.config.BuildConfig;
import com.iflytek.log.Logger;
import com.iflytek.plugin.FeatureManager;
import com.iflytek.plugin.SinkSettings;
import com.iflytek.utils.common.DelayHandle;
import com.iflytek.utils.common.OnlyOnceAction;
import com.iflytek.utils.string.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 一人K歌评测类
 */
public class Evaluation implements ICommonPlayInterface.OnPrepareListener, IFirstRecordListener{

    /**
     * Accompaniment player, chosen in the constructor; stopPlayer sets it to null, after which
     * getPlayer returns null.
     */
    private ICommonPlayInterface mPlayer = null;

    /**
     * Recorder wrapper, created only when BuildConfig.enableEvaluate() is true; every recording
     * and scoring step is skipped while it is null.
     */
    private IIKaraokeWrapper mISingEvent = null;

    /**
     * 控制伴奏声道
     */
    private int outputChannel = 1;

    private Thread mEvaluateThread = null;

    private File mLyricsFile = null;

    /**
     * Stop flag for the scoring loop; it is volatile because stopEvaluateThread sets it on a
     * different thread from the one that reads it.
     */
    private volatile boolean isEnd;

    /**
     * Passed to the engine factory on the first engine attempt only; the second attempt always
     * passes false.
     */
    private boolean isScoredResource = true;

    private IEvaluationListener mEvaluationListener = null;

    private String lyricPath;

    private PeriodDataManager mPeriodDataManager;

    private List<LyricSentence> mLyricsEntitys = null;


    private KaraokePrepareListener karaokePrepareListener;

    private SesEngineInterface.OnGetScoreListener mOnGetScoreListener = null;

    /**
     * Starts the accompaniment, notifying onPlayerStarted before start. The first-record callback
     * and the startRecordAndPlay timer both call act() on this same action.
     */
    private OnlyOnceAction startPlayerAction = new OnlyOnceAction(new Runnable() {
        @Override
        public void run() {
            if (karaokePrepareListener != null){
                karaokePrepareListener.onPlayerStarted();
            }
            if (mPlayer != null){
                mPlayer.start();
            }
        }
    });

    public Evaluation(Context context){

        // When the sink feature exists, re-applies the current sink value with the flag false
        // before any player is created.
        if (FeatureManager.getInstance().hasISinkSetting()){
            SinkSettings setiings = new SinkSettings();
            setiings.setSink(setiings.getSink(),false);
        }

        // Uses the MediaPlayer-based player when that feature is present; otherwise it uses an Ijk
        // player whose second flag follows enableEvaluate.
        if (FeatureManager.getInstance().hasMediaPlayer())
            mPlayer = new EvaluateMediaPlayer(true);
        else if (BuildConfig.enableEvaluate()) {
            mPlayer = new EvaluateIjkPlayer(true,true);
        } else {
            mPlayer = new EvaluateIjkPlayer(true,false);
        }
        mPlayer.setOnPrepareListener(this);
        if (BuildConfig.enableEvaluate())
            mISingEvent = new IIKaraokeWrapper();
    }


    public void setScoredResource(boolean flag){
        this.isScoredResource = flag;
    }

    @Override
    public void onPrepared() throws KaraokeException {
        // Applies the channel chosen by setChannel or switchChannel before playback begins.
        mPlayer.setOutputChannel(outputChannel);

        if(mISingEvent!=null){
            mISingEvent.prepare();
            // The data manager must exist before startEvaluateScore, because the scoring thread
            // reads from it; this object is its first-record listener.
            mPeriodDataManager = new PeriodDataManager(this);
            mISingEvent.setMicrophoneDataListener(mPeriodDataManager);
            //创建录音保存目录
            new File(Files.TEMP_RECORD_SAVE_PATH).mkdirs();
            //设置唱歌保存的路径
            mISingEvent.setMixOutputFile(Files.TEMP_RECORD_SAVE_PATH + "sound.aac");
            // Scoring starts here only when a recorder exists, so canScore stays false otherwise.
            startEvaluateScore();
        }

        // With a prepare listener, the caller decides when to call startRecordAndPlay; without
        // one, recording and playback start at once.
        if (karaokePrepareListener!=null){
            karaokePrepareListener.onPlayerPreparedSuccess();
        }else {
            startRecordAndPlay();
        }

    }

    private void startEvaluateScore() {
        isEnd = false;
        mEvaluateThread = new Thread(new ScoreFromSes3Engine());
        mEvaluateThread.start();
    }

    private OnScoreTypeChangeListener onScoreTypeChangeListener;


    public interface OnScoreTypeChangeListener {
        public void onScoreTypeChange(int type);
    }

    public void setOnScoreTypeChangeListener(OnScoreTypeChangeListener onScoreTypeChangeListener) {
        this.onScoreTypeChangeListener = onScoreTypeChangeListener;
    }

    /**
     * Builds the score callback once and caches it, so both engine attempts in the scoring thread
     * share one instance.
     */
    private SesEngineInterface.OnGetScoreListener getSesLintener() {
        if (mOnGetScoreListener == null) {
            mOnGetScoreListener = new SesEngineInterface.OnGetScoreListener() {
                @Override
                public void OnGetScoreSuccess(int resultCode, int index, Score score) {
                    if (score.is3DScore()){
                        Logger.clluLog().d("Ses3DLocalEngine score:" + score.getSentenceScore() + "\r\n"
                                + "Pitch:" + score.getExtendScore().getPitchScore() + "\n"
                                + "lyric:" + score.getExtendScore().getLyricScore() + "\n"
                                + "Rhythm:" + score.getExtendScore().getRhythmScore());
                    } else {
                        Logger.clluLog().d("Ses3DLocalEngine score:" + score.getSentenceScore());
                    }
                    //发送评分详细数据
                    if (mEvaluationListener != null) {
                        // Index and score are passed as 0; the full result travels in the Score
                        // object.
                        mEvaluationListener.onSored(0, 0, score);
                    }
                }

                @Override
                public void OnGetScoreError(int resultCode) {

                }
            };
        }
        return mOnGetScoreListener;
    }

    public void setKaraokePrepareListener(KaraokePrepareListener listener) {
        this.karaokePrepareListener = listener;
    }

    /**
     * Called by PeriodDataManager on its first microphone callback, on the recorder's thread; it
     * posts the player start to the UI thread and returns true.
     */
    @Override
    public boolean OnFirstRecord() {
        Logger.log().d("OnFristRecord");
        DelayHandle.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log().d("karaokePrepareListener = " + karaokePrepareListener);
                startPlayerAction.act();
            }
        });
        return true;
    }

    /**
     * 暂停录音和伴奏播放
     */
    public void pause() {
        if (mISingEvent != null) {
            mISingEvent.pause();
        }
        mPlayer.pause();
    }

    /**
     * 恢复录音和伴奏播放
     */
    public void resume() {
        if (mISingEvent != null) {
            mISingEvent.resume();
        }
        mPlayer.start();
    }

    /**
     * Toggles playback: it pauses when the player is playing and otherwise resumes; it returns
     * true only when it paused.
     */
    public boolean pauseChallenge() {
        boolean paussed = false;
        if (mPlayer.isPlaying()) {
            paussed = true;
            pause();
        } else {
            resume();
        }
        return paussed;
    }

    /**
     * The stop flag and interrupt come first, so the scoring thread stops pulling data before the
     * recorder is released; after that the player is released and set to null.
     */
    public void stopEvaluation() {
        //停止评估过程
        stopEvaluateThread();
        //停止IK录音过程
        stopKaraoke();
        //停止伴奏播放
        stopPlayer();
    }

    /**
     * 停止评分的线程
     */
    private void stopEvaluateThread() {
        // Set before the interrupt, so that when take() is interrupted the loop sees the flag and
        // exits.
        isEnd = true;
        if (mEvaluateThread != null) {
            mEvaluateThread.interrupt();
            mEvaluateThread = null;
        }
    }

    /**
     * 停止伴奏的播放
     */
    private void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

    }

    /**
     * 停止K歌录音
     */
    private void stopKaraoke() {
        if (mISingEvent != null) {
            mISingEvent.stop();
            // The recorder is released, but the field keeps its reference.
            mISingEvent.release();
        }
    }

    /**
     * Ignored once stopPlayer has cleared the player.
     */
    public void setPlayerDataSource(String path) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        if (mPlayer != null)
            mPlayer.setDataSource(path);
    }

    public void setLyricsPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }

    public void setEvaluationListener(IEvaluationListener listener) {
        this.mEvaluationListener = listener;
    }

    public ICommonPlayInterface getPlayer() {
        return mPlayer;
    }

    /**
     * Scoring thread body: it builds an engine, then loops, pulling buffers from PeriodDataManager
     * and processing them until isEnd is set, and finally releases the engine.
     */
    private class ScoreFromSes3Engine implements Runnable {

        @Override
        public void run() {
            SesEngineInterface mSes3DLocalEngine = null;
            if (mLyricsFile != null) {
                // The engine resource is the decrypted lyric file's absolute path string turned
                // into bytes, not the file content; buffer.length gives its size.
                String nonUseData = mLyricsFile.getAbsolutePath();
                ByteArrayOutputStream os = String2Stream.str2Stream(nonUseData);
                byte[] buffer = os.toByteArray();
                try {
                    mSes3DLocalEngine = SesEngineFactory.createSesEngine(buffer, buffer.length, mISingEvent.getMicrophoneSampleRate(), getSesLintener(), isScoredResource);
                    Logger.getLogger("Ses3DLocalEngine").d("Ses3DLocalEngine init success");
                } catch (Exception e) {
                    Logger.getLogger("Ses3DLocalEngine").e("Ses3DLocalEngine init failed. ex=", e);
                    mSes3DLocalEngine = null;
                }
            }
            // If there is no lyric file or the init failed, listeners get score type 0 and an
            // engine is built with a null resource, length 0 and scoring flag false.
            if (mSes3DLocalEngine == null) {
                if (onScoreTypeChangeListener != null) {
                    onScoreTypeChangeListener.onScoreTypeChange(0);
                }
                mSes3DLocalEngine = SesEngineFactory.createSesEngine(null, 0, mISingEvent.getMicrophoneSampleRate(), getSesLintener(),false);
                Logger.getLogger("Ses3DLocalEngine").d("start the Mock Evaluate Engine");
            }

            while (!isEnd) {
                short[] data = null;
                try {
                    // Blocks until a buffer is queued; an interrupt leaves data null, so the loop
                    // checks isEnd again.
                    data = mPeriodDataManager.getData();
                } catch (InterruptedException e) {
                }
                if (data == null) {
                    continue;
                }
                // Checks again after the blocking wait, so that a buffer taken after stop is not
                // processed.
                if (isEnd){
                    break;
                }
                mSes3DLocalEngine.process(data, data.length);
                // Returns the buffer to the free pool; each getData is paired with one
                // releaseData.
                mPeriodDataManager.releaseData();
            }
            if (mSes3DLocalEngine != null) {
                mSes3DLocalEngine.release();
                Logger.getLogger("Ses3DLocalEngine").d("Ses3DLocalEngine>>>uninit>>");
            }
        }
    }

    /**
     * Background preparation: decrypts and parses the lyric file, reports the score type, then
     * requests an asynchronous prepare on the UI thread.
     */
    private class PrepareSES3EvaluationTask implements Runnable {

        @Override
        public void run() {
            LyricsFile mAllFirstSentenceLyricsFile = null;
            if (!StringUtil.isEmpty(lyricPath)) {
                try {
                    // Decrypts the lyric file into mLyricsFile, which the scoring thread reads
                    // later, then parses it as GBK text.
                    mLyricsFile = LyricsManager.desDescryptOperation(new FileInputStream(new File(lyricPath)), MainApplication.globalContext());
                    mAllFirstSentenceLyricsFile = new LyricsParser().parseLyr(new InputStreamReader(new FileInputStream(mLyricsFile), "GBK"));
                    mLyricsEntitys = mAllFirstSentenceLyricsFile.getSentences();
                } catch (Exception e) {
                    // On any failure, both the decrypted copy and the source lyric file are
                    // deleted, and the score type falls back to 0.
                    if (mLyricsFile != null && mLyricsFile.exists()) {
                        mLyricsFile.delete();
                    }
                    if (new File(lyricPath).exists()) {
                        new File(lyricPath).delete();
                    }
                    Logger.log().e("OneEvaluation" + " " + "解析歌词失败" + " e=" + e.getMessage());
                }
            }

            if ( onScoreTypeChangeListener != null ) {
                int type = 0;
                if( mAllFirstSentenceLyricsFile == null ) {
                    type = 0;
                } else {
                    type = mAllFirstSentenceLyricsFile.getScoreType();
                }
                Logger.clluLog().d("Ses3DLocalEngine scoreType=" + type);
                onScoreTypeChangeListener.onScoreTypeChange(type);
            }

            DelayHandle.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null) {
                        Logger.log().d("Three StreamAudioPlayer>>>prepare");
                        // The listener's onPrepared fires as soon as the prepare is requested; the
                        // player's own completion arrives through this class's onPrepared.
                        mPlayer.prepareAsync();
                        if (mEvaluationListener != null) {
                            mEvaluationListener.onPrepared();
                        }
                    }
                }
            });


        }
    }


    /**
     * Only stores the channel; it takes effect at the next onPrepared.
     */
    public void setChannel(int nextChannel) {
        this.outputChannel = nextChannel;
    }

    /**
     * Entry point; every step up to playback follows from this thread.
     */
    public void startEvaluation() {
        new Thread(new PrepareSES3EvaluationTask()).start();
    }

    public int getMixSampleRate() {
        if (mISingEvent != null) {
            return mISingEvent.getMixSampleRate();
        }
        // Fallback rate used when no recorder exists.
        return 44100;
    }

    /**
     * With a recorder, recording starts now and the player start is scheduled 10000 ms later; the
     * first-record callback also calls the same action. Without a recorder the delay is 0.
     */
    public void startRecordAndPlay() {
        int delay = 0;
        if (mISingEvent != null) {
            mISingEvent.start();
            if (karaokePrepareListener != null){
                karaokePrepareListener.onKaraokeStarted();
            }
            delay = 10000;
        }
        DelayHandle.delay(delay, new Runnable() {
            @Override
            public void run() {
                startPlayerAction.act();
            }
        });

    }

    /**
     * Flips between 1 and 2 and applies the result to the player, so any value other than 2
     * becomes 2. Without a player nothing changes and the current channel is returned.
     */
    public int switchChannel() {
        if (mPlayer != null) {
            if (outputChannel == 2){
                outputChannel = 1;
            } else {
                outputChannel = 2;
            }
            mPlayer.setOutputChannel(outputChannel);
        }
        return outputChannel;
    }

    /**
     * 是否在播放原唱
     * @return
     */
    public boolean isPlayOriginal() {
        return outputChannel == 2;
    }

    /**
     * 获取歌词分句信息
     *
     * @return
     */
    public List<LyricSentence> getLyricsEntitys() {
        return mLyricsEntitys;
    }

    public int getChannel() {
        return outputChannel;
    }


    /**
     * True from startEvaluateScore until stopEvaluateThread; it stays false when no recorder
     * exists.
     */
    public boolean canScore() {
        return mEvaluateThread != null;
    }
}
