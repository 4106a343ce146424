/*
 * Holds the app version string that update checks default to as current.
 */
package com.jalletia.selnonor

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object BuildConfig {
    const val VERSION = "1.0.7"
}
