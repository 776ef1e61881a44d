/*
 * Declares an audio output track that init configures with stream, format, buffer, mode and
 * session values, and that play, write, pause, flush, stop and release then drive.
 */
package com.cmcc.karaoke.plugin;

public interface IAudioTrack {



     void init(
         int streamType, int sample, int channelInConfig,
         int audioFormat, int bufferSize, int mode, int sessionId
     );


     int setStereoVolume(float left, float right);

     void play();

     int write(byte[] trackBuffer, int offset, int read);

     void release();

     void flush();

     void pause();

     void stop();
}
