/*
 * Outcome of checking a folder as a WoW install: validity or error, the resolved folder, subfolder
 * flags and warnings.
 */
package com.jalletia.selnonor.platform

import java.io.File

data class WoWValidationResult(
    val isValid: Boolean,
    val error: String? = null,
    val resolvedDir: File? = null,
    val hasWtf: Boolean = false,
    val wtfReadable: Boolean = false,
    val hasInterface: Boolean = false,
    val interfaceReadable: Boolean = false,
    val warnings: List<String> = emptyList(),
)
