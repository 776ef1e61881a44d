/*
 * Stand-in for the native side of the SES scoring engine (libSesLocalEngine, outside code), as a
 * Robolectric shadow of the app's com.iflytek.ses.SesLocalEngine: nativeInit reads the lyric
 * resource, nativeProcess scores the PCM with SesScorer and calls back
 * SesLocalEngine.onGetScoreSuccess once per finished sentence, as the native library does.
 */
package stubs.natives;

import com.iflytek.ses.ScoreResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;

@Implements(className = "com.iflytek.ses.SesLocalEngine", isInAndroidSdk = false)
public class ShadowSesLocalEngine {
    @RealObject
    private Object realObject;

    private Object weakThis;
    private SesScorer scorer;

    @Implementation
    protected int nativeInit(Object weakReference, byte[] sesXml, int sesXmlLength, String modulePath,
            int sampleRate) {
        try {
            scorer = new SesScorer(sesXml, sesXmlLength, sampleRate);
            weakThis = weakReference;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Implementation
    protected int nativeProcess(short[] data, int dataLength) {
        if (scorer == null) {
            return -1;
        }
        for (SesScorer.Result r : scorer.process(data, dataLength)) {
            ScoreResponse response = new ScoreResponse(0, r.index, r.detailed ? 1 : 0, r.sentence, r.pitch, r.lyric,
                    r.rhythm, r.loudness, r.sex);
            try {
                Method callback = realObject.getClass().getDeclaredMethod("onGetScoreSuccess", Object.class,
                        ScoreResponse.class);
                callback.setAccessible(true);
                callback.invoke(null, weakThis, response);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return 0;
    }

    @Implementation
    protected void nativeRelease() {
        scorer = null;
    }
}
