// Stand-in for the app's share module over the Umeng share SDK (share services, not rebuilt): no
// platform's app is installed here, so every share ends in onFailure(901).
package com.brarofen.umen.share;

import android.app.Activity;
import android.graphics.Bitmap;

public class ShareManager {
    public static final int NOT_INSTALLED = 901;

    private final Builder builder;

    private ShareManager(Builder builder) {
        this.builder = builder;
    }

    /** a card: title, description, cover image and the page it opens */
    public void shareCoverCard(IShareCallback callback) {
        share(callback);
    }

    public void shareBitmap(IShareCallback callback) {
        share(callback);
    }

    private void share(IShareCallback callback) {
        if (callback == null) return;
        if (builder.platform == null) callback.onError();
        else callback.onFailure(NOT_INSTALLED);
    }

    public static class Builder {
        final Activity activity;
        String title;
        String coverImage;
        String webUrl;
        String coverDescText;
        Bitmap bitmap;
        SharePlatform platform;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCoverImage(String coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public Builder setWebUrl(String webUrl) {
            this.webUrl = webUrl;
            return this;
        }

        public Builder setCoverDescText(String coverDescText) {
            this.coverDescText = coverDescText;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setSharePlatform(SharePlatform platform) {
            this.platform = platform;
            return this;
        }

        public ShareManager build() {
            return new ShareManager(this);
        }
    }
}
