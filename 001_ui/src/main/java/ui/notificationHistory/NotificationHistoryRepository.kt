package ui.notificationHistory

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.SharePref
import utils.staffData

/**
 * The bell: the notifications sent to this account (`notification/history`), newest first, and the
 * newest one the user has seen, kept on this device per account.
 */
class NotificationHistoryRepository(
    private val client: HttpClient,
    private val sharePref: SharePref,
) {
    private fun lastSeenKey() =
        "bell_last_seen_${sharePref.adminId ?: 0}_${sharePref.currentUser.staffData?.staffId ?: 0}"

    /** createdAt of the newest notification seen; 0 when none was. */
    fun getLastSeen(): Long = sharePref.chatSyncValue(lastSeenKey())?.toLongOrNull() ?: 0L

    fun setLastSeen(createdAt: Long) = sharePref.setChatSyncValue(lastSeenKey(), createdAt.toString())

    /** The notifications, newest first; null when they could not be loaded. */
    suspend fun load(): List<BellItemDto>? = try {
        val adminId = sharePref.adminId ?: return null
        val response = client.post("notification/history") {
            setBody(buildJsonObject {
                put("adminId", adminId)
                put("instituteCode", sharePref.instituteCode)
                put("staffId", sharePref.currentUser.staffData?.staffId)
            })
        }.body<LorrizaResponse<List<BellItemDto>>>()
        if (response.isSuccess) response.data?.sortedByDescending { it.createdAt } else null
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }

    /** How many notifications are newer than the last one seen; 0 when they could not be loaded. */
    suspend fun unread(): Int {
        val seen = getLastSeen()
        return load()?.count { it.createdAt > seen } ?: 0
    }
}
