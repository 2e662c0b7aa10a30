/*
 * Wraps any Exception as the cause of an unchecked RuntimeException.
 */
package com.evrerix.teltaria.infrastructure.ixdadex

class IxdadexRuntimeException(e: Exception): RuntimeException(e)
