/*
 * Opens the system content picker through a fragment with no UI that is added to the activity.
 * Each chosen item is copied into the app's cache directory and passed to the caller's listener as
 * a LocalMedia. pickFragment adds the fragment with commitNow, so its onCreate has registered both
 * launchers before the caller launches one. The matching callback (picked for one item,
 * pickedMedia for several) reports onResult or onCancel and then removes the fragment.
 */
package com.brarofen.android.uitl.selectpic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks a picture with the system's picker and hands it on as a file in the app's cache.
 */
public class SelectPicUtils {
    private static final String TAG = "SelectPicUtils";

    /** one image for an avatar; parameter may be null */
    public static void selectPicByAvator(Activity activity, SelectPicParameter parameter, OnResultCallbackListener<LocalMedia> listener) {
        PickFragment fragment = pickFragment(activity, listener);
        // The parameter is not read here; the single-content launcher opens an image picker.
        if (fragment != null) fragment.launcher.launch("image/*");
    }

    /**
     * several images or one video for the photo wall (at most parameter's maxSelectNum; galleryMode
     * SelectMimeType: images only, or images and videos); each is handed on with its type and size
     */
    public static void selectPhotoWallFile(Activity activity, SelectPicParameter parameter, OnResultCallbackListener<LocalMedia> listener) {
        PickFragment fragment = pickFragment(activity, listener);
        if (fragment == null) return;
        // Set before the launch because pickedMedia reads it when the result arrives.
        fragment.maxCount = parameter.getMaxSelectNum();
        fragment.multipleLauncher.launch(parameter.getGalleryMode() == SelectMimeType.ofImage() ? "image/*" : "*/*");
    }

    /** the picker's fragment, added to the activity; null (the listener told of the cancel) when it can't be */
    private static PickFragment pickFragment(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // Only a FragmentActivity that is not finishing hosts the fragment; otherwise the listener
        // gets onCancel at once and nothing is launched.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            listener.onCancel();
            return null;
        }
        PickFragment fragment = new PickFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    /** the picked file's path */
    public static String getResultPicPath(LocalMedia media, Context context) {
        // The context is not used; a null media gives null.
        return media == null ? null : media.getPath();
    }

    /** Holds the picker's result callback for the screen that asked. */
    public static class PickFragment extends Fragment {
        OnResultCallbackListener<LocalMedia> listener;
        ActivityResultLauncher<String> launcher;
        ActivityResultLauncher<String> multipleLauncher;
        int maxCount = 1;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Launchers have to be registered while the fragment is being created, before it
            // starts; registering later throws.
            launcher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::picked);
            multipleLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), this::pickedMedia);
        }

        private void pickedMedia(java.util.List<Uri> uris) {
            ArrayList<LocalMedia> result = new ArrayList<>();
            for (Uri uri : uris) {
                // Counts only accepted items; for example, with maxCount 3 and five picks, the
                // loop ends after the third item that passes the checks and copies.
                if (result.size() >= maxCount) break;
                String type = requireContext().getContentResolver().getType(uri);
                // Skips items whose type is known but is neither image nor video; an item with no
                // known type is kept and labelled image/jpeg.
                if (type != null && !type.startsWith("image/") && !type.startsWith("video/")) continue;
                String path = copy(requireContext(), uri);
                if (path == null) continue;
                LocalMedia media = new LocalMedia(path);
                media.setMimeType(type == null ? "image/jpeg" : type);
                if (media.getMimeType().startsWith("image/")) {
                    android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, decodeFile only reads the size into bounds and
                    // allocates no bitmap.
                    android.graphics.BitmapFactory.decodeFile(path, bounds);
                    media.setWidth(bounds.outWidth);
                    media.setHeight(bounds.outHeight);
                }
                media.setSize(new File(path).length());
                result.add(media);
            }
            if (listener != null) {
                // An empty result is reported as a cancel, whether nothing was picked or every
                // item was skipped or failed to copy.
                if (result.isEmpty()) listener.onCancel(); else listener.onResult(result);
            }
            // commitAllowingStateLoss lets the removal go through even if the activity's state was
            // already saved when the result came back.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private void picked(Uri uri) {
            // A null uri means the picker closed without a choice; it and a failed copy both end
            // in onCancel.
            String path = uri == null ? null : copy(requireContext(), uri);
            if (listener != null) {
                if (path == null) {
                    listener.onCancel();
                } else {
                    ArrayList<LocalMedia> result = new ArrayList<>();
                    result.add(new LocalMedia(path));
                    listener.onResult(result);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private static String copy(@NonNull Context context, @NonNull Uri uri) {
            // Each copy gets a new random name with a .jpg ending, whatever its content, so copies
            // do not overwrite one another.
            File file = new File(context.getCacheDir(), "pick_" + java.util.UUID.randomUUID() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                in.transferTo(out);
                return file.getAbsolutePath();
            } catch (Exception e) {
                // Any failure to open or copy gives null, which the callers treat as a skipped or
                // cancelled pick.
                return null;
            }
        }
    }
}
