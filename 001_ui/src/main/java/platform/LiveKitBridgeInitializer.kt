package platform

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.LectureRepository

// Resolves LectureRepository lazily from Koin for the bridge functions.
private object LiveKitBridgeKoin : KoinComponent {
    /**
     * inject() resolves on first access, so Koin must be started before any bridge function runs.
     */
    val lectureRepository: LectureRepository by inject()
}

// ─── Callback registry (Swift → Kotlin) ──────────────────────────────────────
// Swift registers one closure here; Kotlin jumps here whenever it needs to open a room.
private var joinRoomCallback:
    ((String, String, String, Boolean, String, Int, Int) -> Unit)? = null

// Scope for bridge calls made outside a Composable.
// SupervisorJob so one failed call doesn't cancel sibling bridge requests.
private val bridgeScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/**
 * Bridge between shared code and a native LiveKit room view.
 *
 * [initializeLiveKitBridge] is called from ContentView.swift to register the Swift closure
 * that opens the native room view.
 */
fun initializeLiveKitBridge(
    joinRoom: (wsUrl: String, token: String, roomName: String, isTeacher: Boolean,
               displayName: String, lectureId: Int, participantId: Int) -> Unit
) {
    // Each call replaces the previous closure; only the latest one is invoked.
    joinRoomCallback = joinRoom
}

/**
 * Forwards a join request to the registered Swift closure.
 *
 * @param wsUrl           LiveKit WebSocket URL
 * @param token           LiveKit access token
 * @param roomName        LiveKit room name
 * @param isTeacher       true → teacher role
 * @param displayName     Name shown for the participant
 * @param lectureId       Lecture ID
 * @param participantId   Participant ID
 */
fun invokeJoinRoom(
    wsUrl: String, token: String, roomName: String, isTeacher: Boolean,
    displayName: String, lectureId: Int, participantId: Int,
) {
    // With no closure registered the request is only logged and dropped, not queued for later.
    joinRoomCallback?.invoke(wsUrl, token, roomName, isTeacher, displayName, lectureId, participantId)
        ?: println("[LiveKit] Bridge not registered — call initializeLiveKitBridge() in ContentView.swift first")
}

/** Called when the teacher views a student. */
fun liveKitViewStudent(lectureId: Int, teacherId: Int, studentId: Int) {
    bridgeScope.launch {
        // Collecting with an empty block runs the flow and discards every emitted value; the call
        // returns before it completes.
        LiveKitBridgeKoin.lectureRepository.viewStudent(lectureId, teacherId, studentId).collect { }
    }
}

/** Called when the teacher dismisses a student. */
fun liveKitDismissStudent(lectureId: Int, teacherId: Int, studentId: Int) {
    bridgeScope.launch {
        LiveKitBridgeKoin.lectureRepository.dismissStudent(lectureId, teacherId, studentId).collect { }
    }
}

/** Called when a student raises their hand. */
fun liveKitRaiseHand(lectureId: Int, studentId: Int, studentName: String) {
    bridgeScope.launch {
        LiveKitBridgeKoin.lectureRepository.raiseHand(lectureId, studentId, studentName).collect { }
    }
}
