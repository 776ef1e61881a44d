/*
 * Computes a CRC32 over only the central directory of a zip file. getZipCrc opens the file
 * read-only, findCentralDirectory scans backwards from the end for the end-of-central-directory
 * record and reads the directory's size and offset from it, and computeCrcOfCentralDir then seeks
 * to that offset and checksums exactly that many bytes.
 */
package android.support.a;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipUtil {

    static final class CentralDirectory {
        // central directory offset
        long offset;
        // central directory size
        long size;
    }

    // CRC32 of the zip file's central directory
    static long getZipCrc(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        try {
            return computeCrcOfCentralDir(randomAccessFile, findCentralDirectory(randomAccessFile));
        } finally {
            // Closing in finally releases the file even when parsing throws.
            randomAccessFile.close();
        }
    }

    // Locates the End Of Central Directory record and reads the central directory size and offset
    private static CentralDirectory findCentralDirectory(RandomAccessFile randomAccessFile) throws IOException, ZipException {
        long scanLimit = 0L;
        // The end record is 22 bytes when it has no comment, so a shorter file cannot hold one.
        long position = randomAccessFile.length() - 22L;
        if (position < 0L) {
            throw new ZipException("File too short to be a zip file: " + randomAccessFile.length());
        }
        // The trailing comment is at most 64 KiB, which bounds the backward scan; for a 1000-byte
        // file the limit clamps to 0.
        long lowest = position - 65536L;
        if (lowest >= 0L) {
            scanLimit = lowest;
        }
        // readInt reads big-endian while zip fields are little-endian, so the signature is
        // compared byte-reversed.
        int reverseBytes = Integer.reverseBytes(101010256);
        while (true) {
            randomAccessFile.seek(position);
            if (randomAccessFile.readInt() == reverseBytes) {
                break;
            }
            position--;
            if (position < scanLimit) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }
        // Skips the four 2-byte disk-number and entry-count fields that come before the size.
        randomAccessFile.skipBytes(2);
        randomAccessFile.skipBytes(2);
        randomAccessFile.skipBytes(2);
        randomAccessFile.skipBytes(2);
        CentralDirectory eocdInfo = new CentralDirectory();
        // Masking keeps the 32-bit field unsigned, so values above 2 GiB stay positive.
        eocdInfo.size = Integer.reverseBytes(randomAccessFile.readInt()) & 4294967295L;
        eocdInfo.offset = Integer.reverseBytes(randomAccessFile.readInt()) & 4294967295L;
        return eocdInfo;
    }

    private static long computeCrcOfCentralDir(RandomAccessFile randomAccessFile, CentralDirectory eocdInfo) throws IOException {
        CRC32 crc32 = new CRC32();
        long j = eocdInfo.size;
        randomAccessFile.seek(eocdInfo.offset);
        byte[] bArr = new byte[16384];
        // Reads in 16 KiB chunks until size bytes are done or EOF; a size of 40000 reads 16384,
        // 16384, then 7232.
        int read = randomAccessFile.read(bArr, 0, (int) Math.min(16384L, j));
        while (read != -1) {
            crc32.update(bArr, 0, read);
            j -= read;
            if (j == 0) {
                break;
            }
            read = randomAccessFile.read(bArr, 0, (int) Math.min(16384L, j));
        }
        return crc32.getValue();
    }
}
