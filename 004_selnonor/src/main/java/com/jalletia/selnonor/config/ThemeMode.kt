/*
 * Names the stored theme choices: SYSTEM alongside fixed LIGHT and DARK.
 */
package com.jalletia.selnonor.config

import kotlinx.serialization.Serializable

@Serializable
enum class ThemeMode {
    SYSTEM, LIGHT, DARK
}
