/*
 * Fetches the first chunk of every table in one wave at the same time, each request running as its
 * own async child of the caller's scope. Each request is a POST to "sync/chunkedData", with a body
 * built by firstChunkRequest from the repository, last-modified data, admin id, institute code and
 * table name. Ordinary errors are caught for each table, so one failing table leaves the others
 * running. Cancellation still stops the whole wave.
 */
package repository

import data.network.LorrizaResponse
import data.network.dto.ChunkedDataResponse
import data.network.dto.LastModifiedDto

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import java.util.concurrent.CancellationException

import kotlin.Pair
import kotlin.Result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Fetch one wave of first chunks in parallel, one Result per table. */
internal class SyncWaveFetch(
    private val wave: List<String>,
    private val repository: NetworkRepositoryImpl,
    private val lastModified: LastModifiedDto,
    private val adminId: Int?,
    private val instituteCode: String,
) : suspend (CoroutineScope) -> List<Pair<String, Result<LorrizaResponse<ChunkedDataResponse>>>> {
    override suspend fun invoke(scope: CoroutineScope): List<Pair<String, Result<LorrizaResponse<ChunkedDataResponse>>>> {
        // Every request is started before any is awaited, so the whole wave runs at once. The
        // deferreds keep the order of wave.
        val deferred = wave.map { tableName ->
            scope.async {
                // Cancellation propagates; any other failure becomes a failed Result for this table.
                val result = try {
                    Result.success(
                        repository.client
                            .post(
                                urlString = "sync/chunkedData",
                            ) {
                                setBody(
                                    firstChunkRequest(
                                        repository,
                                        lastModified,
                                        adminId,
                                        instituteCode,
                                        tableName,
                                    )
                                )
                            }
                            .body<LorrizaResponse<ChunkedDataResponse>>()
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Network and parsing errors are stored here, so awaitAll fails only through
                    // cancellation.
                    Result.failure(e)
                }
                tableName to result
            }
        }
        // The results keep the order of wave. For example, the wave [a, b] gives [(a, result), (b,
        // result)].
        return deferred.awaitAll()
    }
}
