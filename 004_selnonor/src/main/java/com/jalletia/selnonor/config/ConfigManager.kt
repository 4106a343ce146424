/*
 * Holds the app's AppConfig in a StateFlow and keeps it in step with the JSON file at
 * AppDirectories.configFile. load reads that file into the flow and falls back to defaults when
 * the file is absent or fails to decode. It writes the defaults out only when the file is absent.
 * save updates the flow before writing, so observers see the new value even when the write fails.
 */
package com.jalletia.selnonor.config

import com.jalletia.selnonor.platform.AppDirectories
import io.github.oshai.kotlinlogging.KotlinLogging
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

private val logger = KotlinLogging.logger {}

/** Unknown keys are skipped and defaults written, so older and newer config files both load. */
private val json = Json {
    prettyPrint = true
    ignoreUnknownKeys = true
    encodeDefaults = true
}

object ConfigManager {
    private val _config = MutableStateFlow(AppConfig())
    val config: StateFlow<AppConfig> = _config.asStateFlow()

    fun load() {
        val file = AppDirectories.configFile
        if (file.exists()) {
            try {
                val decoded = json.decodeFromString<AppConfig>(file.readText())
                _config.value = decoded
                logger.info { "Config loaded from $file" }
            } catch (e: Exception) {
                logger.error(e) { "Failed to load config from $file, using defaults" }
                // A file that fails to decode stays on disk as it is; only the in-memory value is
                // reset.
                _config.value = AppConfig()
            }
        } else {
            logger.info { "No config file found, using defaults" }
            _config.value = AppConfig()
            save()
        }
    }

    /**
     * Called with no argument, it rewrites the current value to disk.
     */
    fun save(config: AppConfig = _config.value) {
        _config.value = config
        val file = AppDirectories.configFile
        try {
            file.parentFile?.mkdirs()
            file.writeText(json.encodeToString(AppConfig.serializer(), config))
            logger.info { "Config saved to $file" }
        } catch (e: Exception) {
            logger.error(e) { "Failed to save config to $file" }
        }
    }

    fun isConfigured(): Boolean = _config.value.isConfigured()
}
