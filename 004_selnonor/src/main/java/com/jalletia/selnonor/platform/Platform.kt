/*
 * Detects the running OS once, by substring checks on the lowercased os.name property. The checks
 * run in order: mac, then win, then nux or nix; names that match none map to Other.
 */
package com.jalletia.selnonor.platform

object Platform {
    val current: OS = run {
        val osName = System.getProperty("os.name").lowercase()
        when {
            osName.contains("mac") -> OS.Mac
            osName.contains("win") -> OS.Windows
            osName.contains("nux") || osName.contains("nix") -> OS.Linux
            else -> OS.Other
        }
    }
}
