/*
 * Stand-in for the Google APK expansion zip library's ZipResourceFile (not served by any registry):
 * reads entries of an OBB zip; a patch file's entries override the main file's.
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final ZipFile zip;
    private final ZipResourceFile base;

    ZipResourceFile(String path, ZipResourceFile base) throws IOException {
        this.zip = new ZipFile(path);
        this.base = base;
    }

    /** the entry's content, or null when no file has it */
    public InputStream getInputStream(String entryName) throws IOException {
        ZipEntry entry = zip.getEntry(entryName);
        if (entry != null) {
            return zip.getInputStream(entry);
        }
        return base != null ? base.getInputStream(entryName) : null;
    }
}
