package com.brarofen.android.uitl.h5offline;

import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;

/**
 * Offline H5 packages, which remote config turns on ("use_h5_offline").
 */
public class H5OffLineUtils {
    /**
     * Brings the offline packages up to date when they are turned on. Their list's endpoint is not
     * part of this app's sources, so with them on there is nothing to fetch either.
     */
    public static void requestH5OfflineData() {
        if (!MmkvConfigUtils.getInstance().readBoolean("use_h5_offline")) {
            return;
        }
    }
}
