/*
 * Returns the given LiveKit join response unchanged, as an identity function.
 */
package repository

private fun liveKitJoinResponsePassThrough(response: LiveKitJoinResponse): LiveKitJoinResponse = response
