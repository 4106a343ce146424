/*
 * Runs the given PdfReader.Send from a coroutine by calling its run method.
 */
package ui.common

internal suspend fun kotlinx.coroutines.CoroutineScope.runSend(send: PdfReader.Send) {
    send.run()
}
