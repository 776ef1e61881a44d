/*
 * Works with APK files: it builds an install intent for one and copies native .so libraries of a
 * single ABI out of one. Extraction groups the archive's lib/ .so entries by
 * StringUtil.getParentPath. It picks one group, either the only one or the highest-preference ABI
 * of this device that is present. It then streams each file of that group into the target
 * directory under the name StringUtil.getFileName gives. Failures are logged rather than thrown,
 * and the zip is closed in every case.
 */
package com.iflytek.aichang.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.log.Logger;
import com.iflytek.utils.string.StringUtil;
import com.lidroid.xutils.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkUtil {
	/**
	 * Returns an ACTION_VIEW intent typed as an Android package for the file; NEW_TASK lets it be
	 * started from a non-activity context.
	 */
	public static Intent getApkFileIntent(String filepath) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(filepath));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}

    public static final void extractNativeLibsFromApk(String apkFilePath, String soLibSavePath) {

        ZipFile zipFile = null;
        try {

            zipFile = new ZipFile(apkFilePath);
            List<ZipEntry> zipEntrys = findUsedNativeLibZipEntry(zipFile);
            // Null means either no lib/ .so entries or no folder matching a preferred ABI; the
            // target directory is then not created.
            if (null == zipEntrys) {
            	Logger.log().e("extractSoLibsFromApk not find preferred arch OR apk not include so!");
                return;
            }
            // 创建各级目录
            new File(soLibSavePath).mkdirs();

            // 解压到指定目录
            for (ZipEntry libEntry : zipEntrys) {
            	extractSingleFile(zipFile, libEntry,soLibSavePath);
            }

        } catch (Exception e) {
        	Logger.log().e("extractSoLibsFromApk failed!", e);
        }finally{
        	closeQuietly(zipFile);
        }
    }
    
	/**
	 * Closes the given <code>ZipFile</code>, ignoring any errors.
	 *
	 * @param zipFile the ZipFile to close, may be <code>null</code>.
	 */
	public static void closeQuietly(ZipFile zipFile) {
	    if (zipFile != null) {
	        try {
	        	zipFile.close();
	        } catch (Throwable ioe) {
	            // ignore
	        }
	    }
	}
	
	/**
	 * Copies in 4 KB chunks; both streams are closed even if a read or write throws, and the
	 * IOException reaches the caller's catch.
	 */
	private static final void extractSingleFile(ZipFile zipFile, ZipEntry entry, String saveDir)
			throws IOException {
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			inputStream = new BufferedInputStream(
					zipFile.getInputStream(entry));
			final File outFile = new File(saveDir + "/"
					+ StringUtil.getFileName(entry.getName()));
			outputStream = new BufferedOutputStream(new FileOutputStream(
					outFile));
			final byte[] buf = new byte[4096]; //4k
			int length = 0;
			while ((length = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, length);
			}
			outputStream.flush();
		} finally {
			IOUtils.closeQuietly(outputStream);
			IOUtils.closeQuietly(inputStream);
		}
	}

    private static final List<ZipEntry> findUsedNativeLibZipEntry(final ZipFile zipFile) {
        HashMap<String, List<ZipEntry>> map = findAllFilesWithExt(zipFile);

        List<ZipEntry> libEntries = null;

        if (map.size() == 0) {
            // apk contains no native libs
        } else if (map.size() == 1) {
            // A single ABI folder is used whatever its ABI, with no check against the device.
            libEntries = (List<ZipEntry>) map.values().toArray()[0];
        } else {

			List<String> preferredArchNames = getPreferArchNames();
            int size = preferredArchNames.size();
            // Scans from the end because later names are preferred. With the list [armeabi,
            // arm64-v8a, armeabi-v7a] and folders lib/armeabi and lib/armeabi-v7a, index 2 matches
            // first, so armeabi-v7a is chosen.
            int chooseArchIndex = size - 1;
            while (chooseArchIndex >= 0) {
                String arch = preferredArchNames.get(chooseArchIndex);
                if ((libEntries = map.get("lib/" + arch)) != null) {
                    break;
                }
                --chooseArchIndex;
            }
        }

        return libEntries;
    }

    /**
     * 优先使用的arch，越靠后优先级越高
     */
    private static final List<String> getPreferArchNames() {
        // armeabi is always first, so it is the lowest-priority fallback; each reported ABI is
        // appended only when non-empty and not already listed.
        List<String> archNames = new ArrayList<String>();
        archNames.add("armeabi");
        String cpuAbi = DeviceUtils.get_CPU_ABI();
        if (!TextUtils.isEmpty(cpuAbi) && !archNames.contains(cpuAbi)) {
            archNames.add(cpuAbi);
        }
        cpuAbi = DeviceUtils.get_CPU_ABI2();
        if (!TextUtils.isEmpty(cpuAbi) && !archNames.contains(cpuAbi)) {
            archNames.add(cpuAbi);
        }
        return archNames;
    }

    private static final HashMap<String, List<ZipEntry>> findAllFilesWithExt(ZipFile zipFile) {

        List<ZipEntry> fileList = null;
        HashMap<String, List<ZipEntry>> libNameToEntriesMap = new HashMap<String, List<ZipEntry>>();
        for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
            ZipEntry entry = entries.nextElement();
            // Only .so files under lib/ count; other entries are skipped.
            if (!entry.getName().startsWith("lib/")) {
                continue;
            }
            if (entry.getName().endsWith(".so")) {
                String dir = StringUtil.getParentPath(entry.getName());
                // Reuses the list already stored for this folder, so each folder collects all its
                // libraries in archive order.
                if ((fileList = libNameToEntriesMap.get(dir)) == null) {
                    fileList = new ArrayList<ZipEntry>();
                }
                fileList.add(entry);
                libNameToEntriesMap.put(dir, fileList);
            }
        }
        return libNameToEntriesMap;
    }
}
