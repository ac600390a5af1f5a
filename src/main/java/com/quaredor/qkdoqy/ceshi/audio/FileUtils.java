/*
 * Two file helpers for the recorder's output path; failures come back as null or false, not as
 * exceptions.
 */
package com.quaredor.qkdoqy.ceshi.audio;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Makes the parent folders and a new empty file at path, in place of any earlier one.
     * Returns null when it can't.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The parent is made only if it is missing, and a parent that can't be made gives null.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return null;
        }
        try {
            // An existing file is deleted first so the new one starts empty; a folder with content
            // in it can't be deleted, which the measure test uses.
            if (file.exists() && !file.delete()) {
                return null;
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
