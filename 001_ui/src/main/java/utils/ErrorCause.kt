/*
 * Lists failure causes, each paired with a short string key.
 */
package utils

enum class ErrorCause(val key: String) {
    OFFLINE("offline"),
    DNS("dns"),
    TIMEOUT("timeout"),
    SERVER("server5xx"),
    DECODE("decode"),
    MESSAGE("message"),
    UNKNOWN("app")
}
