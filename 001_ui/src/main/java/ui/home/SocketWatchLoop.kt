package ui.home

import kotlinx.coroutines.delay
import socket.SocketManager

// While the screen is shown, check the socket every minute and fall back
// to a live sync when it is not connected.
internal suspend fun HomeSession.socketWatchLoop(onScreen: Boolean) {
    while (onScreen) {
        // The first check waits a full minute; a connected socket skips the sync.
        delay(60_000L)
        if (!SocketManager.isConnected.value) liveSync()
    }
}
