package com.brarofen.android.uitl;

import com.brarofen.publish.utils.FileMD5Utils;

import java.io.File;

/**
 * MD5 digests of files, as 32 lower-case hex digits: the name the callers use for
 * {@link FileMD5Utils#getFileMd5}.
 */
public class Md5Util {

    /** the file's MD5, or null when it can't be read */
    public static String file32bitMd5(File file) {
        return FileMD5Utils.INSTANCE.getFileMd5(file);
    }

    public static String file32bitMd5(String path) {
        return file32bitMd5(new File(path));
    }
}
