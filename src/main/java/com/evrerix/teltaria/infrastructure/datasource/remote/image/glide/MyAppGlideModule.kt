/*
 * Configures Glide at startup by replacing its source executor with a single-thread pool, so
 * source fetches for images run one at a time instead of in parallel.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.image.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.module.AppGlideModule

class MyAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        // Single-threaded executor so image loads run in FIFO order
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor(1, "custom-fifo-source", GlideExecutor.UncaughtThrowableStrategy.DEFAULT))
    }

    companion object
}
