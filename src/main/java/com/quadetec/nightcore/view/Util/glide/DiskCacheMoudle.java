/*
 * Configures Glide for the whole app: a 50 MiB memory cache, a 50 MiB bitmap pool, and a 1 GiB
 * disk cache in the app's internal cache directory. Every request also defaults to caching both
 * the source data and the transformed result on disk.
 */
package com.quadetec.nightcore.view.Util.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class DiskCacheMoudle extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        int memoryCacheSizeBytes = 1024 * 1024 * 50; // 50mb
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        int bitmapPoolSizeBytes = 1024 * 1024 * 50; // 50mb
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSizeBytes));
        // 1024 * 1024 * 1024 is 1,073,741,824 bytes, which fits in an int; doubling it would
        // overflow.
        int diskCacheSizeBytes = 1024 * 1024 * 1024; // 1gb
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,  diskCacheSizeBytes));
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.DEFAULT).diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With manifest parsing off, Glide modules declared in the manifest are not loaded, so
        // only this annotated module applies.
        return false;
    }
}
