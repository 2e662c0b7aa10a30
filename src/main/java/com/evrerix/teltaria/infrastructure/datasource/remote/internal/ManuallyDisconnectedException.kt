package com.evrerix.teltaria.infrastructure.datasource.remote.internal

import java.util.concurrent.CancellationException

/** A call that was cancelled from outside (RetrofitClientWithCache.cancelCall). */
class ManuallyDisconnectedException(message: String) : CancellationException(message)
