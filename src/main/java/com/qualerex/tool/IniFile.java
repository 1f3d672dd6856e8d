/*
 * Reads a whole UTF-8 ini file into ordered maps in the constructor, lets callers read, set and
 * remove values in memory, and writes everything back only when save is called. LinkedHashMap
 * keeps sections and keys in first-insertion order, so save writes them in the order they were
 * read or added.
 */
package com.qualerex.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ini文件的读写：[节]下为 键=值 行，';'或'#'开头为注释
 */
public class IniFile {
    private final File mFile;
    private final Map<String, Section> mSections = new LinkedHashMap<String, Section>();

    /**
     * getValues returns the live map, so entries changed through it are written by the next save.
     */
    public static class Section {
        private final Map<String, String> mValues = new LinkedHashMap<String, String>();

        public Map<String, String> getValues() {
            return mValues;
        }
    }

    /**
     * Throws IOException if the file cannot be opened or read; the reader is closed either way.
     */
    public IniFile(File file) throws IOException {
        mFile = file;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            Section section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // A repeated header merges into the existing section instead of replacing it.
                    section = section(line.substring(1, line.length() - 1).trim());
                    continue;
                }
                // Splitting at the first '=' lets values contain '=': the line url = a=b gives key
                // url and value a=b.
                int pos = line.indexOf('=');
                // Pairs before any section header and lines without '=' are dropped.
                if (section == null || pos < 0) {
                    continue;
                }
                // A duplicate key overwrites the value but keeps the key's first position.
                section.mValues.put(line.substring(0, pos).trim(), line.substring(pos + 1).trim());
            }
        } finally {
            reader.close();
        }
    }

    private Section section(String name) {
        Section section = mSections.get(name);
        if (section == null) {
            section = new Section();
            mSections.put(name, section);
        }
        return section;
    }

    /**
     * Null when either the section or the key is missing.
     */
    public Object get(String sec, String key) {
        Section section = mSections.get(sec);
        return section == null ? null : section.mValues.get(key);
    }

    public Section get(String sec) {
        return mSections.get(sec);
    }

    public void set(String sec, String key, Object val) {
        // Creates the section when needed; String.valueOf turns a null value into the text null.
        section(sec).mValues.put(key, String.valueOf(val));
    }

    public void remove(String sec, String key) {
        Section section = mSections.get(sec);
        if (section != null) {
            section.mValues.remove(key);
        }
    }

    public void remove(String sec) {
        mSections.remove(sec);
    }

    /**
     * Overwrites the file with headers and pairs only, so comment lines and dropped lines from the
     * loaded file are not written back.
     */
    public void save() throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(mFile), StandardCharsets.UTF_8);
        try {
            for (Map.Entry<String, Section> sec : mSections.entrySet()) {
                writer.write("[" + sec.getKey() + "]\n");
                for (Map.Entry<String, String> kv : sec.getValue().mValues.entrySet()) {
                    writer.write(kv.getKey() + "=" + kv.getValue() + "\n");
                }
            }
        } finally {
            writer.close();
        }
    }
}
