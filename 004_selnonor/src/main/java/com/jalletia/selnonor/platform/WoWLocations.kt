package com.jalletia.selnonor.platform

import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File

private val logger = KotlinLogging.logger {}

object WoWLocations {

    /**
     * Attempts to find a WoW installation by checking common default locations.
     * Returns the first valid installation found, or null if none is detected.
     */
    fun findWoWInstall(): File? {
        // Order matters: the first candidate that validates is returned.
        val candidates = when (Platform.current) {
            OS.Mac -> listOf(
                File("/Applications/World of Warcraft"),
                File(System.getProperty("user.home"), "Applications/World of Warcraft"),
            )
            OS.Windows -> buildList {
                add(File("C:\\Program Files (x86)\\World of Warcraft"))
                add(File("C:\\Program Files\\World of Warcraft"))
                // Uses wherever the environment points Program Files (x86), such as another drive.
                System.getenv("PROGRAMFILES(X86)")?.let {
                    add(File(it, "World of Warcraft"))
                }
            }
            else -> emptyList()
        }

        for (candidate in candidates) {
            if (candidate.exists() && isValidWoWInstall(candidate)) {
                logger.info { "Found WoW installation at: $candidate" }
                return candidate
            }
        }

        logger.info { "No WoW installation found in default locations" }
        return null
    }

    /**
     * Returns whether [dir] passes [validateWoWInstall].
     */
    fun isValidWoWInstall(dir: File): Boolean = validateWoWInstall(dir).isValid

    /**
     * Validates a directory as a WoW installation.
     *
     * Accepts either:
     * - The top-level WoW folder containing `_retail_` and/or `_classic_` subfolders
     * - Directly inside a game flavor folder (e.g. `_retail_`, `_classic_`, `_classic_era_`)
     *
     * When the user points to the top-level folder, the function resolves to the
     * appropriate game flavor subfolder (preferring `_retail_`) and validates that.
     */
    fun validateWoWInstall(dir: File): WoWValidationResult {
        // Also false when the path does not exist.
        if (!dir.isDirectory) return WoWValidationResult(
            isValid = false,
            error = "Not a directory.",
        )

        // listFiles returns null on an I/O error, including a permission failure.
        val contents = dir.listFiles() ?: return WoWValidationResult(
            isValid = false,
            error = "Cannot read directory. Check folder permissions.",
        )

        // Detect top-level WoW folder (contains game flavor subfolders)
        val retailDir = contents.firstOrNull { it.name.equals("_retail_", ignoreCase = true) && it.isDirectory }
        // Only _retail_ and _classic_ mark a root; a root holding just _classic_era_ is validated
        // as a game data folder itself.
        val classicDir = contents.firstOrNull { it.name.equals("_classic_", ignoreCase = true) && it.isDirectory }

        // If we have game flavor subdirs, resolve to one of them
        if (retailDir != null || classicDir != null) {
            // _retail_ wins when both exist; the condition above ensures classicDir is set if
            // retailDir is null.
            val resolved = retailDir ?: classicDir!!
            logger.info { "Root WoW folder selected, resolving to: ${resolved.name}" }
            // Only the chosen flavor is checked; if _retail_ fails, _classic_ is not tried.
            return validateGameDataDir(resolved)
        }

        // Otherwise treat as a game data folder directly
        return validateGameDataDir(dir)
    }

    private fun validateGameDataDir(dir: File): WoWValidationResult {
        val contents = dir.listFiles() ?: return WoWValidationResult(
            isValid = false,
            error = "Cannot read directory. Check folder permissions.",
        )

        // Names match case-insensitively, whether file or folder, since .app bundles are
        // directories.
        val hasWoWMarker = contents.any {
            it.name.equals("WoW.exe", ignoreCase = true) ||
            it.name.equals("World of Warcraft.app", ignoreCase = true) ||
            it.name.equals("WoW.app", ignoreCase = true)
        }

        val wtfDir = contents.firstOrNull { it.name.equals("WTF", ignoreCase = true) && it.isDirectory }
        val interfaceDir = contents.firstOrNull { it.name.equals("Interface", ignoreCase = true) && it.isDirectory }

        // Any one of the three is enough; for example, only an Interface folder gives a valid
        // result with a WTF warning.
        if (!hasWoWMarker && wtfDir == null && interfaceDir == null) {
            return WoWValidationResult(
                isValid = false,
                error = "Does not appear to be a WoW installation. " +
                    "No WoW executable, WTF, or Interface folder found.",
            )
        }

        val warnings = mutableListOf<String>()

        // Missing or unreadable folders are warnings only and never make the result invalid.
        if (wtfDir == null) {
            warnings.add("WTF folder not found — it may be created after first login.")
        } else if (!wtfDir.canRead()) {
            warnings.add("WTF folder exists but is not readable. Check folder permissions.")
        }

        if (interfaceDir == null) {
            warnings.add("Interface folder not found — it may be created after installing addons.")
        } else if (!interfaceDir.canRead()) {
            warnings.add("Interface folder exists but is not readable. Check folder permissions.")
        }

        // resolvedDir can differ from the caller's folder when a root was resolved to a flavor
        // subfolder.
        return WoWValidationResult(
            isValid = true,
            resolvedDir = dir,
            hasWtf = wtfDir != null,
            wtfReadable = wtfDir?.canRead() == true,
            hasInterface = interfaceDir != null,
            interfaceReadable = interfaceDir?.canRead() == true,
            warnings = warnings,
        )
    }
}
