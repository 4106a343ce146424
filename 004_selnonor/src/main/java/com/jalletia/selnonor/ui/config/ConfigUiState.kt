package com.jalletia.selnonor.ui.config

import com.jalletia.selnonor.config.AppConfig
import com.jalletia.selnonor.platform.WoWValidationResult

/**
 * The settings being edited. errors and warnings are keyed by field ("wowPath", "backupPath",
 * "folders"); saved is set by a successful save and cleared by the next edit.
 */
data class ConfigUiState(
    val config: AppConfig,
    val errors: Map<String, String> = emptyMap(),
    val warnings: Map<String, List<String>> = emptyMap(),
    val saved: Boolean = false,
    val validation: WoWValidationResult? = null,
)
