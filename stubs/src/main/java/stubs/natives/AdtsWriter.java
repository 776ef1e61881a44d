/*
 * Part of the stand-in for the native AAC encoder (libaac-encoder, outside code): writes an
 * MPEG-4 AAC-LC stream in ADTS frames of 1024 samples per channel, one frame for every 1024 PCM
 * samples it is given (the last one padded). Each frame is a valid raw data block whose channel
 * streams carry no spectral bands, so the stream has the PCM's length, rate and channel count and
 * plays as silence: no spectral coder (MDCT, quantiser, Huffman tables) is part of this stand-in.
 */
package stubs.natives;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AdtsWriter {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000,
            11025, 8000, 7350};

    private final OutputStream out;
    private final int channels;
    private final int rateIndex;
    private final int bytesPerFrameOfPcm;
    private long pendingBytes;

    public AdtsWriter(String path, int sampleRate, int channels, int bitsPerSample) throws IOException {
        if (channels < 1 || channels > 2) {
            throw new IllegalArgumentException("channels: " + channels);
        }
        int index = -1;
        for (int i = 0; i < RATES.length; i++) {
            if (RATES[i] == sampleRate) {
                index = i;
            }
        }
        if (index < 0) {
            throw new IllegalArgumentException("sample rate: " + sampleRate);
        }
        this.rateIndex = index;
        this.channels = channels;
        this.bytesPerFrameOfPcm = 1024 * channels * Math.max(1, bitsPerSample / 8);
        this.out = new FileOutputStream(path);
    }

    /** Counts pcmBytes of interleaved PCM and writes a frame for each full 1024 samples per channel. */
    public void write(int pcmBytes) throws IOException {
        pendingBytes += Math.max(0, pcmBytes);
        while (pendingBytes >= bytesPerFrameOfPcm) {
            writeFrame();
            pendingBytes -= bytesPerFrameOfPcm;
        }
    }

    /** Writes the last, partial frame and closes the file. */
    public void close() throws IOException {
        if (pendingBytes > 0) {
            writeFrame();
            pendingBytes = 0;
        }
        out.close();
    }

    private void writeFrame() throws IOException {
        Bits raw = new Bits();
        if (channels == 1) {
            raw.put(0, 3);          // ID_SCE
            raw.put(0, 4);          // element_instance_tag
            emptyChannelStream(raw);
        } else {
            raw.put(1, 3);          // ID_CPE
            raw.put(0, 4);          // element_instance_tag
            raw.put(0, 1);          // common_window
            emptyChannelStream(raw);
            emptyChannelStream(raw);
        }
        raw.put(7, 3);              // ID_END
        byte[] payload = raw.toBytes();
        int length = 7 + payload.length;
        Bits header = new Bits();
        header.put(0xFFF, 12);      // syncword
        header.put(0, 1);           // MPEG-4
        header.put(0, 2);           // layer
        header.put(1, 1);           // protection_absent
        header.put(1, 2);           // profile: AAC LC
        header.put(rateIndex, 4);
        header.put(0, 1);           // private_bit
        header.put(channels, 3);    // channel_configuration
        header.put(0, 4);           // original_copy, home, copyright id bit and start
        header.put(length, 13);     // aac_frame_length
        header.put(0x7FF, 11);      // adts_buffer_fullness: variable rate
        header.put(0, 2);           // one raw data block
        out.write(header.toBytes());
        out.write(payload);
    }

    private static void emptyChannelStream(Bits b) {
        b.put(100, 8);              // global_gain
        b.put(0, 1);                // ics_reserved_bit
        b.put(0, 2);                // ONLY_LONG_SEQUENCE
        b.put(0, 1);                // window_shape
        b.put(0, 6);                // max_sfb: no bands, so no section or scale factor data
        b.put(0, 1);                // predictor_data_present
        b.put(0, 1);                // pulse_data_present
        b.put(0, 1);                // tns_data_present
        b.put(0, 1);                // gain_control_data_present
    }

    private static final class Bits {
        private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        private int current;
        private int used;

        void put(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++used == 8) {
                    bytes.write(current);
                    current = 0;
                    used = 0;
                }
            }
        }

        byte[] toBytes() {
            if (used > 0) {
                bytes.write(current << (8 - used));
                current = 0;
                used = 0;
            }
            return bytes.toByteArray();
        }
    }
}
