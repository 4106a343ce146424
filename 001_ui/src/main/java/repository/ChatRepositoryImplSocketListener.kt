/*
 * Starting the socket listener sync just calls syncNow and suspends until it returns.
 */
package repository

internal suspend fun ChatRepositoryImpl.startSocketListenerSync() {
    syncNow()
}
