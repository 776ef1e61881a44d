/*
 * Stand-in for the set-top box system library's INI reader (platform code of the box, not served).
 */
package com.cmcc.system.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an INI file once: "[SECTION]" lines open a section, "key=value" lines fill it, lines starting
 * with ';' or '#' are comments. A missing or unreadable file reads as empty.
 */
public class IniReader {

    private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

    public IniReader(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            Map<String, String> current = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = new HashMap<String, String>();
                    sections.put(line.substring(1, line.length() - 1).trim(), current);
                } else if (current != null && line.indexOf('=') > 0) {
                    int split = line.indexOf('=');
                    current.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
                }
            }
        } catch (IOException e) {
            sections.clear();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // nothing more to read
                }
            }
        }
    }

    /**
     * The value of key in section, "" when either is absent.
     */
    public String getValue(String section, String key) {
        Map<String, String> values = sections.get(section);
        if (values == null || !values.containsKey(key)) {
            return "";
        }
        return values.get(key);
    }
}
