package com.bralevex.library

import com.bumptech.glide.module.AppGlideModule

/**
 * Base of the app's Glide module.
 */
open class BaseGlideModule : AppGlideModule()
