package ui.chatTools.detail

import kotlinx.coroutines.delay

// Stops and sends a recording that is still running after five minutes.
internal suspend fun stopRecordingAfterDelay(
    viewModel: ChatToolsViewModel,
    interActor: ChatToolsInterActor
) {
    // 5 × 60 × 1000 = 300,000 ms.
    delay(5 * 60 * 1000L)
    // Skip this if recording already stopped during the wait.
    if (viewModel.currentState.isRecording) {
        interActor.stopRecordingAndSend()
    }
}
