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

    /** the file's bytes in Base64 (no line breaks), or "" when it can't be read */
    public static String imageToBase64(String path) {
        try {
            return android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(new File(path).toPath()), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
