/*
 * Manages files in the app's files directory: the splash picture, the gift SVGA files and the
 * bottom-tab skin folders. Both downloads write to a ".part" path first and rename it into place,
 * so readers never see half-written files. The tab-skin download saves its settings only after the
 * unpacked folder is in place; AppInfoUtil.setInitTabData then checks that version, time window
 * and folder before showing the skin.
 */
package com.brarofen.publish.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brarofen.android.core.AppContext;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.publish.CommonService;
import com.brarofen.commonnet.OkHttpClientSingleton;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey;
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * The splash ad's picture, kept in the app's files.
 */
public class DownloadImageUtils {
    /**
     * Computed when the class loads, so AppContext.mAppContext must already be set by then.
     */
    public static String splashPath = new File(AppContext.mAppContext.getFilesDir(), "splash/splash_pic").getAbsolutePath();

    /** whether the stored picture is there and has this MD5 */
    public static boolean equalFileMd5(String md5) {
        // An empty expected MD5 returns false without reading the file.
        if (TextUtils.isEmpty(md5)) return false;
        String fileMd5 = FileMD5Utils.INSTANCE.getFileMd5(new File(splashPath));
        // Case-insensitive, so upper- and lower-case hex digests both match.
        return md5.equalsIgnoreCase(fileMd5);
    }

    /** a gift's SVGA saved on this device under that name (folder gift_svga), or null */
    public static java.io.InputStream getLocationInputStream(String fileName) {
        File file = new File(new File(AppContext.mAppContext.getFilesDir(), "gift_svga"), fileName);
        try {
            // A missing path or a directory gives null; the caller owns the returned stream and
            // must close it.
            return file.isFile() ? new java.io.FileInputStream(file) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** forgets the splash ad: its settings and its picture */
    public static void resetSplashInfo() {
        MmkvConfigUtils config = MmkvConfigUtils.getInstance();
        config.removeValueForKey(MmkvConfigKey.CONFIGKEY_SPLASH_PIC);
        config.removeValueForKey(MmkvConfigKey.CONFIGKEY_SPLASH_PIC_MD5);
        config.removeValueForKey(MmkvConfigKey.CONFIGKEY_SPLASH_TIME);
        config.removeValueForKey(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_DOWN_BTN);
        config.removeValueForKey(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_JUMP_BTN);
        config.removeValueForKey(MmkvConfigKey.CONFIGKEY_SPLASH_SHOW_JUMP_URL);
        new File(splashPath).delete();
    }

    /** where the bottom tabs' skin of this version is unpacked */
    public static File tabSkinDir(int version) {
        // For example, version 7 maps to files/AppTab/7.
        return new File(AppContext.mAppContext.getFilesDir(), "AppTab/" + version);
    }

    /**
     * Downloads the bottom tabs' skin (a zip of pictures) and unpacks it, then keeps its version,
     * text colours and time window (seconds) for AppInfoUtil.setInitTabData. Runs on the calling
     * thread.
     */
    public static void downloadFile(String zipUrl, int version, String colorSelected, String colorNormal, long start, long end) {
        // An empty URL does nothing and leaves stored settings untouched.
        if (TextUtils.isEmpty(zipUrl)) return;
        File dir = tabSkinDir(version);
        // Sibling of the target, for example files/AppTab/7.part; unpacking there and renaming
        // means files/AppTab/7 appears only once it is complete.
        File part = new File(dir.getParentFile(), version + ".part");
        try {
            dir.getParentFile().mkdirs();
            okhttp3.Request request = new okhttp3.Request.Builder().url(zipUrl).build();
            // Blocking execute, so this must not be called on the main thread.
            try (okhttp3.Response response = OkHttpClientSingleton.getInstance().newCall(request).execute();
                 ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                // A non-2xx reply stops here and nothing is saved.
                if (!response.isSuccessful()) return;
                part.mkdirs();
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File out = new File(part, entry.getName());
                    // Rejects any entry that resolves outside the part folder; for example,
                    // "../../x" stops the whole unpack. The added separator also keeps a sibling
                    // such as "7.partX" from passing the prefix test.
                    if (!out.getCanonicalPath().startsWith(part.getCanonicalPath() + File.separator)) return;
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Creates parents for entries whose folder has no entry of its own in the zip.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        // Copies until read signals the entry's end with -1.
                        for (int n; (n = zip.read(buffer)) > 0; ) os.write(buffer, 0, n);
                    }
                }
            }
            // If the rename fails, the method returns before saving, so the earlier skin version
            // stays in effect.
            if (!part.renameTo(dir)) return;
        } catch (Exception e) {
            // Any exception likewise skips saving, keeping the previous settings.
            return;
        }
        MmkvDataUtils data = MmkvDataUtils.getInstance();
        data.writeString(MmkvDataKey.DATAKEY_BOTTOM_TAB_TEXT_COLOR_SELECT, colorSelected);
        data.writeString(MmkvDataKey.DATAKEY_BOTTOM_TAB_TEXT_COLOR_NORMAL, colorNormal);
        data.writeLong(MmkvDataKey.DATAKEY_BOTTOM_TAB_TIME_START, start);
        data.writeLong(MmkvDataKey.DATAKEY_BOTTOM_TAB_TIME_END, end);
        // Written last, after the time window it is checked against.
        data.writeInt(MmkvDataKey.DATAKEY_BOTTOM_TAB_VERSION, version);
    }

    /** downloads the picture to splashPath, for the next start */
    public static void downloadImage(Context context, String url) {
        // Both subscribe and observe run on the io scheduler, so the file write in onNext stays
        // off the main thread.
        CommonServiceFactory.getInstance().createService(CommonService.class)
                .downloadImage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CommonObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        File file = new File(splashPath);
                        // Writing to a ".part" file first keeps splashPath from ever holding a
                        // truncated picture.
                        File part = new File(splashPath + ".part");
                        file.getParentFile().mkdirs();
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        } catch (Exception e) {
                            // On a failed copy the partial file is removed and the previous
                            // picture remains.
                            part.delete();
                            return;
                        }
                        part.renameTo(file);
                    }
                });
    }
}
