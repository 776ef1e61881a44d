/*
 * Part of the stand-in for the native AAC encoder (libaac-encoder, outside code): writes an
 * MPEG-4 AAC-LC stream in ADTS frames of 1024 samples per channel, one frame for every 1024 PCM
 * samples it is given (the last one padded). Each frame is a valid raw data block whose channel
 * streams carry no spectral bands, so the stream has the PCM's length, rate and channel count and
 * plays as silence: no spectral coder (MDCT, quantiser, Huffman tables) is part of this stand-in.
 * Like a constant-bit-rate encoder, it fills each frame up to the bit rate's size with fill
 * elements, so the file has the size of the real encoder's.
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
    private final int frameBytes;
    private long pendingBytes;

    public AdtsWriter(String path, int sampleRate, int channels, int bitsPerSample, int bitRate) throws IOException {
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
        this.frameBytes = (int) Math.min(8191, Math.max(0, (long) bitRate) * 1024 / 8 / sampleRate);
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
        fill(raw, (frameBytes - 7) * 8 - raw.size() - 3);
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

    /** Fill elements (ID_FIL, extension payload EXT_FILL) of about the given number of bits. */
    private static void fill(Bits b, int bits) {
        while (bits >= 7 + 8) {
            int count = Math.min(15 + 255 - 1, (bits - 7) / 8);
            if (count >= 15) {
                count = Math.min(count, (bits - 15) / 8);
            }
            if (count < 1) {
                return;
            }
            b.put(6, 3);            // ID_FIL
            if (count >= 15) {
                b.put(15, 4);
                b.put(count - 15 + 1, 8);
                bits -= 15;
            } else {
                b.put(count, 4);
                bits -= 7;
            }
            b.put(0, 4);            // extension_type EXT_FILL
            b.put(0, 4);            // fill_nibble
            for (int i = 1; i < count; i++) {
                b.put(0xA5, 8);     // fill_byte
            }
            bits -= count * 8;
        }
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

        int size() {
            return bytes.size() * 8 + used;
        }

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
