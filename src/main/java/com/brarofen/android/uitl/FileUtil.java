package com.brarofen.android.uitl;

import java.io.File;

/**
 * Files by path.
 */
public class FileUtil {
    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }
}
