/*
 * Wraps the image loader library's DisplayImageOptions builder so callers set caching, EXIF
 * handling, bitmap format and decode scaling in the app's own terms. Each setter forwards straight
 * to the library builder and returns the same Builder for chaining. build() turns the settings
 * gathered so far into the wrapper.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload.DecodeScaleMode;

/**
 * How each image is decoded and cached.
 */
public class ImageLoaderOptions {

    /**
     * Package-private, so only classes in this package can reach the library options inside.
     */
    final DisplayImageOptions options;

    private ImageLoaderOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public static class Builder {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public Builder enableMemoryCache(boolean enable) {
            builder.cacheInMemory(enable);
            return this;
        }

        public Builder enableDiskCache(boolean enable) {
            builder.cacheOnDisk(enable);
            return this;
        }

        /** Turns and flips a JPEG as its EXIF orientation says. */
        public Builder enableExifRotation(boolean enable) {
            builder.considerExifParams(enable);
            return this;
        }

        /**
         * ARGB_8888 spends 4 bytes a pixel and RGB_565 2, so a 1000 by 1000 image drops from
         * 4,000,000 to 2,000,000 bytes.
         */
        public Builder setBitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        /**
         * A DecodeScaleMode name with no ImageScaleType twin makes valueOf throw
         * IllegalArgumentException.
         */
        public Builder setScaleMode(DecodeScaleMode scaleMode) {
            // The two enums list the same modes under the same names.
            builder.imageScaleType(ImageScaleType.valueOf(scaleMode.name()));
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(builder.build());
        }
    }
}
