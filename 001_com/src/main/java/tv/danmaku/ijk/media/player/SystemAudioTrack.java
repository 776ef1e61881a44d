/*
 * Wraps a single android.media.AudioTrack, forwarding static queries and instance calls to it
 * unchanged. Each call's name is logged under the "cllu" tag; write is the only forwarder that
 * logs nothing.
 */
package tv.danmaku.ijk.media.player;

import android.media.AudioTrack;
import android.util.Log;

public class SystemAudioTrack {
    static public float getMaxVolume(){
        Log.d("cllu","getMaxVolume");
        return AudioTrack.getMaxVolume();
    }
 
    static public float getMinVolume(){
        Log.d("cllu","getMinVolume");
        return AudioTrack.getMinVolume();
    }
 
    /**
     * Returns AudioTrack's minimum buffer size for these settings, or a negative error value when
     * they are unsupported, giving a lower bound for bufferSizeInBytes.
     */
    static public int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat){
        Log.d("cllu","getMinBufferSize");
        return AudioTrack.getMinBufferSize(sampleRateInHz,channelConfig,audioFormat);
    }
 
    static public int getNativeOutputSampleRate(int streamType){
        Log.d("cllu","getNativeOutputSampleRate");
        return AudioTrack.getNativeOutputSampleRate(streamType);
    }
 
    /**
     * Created once in the constructor and never replaced, so after release() this wrapper cannot
     * be used again.
     */
    private AudioTrack audioTrack;
  
    public SystemAudioTrack(int streamType, int sampleRateInHz, int channelConfig,
            int audioFormat, int bufferSizeInBytes, int mode) {
        audioTrack=new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode); 
        Log.d("cllu","SystemAudioTrack");
    }

    public void release(){
        Log.d("cllu","release");
        audioTrack.release();
    }
  
    public int setStereoVolume(float leftGain, float rightGain){
        Log.d("cllu","setStereoVolume");
        return audioTrack.setStereoVolume(leftGain, rightGain);
    }
  
    /**
     * play, stop and pause pass on AudioTrack's IllegalStateException, thrown when the track was
     * not properly initialized.
     */
    public void play() throws IllegalStateException{
        Log.d("cllu","play");
        audioTrack.play();
    }
  
    public void stop() throws IllegalStateException{
        Log.d("cllu","stop");
        audioTrack.stop();
    }
  
    public void pause() throws IllegalStateException{
        Log.d("cllu","pause");
        audioTrack.pause();
    }
  
    public void flush(){
        Log.d("cllu","flush");
        audioTrack.flush();
    }
  
    /**
     * Returns AudioTrack's result: the number of bytes written, or a negative error code.
     */
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes){
        return audioTrack.write(audioData, offsetInBytes, sizeInBytes);
    }    
}
