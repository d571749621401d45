/*
 * Registers the app's Glide module. It overrides nothing, so Glide's default options apply.
 */
package com.dradera.dradera.Utils.Helpers;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class DradeRaGlideModule extends AppGlideModule {
}
