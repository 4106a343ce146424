package com.jalletia.selnonor.update

import com.jalletia.selnonor.BuildConfig

/**
 * Interface for checking application updates.
 */
interface UpdateService {
    /**
     * Checks if a newer version of the application is available.
     *
     * @param currentVersion The current version of the application.
     * @return [UpdateInfo] if a new version is available, null otherwise.
     */
    suspend fun checkForUpdate(currentVersion: String = BuildConfig.VERSION): UpdateInfo?
}
