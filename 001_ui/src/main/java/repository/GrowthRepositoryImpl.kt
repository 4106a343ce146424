package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.ActivationStatusDto
import data.network.dto.BenchmarksDto
import data.network.dto.ParentsConnectedDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.SharePref

/**
 * Implementation of [GrowthRepository] that calls the growth endpoints:
 *
 *   POST growth/activation
 *   POST growth/parentsConnected
 *   POST growth/benchmarks
 *
 * Every request sends the same `{adminId, instituteCode}` body, with the
 * values taken from [SharePref].
 *
 * appReach is computed here from the connected-student subset:
 * reported students ∩ connectedStudentIds.
 */
class GrowthRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
) : GrowthRepository {

    override val connectedStudentIds =
        MutableStateFlow<Set<Int>>(emptySet())

    /**
     * Distinguishes "no connection read happened / it failed" (null →
     * nothing shown) from "a read succeeded and this school has zero
     * linked students" (a real 0). A failed read must not masquerade
     * as a real 0.
     */
    private var connectedKnown = false

    override suspend fun refreshConnected() {
        try {
            val body = client.post("growth/parentsConnected") {
                setBody(body())
            }.body<LorrizaResponse<ParentsConnectedDto>>()
            // A success with null data leaves connectedKnown false, so it reads as absent rather
            // than 0.
            if (body.isSuccess) body.data?.let {
                connectedStudentIds.value = it.connectedStudentIds.toSet()
                connectedKnown = true
            }
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so coroutine cancellation still propagates instead
            // of being swallowed as a failed read.
            throw e
        } catch (_: Exception) {
            // A failed refresh leaves the known set AND the known flag
            // untouched — app-reach stays absent (null) until a read
            // succeeds, and a previous successful read is not erased.
        }
    }

    override suspend fun appReach(studentIds: Collection<Int>): Int? {
        // Fetches only until one read succeeds; after that the cached set is reused and never
        // re-fetched here.
        if (!connectedKnown) refreshConnected()
        // A never-successful read is "absent", not 0. A successful read
        // with 0 linked students is a true 0.
        if (!connectedKnown) return null
        val connected = connectedStudentIds.value
        // Duplicates are counted once. For example, ids [3, 3, 5] with connected {3, 7} give 1.
        return studentIds.toSet().count { it in connected }
    }

    /**
     * The request body: adminId and instituteCode.
     */
    private fun body() = buildJsonObject {
        // Throws if adminId or instituteCode is unset; both callers with a try block turn that
        // into null.
        put("adminId", JsonPrimitive(sharePref.adminId!!))
        put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
    }

    override fun activation(): Flow<DataState<ActivationStatusDto>> = executeSafeFlow({
        client.post("growth/activation") { setBody(body()) }
            .body<LorrizaResponse<ActivationStatusDto>>()
    }) { it }

    override fun parentsConnected(): Flow<DataState<ParentsConnectedDto>> = executeSafeFlow({
        client.post("growth/parentsConnected") { setBody(body()) }
            .body<LorrizaResponse<ParentsConnectedDto>>()
    }) { it }

    /**
     * A network error, an unsuccessful response or missing data all yield null.
     */
    override suspend fun benchmarksOrNull(): BenchmarksDto? = try {
        val body = client.post("growth/benchmarks") { setBody(body()) }
            .body<LorrizaResponse<BenchmarksDto>>()
        if (body.isSuccess) body.data else null
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }
}
