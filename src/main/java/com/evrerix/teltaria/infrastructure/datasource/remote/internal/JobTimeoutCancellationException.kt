package com.evrerix.teltaria.infrastructure.datasource.remote.internal

import java.util.concurrent.CancellationException

/** A call that RetrofitClientWithCache cancelled because it ran past its timeout. */
class JobTimeoutCancellationException(message: String) : CancellationException(message)
