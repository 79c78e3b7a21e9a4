/*
 * Wraps the library's ImageLoaderConfiguration.Builder: each Builder setter forwards one option
 * and returns the Builder so calls can be chained, and build freezes the result into an
 * ImageLoaderConfig. The private constructor makes build the only way to get one, and the
 * package-private configuration field lets ImageLoader.init read it.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.BitmapCache;

/**
 * The image loader's threads, caches and default options, handed to {@link ImageLoader#init}.
 */
public class ImageLoaderConfig {

    final ImageLoaderConfiguration configuration;

    private ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Builder {
        private final ImageLoaderConfiguration.Builder builder;

        public Builder(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public Builder setThreadPoolSize(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        /** Keeps one decoded size of each image in memory; a new size replaces the old one. */
        public Builder denyMultipleSizesInMemory() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /**
         * Takes the app's BitmapCache, which is accepted because it is a MemoryCache, the type the
         * library builder expects.
         */
        public Builder setMemoryCache(BitmapCache memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        public Builder setDiskCache(DiskCache diskCache) {
            builder.diskCache(diskCache);
            return this;
        }

        public Builder setDefaultOptions(ImageLoaderOptions options) {
            // Reads the options field of ImageLoaderOptions directly; those options become the
            // defaults for display calls that pass no options of their own.
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(builder.build());
        }
    }
}
