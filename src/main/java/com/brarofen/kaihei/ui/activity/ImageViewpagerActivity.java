/*
 * Full-screen pager over a list of picture URLs read from the intent as JSON. initData parses the
 * list and closes the screen when it is empty or unreadable. It then sets up ImagesAdapter and the
 * "n/total" counter and opens at the clamped start position. Each page is an ImageView whose
 * bitmap is fetched and decoded off the UI thread and posted back, and tapping any page closes the
 * screen.
 */
package com.brarofen.kaihei.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarofen.android.ui.activity.BaseAppActivity;
import com.brarofen.android.uitl.ThreadUtils;
import com.brarofen.commonnet.OkHttpClientSingleton;
import com.brarofen.kaihei.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the pictures of a post one per page: extra "ImageDataExport" (a JSON array of the
 * pictures' URLs), opened at "ClickPosition".
 */
public class ImageViewpagerActivity extends BaseAppActivity {
    private ViewPager viewPager;
    private TextView tvIndex;
    private List<String> images = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_viewpager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = findViewById(R.id.vp_images);
        tvIndex = findViewById(R.id.tv_image_index);
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            List<String> urls = new Gson().fromJson(getIntent().getStringExtra("ImageDataExport"), new TypeToken<List<String>>() {
            }.getType());
            // A missing extra or a JSON null gives null here, which keeps the empty default list
            // and leads to finish below.
            if (urls != null) images = urls;
        } catch (Exception e) {
            images = new ArrayList<>();
        }
        if (images.isEmpty()) {
            finish();
            return;
        }
        viewPager.setAdapter(new ImagesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the start page to the list. With 3 images, ClickPosition 7 becomes 2 (shown as
        // 3/3) and -1 becomes 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("ClickPosition", 0), images.size() - 1));
        viewPager.setCurrentItem(position, false);
        // Called directly so the counter is set even when no page-change callback follows the
        // first setCurrentItem.
        showIndex(position);
    }

    private void showIndex(int position) {
        tvIndex.setText((position + 1) + "/" + images.size());
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // matches a page to its view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> finish());
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String url = images.get(position);
            ThreadUtils.runOnSubThread(() -> {
                // A blocking call is used because this runs on a sub thread. Any failure,
                // including a malformed URL, is swallowed and leaves the page blank.
                try (Response response = OkHttpClientSingleton.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
                    Bitmap bitmap = response.isSuccessful() && response.body() != null ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    // decodeStream returns null for data that is not an image, which also leaves
                    // the page blank.
                    if (bitmap != null) ThreadUtils.runOnUiThread(() -> image.setImageBitmap(bitmap));
                } catch (Exception ignored) {
                }
            });
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
