/*
 * Part of the stand-in for the native sample-rate converter (libsamplerateconvert, outside code):
 * converts a stream of 16-bit little-endian mono PCM to 16 kHz. A windowed-sinc low-pass below
 * 8 kHz keeps aliasing out, then each output sample is interpolated at its place in the input.
 * Position and filter history carry over from one buffer to the next.
 */
package stubs.natives;

public final class Resampler {
    private static final int OUT_RATE = 16000;
    private static final int TAPS = 31;

    private final double step;
    private final double[] kernel = new double[TAPS];
    private final double[] history = new double[TAPS];
    private double previous;
    private double position;
    private long inputIndex;

    public Resampler(int inRate) {
        step = (double) inRate / OUT_RATE;
        double cutoff = 7200.0 / inRate;
        double sum = 0;
        for (int i = 0; i < TAPS; i++) {
            int k = i - TAPS / 2;
            double sinc = k == 0 ? 2 * Math.PI * cutoff : Math.sin(2 * Math.PI * cutoff * k) / k;
            double window = 0.54 - 0.46 * Math.cos(2 * Math.PI * i / (TAPS - 1));
            kernel[i] = sinc * window;
            sum += kernel[i];
        }
        for (int i = 0; i < TAPS; i++) {
            kernel[i] /= sum;
        }
    }

    public byte[] convert(byte[] data, int lengthInBytes) {
        int n = Math.max(0, Math.min(lengthInBytes, data == null ? 0 : data.length)) / 2;
        short[] out = new short[(int) Math.ceil(n / step) + 2];
        int count = 0;
        for (int i = 0; i < n; i++) {
            System.arraycopy(history, 1, history, 0, TAPS - 1);
            history[TAPS - 1] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            double filtered = 0;
            for (int t = 0; t < TAPS; t++) {
                filtered += history[t] * kernel[t];
            }
            // output samples that fall between the previous input sample and this one
            while (position <= inputIndex) {
                double frac = position - (inputIndex - 1);
                double v = previous + (filtered - previous) * frac;
                out[count++] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
                position += step;
            }
            previous = filtered;
            inputIndex++;
        }
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            bytes[2 * i] = (byte) out[i];
            bytes[2 * i + 1] = (byte) (out[i] >> 8);
        }
        return bytes;
    }
}
