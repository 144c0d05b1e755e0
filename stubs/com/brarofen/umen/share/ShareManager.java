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
        SharePlatform platform;

        public Builder(Activity activity) {
        }

        /** the card's title, description, cover image and page, and a picture to share: no app takes them here */
        public Builder setTitle(String title) {
            return this;
        }

        public Builder setCoverImage(String coverImage) {
            return this;
        }

        public Builder setWebUrl(String webUrl) {
            return this;
        }

        public Builder setCoverDescText(String coverDescText) {
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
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
