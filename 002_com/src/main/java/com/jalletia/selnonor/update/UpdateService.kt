/*
 * Contract for update checks, where a null result means no newer release is reported.
 */
package com.jalletia.selnonor.update

interface UpdateService {
    suspend fun checkForUpdate(currentVersion: String = "1.0.8"): UpdateInfo?
}
