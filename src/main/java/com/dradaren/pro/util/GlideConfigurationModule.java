/*
 * Tells Glide, through its generated app module, to keep its disk cache in the app's internal
 * cache directory with a size limit.
 */
package com.dradaren.pro.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlideConfigurationModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // The limit is in bytes, so 100000000 is 100 MB.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100000000L));
        super.applyOptions(context, builder);
    }

}
