/*
 * Posts the date, the admin id, the institute code and the current user's credentials to the kiosk
 * photo endpoint, then decodes the wrapped list from the response. Every failure except
 * cancellation becomes null. A successful call always returns a list, so callers can tell a failed
 * fetch from a day with no photos.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref
import utils.adminData
import utils.staffData
import java.util.concurrent.CancellationException

/** Fetches the kiosk photos for [date], or null when the request fails. */
class StaffPhotoRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : StaffPhotoRepository {

    override suspend fun dayPhotosOrNull(date: LocalDate): List<StaffKioskPhoto>? =
        try {
            val response = client
                .preparePost("staffAttendance/kioskPhotos") {
                    setBody(buildJsonObject {
                        // A missing admin id or institute code is replaced by a default rather
                        // than left out, so both keys are always in the body.
                        put("adminId", JsonPrimitive(sharePref.adminId ?: 0))
                        put("instituteCode", JsonPrimitive(sharePref.instituteCode ?: ""))
                        // LocalDate.toString gives the ISO yyyy-MM-dd form.
                        put("date", JsonPrimitive(date.toString()))
                        // Staff credentials if the user is staff, otherwise the admin password when set.
                        val user = sharePref.currentUser
                        val staff = user.staffData
                        // A staff user takes precedence, and only they send staffId. For an admin
                        // whose password is null or empty, no password key is added at all.
                        when {
                            staff != null -> {
                                put("staffId", JsonPrimitive(staff.staffId))
                                put("staffPassword", JsonPrimitive(staff.password))
                            }
                            else -> user.adminData?.password?.takeIf { it.isNotEmpty() }?.let {
                                put("password", JsonPrimitive(it))
                            }
                        }
                    })
                }
                .execute()
                .body<LorrizaResponse<List<StaffKioskPhoto>>>()
            // A successful response with null data becomes an empty list, while a failure flag
            // becomes null.
            if (response.isSuccess) response.data ?: emptyList() else null
        } catch (e: CancellationException) {
            // Must rethrow so cancellation propagates.
            throw e
        } catch (_: Exception) {
            // Network and decoding errors end here and give the same null as a failure flag.
            null
        }
}
