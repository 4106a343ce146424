/*
 * Returns the given PresenceResponse itself, unchanged, with no fetch or copy.
 */
package repository

private fun fetchPresence(it: PresenceResponse): PresenceResponse = it
