package repository

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.http.encodedPath
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

// API failure logging. installApiFailureLog() wraps the Ktor client so every response with
// an HTTP status >= 400, and every thrown error, is reported to ActivityLog. Upsert/delete
// calls are additionally timed and written to ActivityLog.
//
// Guard against double-install.
private var installed = false

fun HttpClient.installApiFailureLog() {
    // File-level flag, so only the first client in the process gets the interceptor; later clients
    // return here unlogged.
    if (installed) return
    installed = true
    plugin(HttpSend).intercept { request ->
        val path = request.url.encodedPath
        // The device-activity beacon is never logged or timed.
        val isBeacon = path.contains("device/activity")
        // Upsert/delete calls are timed; reads are not.
        val timed = !isBeacon && ("/upsert/" in path || "/delete/" in path)
        val start = TimeSource.Monotonic.markNow()
        try {
            val call = execute(request)
            val status = call.response.status.value
            // Status 400 and above comes back as a normal response, not an exception, so it is
            // logged here and still returned.
            if (status >= 400 && !isBeacon) ActivityLog.apiFailed(path, status.toString())
            if (timed) ActivityLog.write(path, status < 400, start.elapsedNow().inWholeMilliseconds,
                if (status >= 400) status.toString() else null)
            call
        } catch (e: CancellationException) {
            throw e // structured cancellation — never a failure to log
        } catch (e: Throwable) {
            if (!isBeacon) ActivityLog.apiFailed(path, e::class.simpleName ?: "error") // timeout etc.
            if (timed) ActivityLog.write(path, false, start.elapsedNow().inWholeMilliseconds,
                e::class.simpleName ?: "error")
            throw e
        }
    }
}
