package com.evrerix.teltaria.infrastructure.datasource.remote.image.glide

import android.content.Context
import b6.f_2

class MyAppGlideModule : w6.a_2() {
    /**
     * With one thread, a slow load holds up every load queued behind it.
     */
    override fun b(context: Context, builder: f_2) {
        super.b(context, builder)

        // Single-threaded executor so image loads run in FIFO order
        builder.c(k6.a_2.g(1, "custom-fifo-source", k6.a_2.b.d))
    }

    companion object
}
