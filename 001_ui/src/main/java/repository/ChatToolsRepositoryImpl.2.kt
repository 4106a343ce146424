package repository

import data.network.LorrizaResponse
import data.network.dto.OfficeHoursDto
import data.network.dto.WaitingChatDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException

class ChatToolsRepositoryImpl(private val client: HttpClient) : ChatToolsRepository {

    // Holds the cached waiting-chat count together with the time of its fetch
    private var waitingCache: Pair<Long, Int>? = null

    override suspend fun waitingCountOrNull(): Int? {
        checkCacheOwner()
        val cached = waitingCache
        // A cached count stays valid for two minutes
        if (cached != null && nowMs() - cached.first < 120_000L) return cached.second
        // Cancellation is rethrown so the calling coroutine still stops; any other failure becomes
        // null.
        return try {
            val res: LorrizaResponse<List<WaitingChatDto>> =
                client.post("chatTools/waiting") { setBody<JsonElement>(body()) }.body()
            // A failed response or null data yields null; an empty list yields zero.
            val n = res.takeIf { it.isSuccess }?.data?.size
            // Only successful counts are cached, so a failed fetch is retried on the next call
            // instead of being held for two minutes.
            if (n != null) waitingCache = nowMs() to n
            n
        } catch (e: CancellationException) { throw e } catch (_: Exception) { null }
    }

    override suspend fun myOfficeHoursOrNull(): OfficeHoursDto? = try {
        val res: LorrizaResponse<OfficeHoursDto?> =
            client.post("chatTools/office-hours/get") { setBody<JsonElement>(body()) }.body()
        res.takeIf { it.isSuccess }?.data
    } catch (e: CancellationException) { throw e } catch (_: Exception) { null }

}
