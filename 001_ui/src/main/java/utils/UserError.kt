package utils

import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_err_dns
import lorriza.composeapp.generated.resources.uxf2_err_offline
import lorriza.composeapp.generated.resources.uxf2_err_server
import lorriza.composeapp.generated.resources.uxf2_err_timeout
import lorriza.composeapp.generated.resources.uxf2_failed_generic

/**
 * Translate exceptions thrown by ktor/Coroutines into a message safe to show in the UI. Raw Kotlin
 * exception text looks like:
 *
 * java.net.UnknownHostException: Unable to resolve host "...": ... kotlinx.coroutines... Kotlin
 * reflection is not available ...
 *
 * We never want that shown to the user.
 */

/** Substrings that mean "we could not reach the server". */
private val DNS =
    listOf(
        "unable to resolve host",
        "unknownhost",
        "no address associated",
        "hostname could not be found",
        "no such host is known",
        "nodename nor servname",
    )

private val TIMEOUT = listOf("timeout", "timed out")

private val NETWORK =
    listOf(
        "failed to connect",
        "connectexception",
        "socketexception",
        "network is unreachable",
        "no route to host",
        "connection reset",
        "connection refused",
        "software caused connection abort",
        "no internet",
        "internet connection appears to be offline",
        "sslhandshake",
    ) + DNS + TIMEOUT

/** Statuses that mean OUR server is down/overloaded — separate line */
private val SERVER = listOf("internal server error", "bad gateway", "service unavailable", "gateway timeout")

// Matches a 5xx status such as: status: `503 Service Unavailable`
private val SERVER_STATUS = Regex("status:? `?5\\d\\d", RegexOption.IGNORE_CASE)

/**
 * Decide what went wrong from a raw error string. Takes a plain String so you can feed it literally
 * any thrown message (or null).
 */
fun errorCause(raw: String?): ErrorCause {
  val m = raw?.trim().orEmpty()
  // Catches null input and the literal text "null". Generic phrases carry no detail worth showing,
  // so they go to the generic text.
  if (m.isEmpty() || m == "null" || m.isGenericPhrase()) return ErrorCause.UNKNOWN

  // Order matters: offline/timeout/server are more specific than the
  // "looks technical" bucket (an UnknownHostException is also very technical).
  return when {
    // DNS and timeout are tested first because NETWORK contains both lists, so isNetworkError
    // would otherwise report them as OFFLINE.
    m.isDnsError() -> ErrorCause.DNS
    m.isTimeout() -> ErrorCause.TIMEOUT
    isNetworkError(m) -> ErrorCause.OFFLINE
    m.isServerDown() -> ErrorCause.SERVER
    m.isDecodeError() -> ErrorCause.DECODE
    // Unrecognised text that still reads like a stack trace gets the generic message instead of
    // being shown.
    m.looksTechnical() -> ErrorCause.UNKNOWN
    else -> ErrorCause.MESSAGE
  }
}

/** Map a raw error to a copy-ready, user-safe string. */
suspend fun userError(raw: String?): String =
    when (errorCause(raw)) {
      ErrorCause.OFFLINE -> getString(Res.string.uxf2_err_offline)
      ErrorCause.DNS -> getString(Res.string.uxf2_err_dns)
      ErrorCause.TIMEOUT -> getString(Res.string.uxf2_err_timeout)
      ErrorCause.SERVER -> getString(Res.string.uxf2_err_server)
      ErrorCause.DECODE,
      ErrorCause.UNKNOWN -> getString(Res.string.uxf2_failed_generic)

      // The backend sent a real, readable sentence — show it as-is.
      ErrorCause.MESSAGE -> raw!!.trim()
    }

private fun String.isGenericPhrase(): Boolean {
  // Trailing dots, bangs and spaces are dropped, so "Error." and "Failed!" also count as generic.
  val m = lowercase().trimEnd('.', '!', ' ')
  return m.startsWith("something went wrong") ||
      m == "something happened" ||
      m == "api failed" ||
      m == "error" ||
      m == "failed"
}

fun isNetworkError(m: String): Boolean {
  val l = m.lowercase()
  // "504 gateway timeout" mentions a timeout but is really a server problem.
  if ("gateway timeout" in l) return false
  return NETWORK.any { it in l }
}

private fun String.isDnsError(): Boolean = lowercase().let { m -> DNS.any { it in m } }

private fun String.isTimeout(): Boolean {
  val m = lowercase()
  // Without this, "timeout" inside "504 gateway timeout" would classify a server failure as
  // TIMEOUT.
  if ("gateway timeout" in m) return false
  return TIMEOUT.any { it in m }
}

private fun String.isServerDown(): Boolean {
  val m = lowercase()
  // An HTML body counts as a server failure. SERVER_STATUS runs on the original text, ignoring
  // case, e.g. "status: `503".
  return SERVER.any { it in " $m" } || SERVER_STATUS.containsMatchIn(this) || "<html" in m
}

/**
 * Case-sensitive, because these are exception class names and message phrases as they appear in
 * thrown text.
 */
private fun String.isDecodeError(): Boolean =
    "Expected response body" in this ||
        "JsonDecodingException" in this ||
        "SerializationException" in this ||
        "NoTransformationFound" in this ||
        "Unexpected JSON token" in this ||
        "MissingFieldException" in this

// Exception-message text that should never reach the UI.
private fun String.looksTechnical(): Boolean =
    "Exception" in this ||
        "Kotlin reflection" in this ||
        "kotlinx." in this ||
        "java." in this ||
        startsWith("{")
