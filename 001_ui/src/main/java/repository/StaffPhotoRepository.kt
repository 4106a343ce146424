/*
 * Suspending lookup of one date's staff kiosk photos; the list can be null, so callers must handle
 * null apart from empty.
 */
package repository

import kotlinx.datetime.LocalDate

interface StaffPhotoRepository {
    suspend fun dayPhotosOrNull(date: LocalDate): List<StaffKioskPhoto>?
}
