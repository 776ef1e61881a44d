/*
 * Writes a file or a folder tree into a caller-owned ZipOutputStream, naming entries by their path
 * relative to a root. The caller opens, finishes and closes the stream; this code only adds
 * entries and closes its own input files.
 */
package com.iflytek.aichang.tv.helper.log;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {
    /**
     * rootPath must end with a separator, since it is joined to innerFilePath by plain
     * concatenation; a null stream returns silently.
     */
    static void addToZip(String rootPath, String innerFilePath, ZipOutputStream zipOutputStream) throws Exception {
        if (zipOutputStream == null)
            return;
        File file = new File(rootPath + innerFilePath);
        if (file.isFile()) {

            // The entry name is the relative path, so no part of rootPath ends up in the archive.
            ZipEntry zipEntry = new ZipEntry(innerFilePath);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputStream.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];
            while ((len = inputStream.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
            zipOutputStream.closeEntry();
        } else {
            String fileList[] = file.list();
            if (fileList.length <= 0) {
                // An empty folder gets its own entry with a trailing separator so it is kept in
                // the archive.
                ZipEntry zipEntry = new ZipEntry(innerFilePath + File.separator);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }

            // Each child is added by recursion with its name appended to the relative path.
            for (int i = 0; i < fileList.length; i++) {
                addToZip(rootPath, innerFilePath + File.separator + fileList[i], zipOutputStream);
            }
        }
    }
}
