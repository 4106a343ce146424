package data.network

import data.network.dto.LastModifiedDto
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import platform.NetworkStatus
import platform.errorToast
import platform.ioDispatcher
import repository.ActivityLog
import utils.ErrorCause
import utils.errorCause
import utils.isNetworkError
import utils.userError
import java.util.concurrent.CancellationException

/**
 * Runs a network call on IO and collapses the result into a [DataState].
 *
 * Failures are logged to the [ActivityLog] and handed to the caller as a
 * [DataState] failure instead of being thrown; a cancellation is only rethrown
 * when this coroutine is no longer active.
 *
 * [quiet] suppresses the per-call error [toast][errorToast].
 */
fun <T, R> (suspend () -> LorrizaResponse<out T?>).executeSafeFlow(
    quiet: Boolean = false,
    block: suspend (t: T & Any) -> R?
): Flow<DataState<R>> = flow {
    emit(DataState.loading())
    val state = try {
        val response = this@executeSafeFlow()
        // Any response that comes back, even an unsuccessful one, means the server was reached.
        NetworkStatus.reportOnline()
        if (!response.isSuccess) {
            DataState.failure(response.message ?: "Something went wrong")
        } else {
            // A success with null data throws here, and the generic catch below turns it into a
            // failure.
            DataState.success(block(response.data!!), response.message)
        }
    } catch (e: CancellationException) {
        // Rethrow only when *this* coroutine is actually on its way out.
        if (!currentCoroutineContext().isActive) throw e
        // A cancellation raised inside the call while this coroutine stays active is logged as
        // UNKNOWN and returned as a failure, with no toast and no offline report.
        ActivityLog.failed(ErrorCause.UNKNOWN, type = e::class.simpleName, userMessage = e.message)
        DataState.failure(userError(null))
    } catch (e: Exception) {
        // The cause is worked out from the message text alone, so an exception without a message
        // gives no network detail.
        val cause = errorCause(e.message)
        // Only an OFFLINE cause means the server could not be reached.
        if (cause == ErrorCause.OFFLINE) NetworkStatus.reportOfflineFailure()
        ActivityLog.failed(cause, type = e::class.simpleName, userMessage = e.message)
        val friendly = userError(e.message)
        if (!quiet) errorToast(friendly)
        DataState.failure(friendly)
    }
    // The flow always emits exactly twice: loading, then one success or failure.
    emit(state)
}.flowOn(ioDispatcher)

/**
 * [executeSafeFlow] as the repositories call it, with the call, the mapping of the returned data
 * and the failure handling passed by name. The names differ from one repository to another but
 * mean the same: each `...Call`/[request]/[fetch]/[api]/[action]/[block] is the call, each of
 * [onSuccess] … [map] maps the returned data (the data itself when none is given), and
 * [apiCollector] maps the whole reply. On a failure, [errorHandler] may return the message to
 * show instead, and [onError], [exceptionHandler] and [failureLog] are told of it.
 * [loadingStatus] is [quiet] under another name.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> executeSafeFlow(
    call: (suspend () -> LorrizaResponse<out T?>)? = null,
    quiet: Boolean = false,
    networkCall: (suspend () -> LorrizaResponse<out T?>)? = null,
    apiCall: (suspend () -> LorrizaResponse<out T?>)? = null,
    remoteCall: (suspend () -> LorrizaResponse<out T?>)? = null,
    request: (suspend () -> LorrizaResponse<out T?>)? = null,
    fetch: (suspend () -> LorrizaResponse<out T?>)? = null,
    api: (suspend () -> LorrizaResponse<out T?>)? = null,
    action: (suspend () -> LorrizaResponse<out T?>)? = null,
    block: (suspend () -> LorrizaResponse<out T?>)? = null,
    loadingStatus: Boolean = false,
    onSuccess: (suspend (T & Any) -> R?)? = null,
    resultFlow: (suspend (T & Any) -> R?)? = null,
    mapper: (suspend (T & Any) -> R?)? = null,
    localAction: (suspend (T & Any) -> R?)? = null,
    transform: (suspend (T & Any) -> R?)? = null,
    dbCall: (suspend (T & Any) -> R?)? = null,
    responseHandler: (suspend (T & Any) -> R?)? = null,
    fallbackResponse: (suspend (T & Any) -> R?)? = null,
    handler: (suspend (T & Any) -> R?)? = null,
    dataMapper: (suspend (T & Any) -> R?)? = null,
    onRemoteSuccess: (suspend (T & Any) -> R?)? = null,
    apiCollector: (suspend (LorrizaResponse<out T?>) -> R?)? = null,
    errorHandler: ((DataState<R>) -> Any?)? = null,
    onError: ((DataState<R>) -> Unit)? = null,
    exceptionHandler: ((DataState<R>) -> Unit)? = null,
    failureLog: ((DataState<R>) -> Unit)? = null,
    map: (suspend (T & Any) -> R?)? = null,
): Flow<DataState<R>> {
    val send = call ?: networkCall ?: apiCall ?: remoteCall ?: request ?: fetch ?: api ?: action ?: block
        ?: throw IllegalArgumentException("executeSafeFlow needs a call")
    val mapData = onSuccess ?: resultFlow ?: mapper ?: localAction ?: transform ?: dbCall ?: responseHandler
        ?: fallbackResponse ?: handler ?: dataMapper ?: onRemoteSuccess ?: map
    var reply: LorrizaResponse<out T?>? = null
    val response: suspend () -> LorrizaResponse<out T?> = { send().also { reply = it } }
    return response.executeSafeFlow(quiet || loadingStatus) { data ->
        when {
            apiCollector != null -> apiCollector(reply ?: LorrizaResponse(statusCode = 1, data = data))
            mapData != null -> mapData(data)
            else -> data as R
        }
    }.map { state ->
        if (state.status != Status.FAILURE) return@map state
        onError?.invoke(state)
        exceptionHandler?.invoke(state)
        failureLog?.invoke(state)
        // A handler that answers with text replaces the failure's message.
        (errorHandler?.invoke(state) as? String)?.let { DataState.failure(it) } ?: state
    }
}

/**
 * The message of this throwable when it is a network error, otherwise null.
 */
fun Throwable.connectivityMessageOrNull(): String? =
    message?.takeIf { isNetworkError(it) }

// todo remove if not in use
fun Int.getDeleteJsonObject(
    instituteCode:String,
    adminId:Int,
    staffId: Int? = null,
    before: JsonElement? = null,
    lastModifiedDto: LastModifiedDto? = null
): JsonObject {
    val jsonElement = JsonObject(
        buildMap {
            put("id", JsonPrimitive(this@getDeleteJsonObject))
            put("instituteCode", JsonPrimitive(instituteCode))
            put("adminId", JsonPrimitive(adminId))
            // A null staffId becomes JSON null, so the key is always present.
            put("staffId", JsonPrimitive(staffId))
            put("before", before ?: JsonNull)
            put("after", JsonNull)
            // Unlike before and after, this key is left out entirely when null.
            lastModifiedDto?.let {
                put(
                    "lastModifiedDto",
                    Json.encodeToJsonElement<LastModifiedDto>(it)
                )
            }
        })

    return jsonElement
}

fun getBaseJsonObject(
    instituteCode:String,
    adminId:Int,
    staffId: Int? = null,
): JsonObject {
    return JsonObject(
        buildMap {
            put("instituteCode", JsonPrimitive(instituteCode))
            put("adminId", JsonPrimitive(adminId))
            put("staffId", JsonPrimitive(staffId))
        })
}

inline fun <T : Any> createJsonObject(
    adminId: Int,
    instituteCode: String,
    staffId: Int? = null,
    serializer: SerializationStrategy<T>,
    before: T? = null,
    data: T,
     lastModifiedDto: LastModifiedDto? = null

): JsonElement {

    val jsonElement = JsonObject(
        buildMap {
            put("adminId", JsonPrimitive(adminId))  // ✅ top-level adminId
            put("staffId", JsonPrimitive(staffId))  // ✅ top-level staffId
            put("instituteCode", JsonPrimitive(instituteCode))
            val serializedBefore = before?.let {
                Json.encodeToJsonElement(serializer, it)
            }
            put("before", serializedBefore ?: JsonNull)
            // The after and data keys carry identical encodings of data.
            val serializedAfter = Json.encodeToJsonElement(serializer, data)
            put("after", serializedAfter)
            val serializedData = Json.encodeToJsonElement(serializer, data)
            put("data", serializedData)
            lastModifiedDto?.let {
                put(
                    "lastModifiedDto",
                    Json.encodeToJsonElement<LastModifiedDto>(it)
                )
            }


        }
    )

    return jsonElement
}
