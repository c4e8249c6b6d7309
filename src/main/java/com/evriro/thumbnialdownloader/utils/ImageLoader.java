/*
 * Marks the app's Glide module so that Glide generates the GlideApp API.
 */
package com.evriro.thumbnialdownloader.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class ImageLoader extends AppGlideModule {
}
