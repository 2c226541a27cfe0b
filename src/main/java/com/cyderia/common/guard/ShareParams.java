/*
 * Holds the inputs to one share request as public mutable fields. They are filled either by the
 * constructor or by the Builder from builder(shareType), whose build copies every builder field
 * into a new instance.
 */
package com.cyderia.common.guard;

import android.graphics.Bitmap;

/**
 * 分享参数
 *
 */
public class ShareParams {
    public int shareType;
    public Bitmap thumbnail;
    public String description;
    public String title;
    public String text;
    public String imagePath;
    public String webpageUrl;
    public Object extra;

    /**
     * Parameters take title before description, the reverse of the field declaration order, so
     * positional callers must not swap them.
     */
    public ShareParams(int shareType, Bitmap thumbnail, String title, String description, String text,
                       String imagePath, String webpageUrl, Object extra) {
        this.shareType = shareType;
        this.thumbnail = thumbnail;
        this.title = title;
        this.description = description;
        this.text = text;
        this.imagePath = imagePath;
        this.webpageUrl = webpageUrl;
        this.extra = extra;
    }

    public static Builder builder(int shareType) {
        return new Builder(shareType);
    }

    /**
     * Setters exist only for thumbnail, title, description, webpageUrl and extra; text and
     * imagePath keep whatever was assigned to the public fields directly, null otherwise.
     */
    public static class Builder {
        public int shareType;
        public Bitmap thumbnail;
        public String title;
        public String description;
        public String text;
        public String imagePath;
        public String webpageUrl;
        public Object extra;

        public Builder(int shareType) {
            super();
            this.shareType = shareType;
        }

        public Builder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
            return this;
        }

        /**
         * extra is typed Object because the sharer reads it differently per share type, as an
         * Integer scene or as an invitation value.
         */
        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public ShareParams build() {
            return new ShareParams(shareType, thumbnail, title, description, text, imagePath, webpageUrl, extra);
        }
    }
}
