package com.evbetix.redqueen.ui.downloads

import com.bumptech.glide.module.AppGlideModule

/**
 * Takes all its Glide setup from AppGlideModule and overrides nothing.
 */
class GlideModule : AppGlideModule()
