/*
 * Enumerates four result values: OK, CANCELLED, UNAVAILABLE and FAILED.
 */
package platform

enum class LockResult {
    OK,
    CANCELLED,
    UNAVAILABLE,
    FAILED
}
