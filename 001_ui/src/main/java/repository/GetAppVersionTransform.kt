/*
 * Returns the fetched app-version object as it is, with no transformation.
 */
package repository

import data.network.AppVersion

internal suspend fun getAppVersionTransform(it: AppVersion): AppVersion {
    return it
}
