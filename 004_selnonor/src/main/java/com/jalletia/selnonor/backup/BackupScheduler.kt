package com.jalletia.selnonor.backup

import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging

/**
 * KotlinLogging names this logger from this file; it is private here.
 */
private val logger: KLogger = KotlinLogging.logger {}
