package com.evbetix.redqueen.ui.downloads

import modules.BaseGlideModule

/**
 * Takes all its Glide setup from BaseGlideModule and overrides nothing.
 */
class GlideModule : BaseGlideModule()
