package com.lannofen.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's compiler generates GlideApp from it.
 */
@GlideModule
public class ShopGlideModule extends AppGlideModule {
}
