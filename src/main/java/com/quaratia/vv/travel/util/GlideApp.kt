/*
 * Registers an app-level Glide module whose option and component hooks are both empty, so it adds
 * no builder settings or registry parts of its own.
 */
package com.quaratia.vv.travel.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule

class GlideApp : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }
}
