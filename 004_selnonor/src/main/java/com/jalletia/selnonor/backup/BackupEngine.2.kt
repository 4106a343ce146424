package com.jalletia.selnonor.backup

import io.github.oshai.kotlinlogging.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * The value is in nanoseconds, so compare it only against nanosecond durations.
 */
private const val THROTTLE_INTERVAL_NS = 100_000_000L // 100ms in nanoseconds
