package platform

/**
 * Bridge between shared code and a native LiveKit room view.
 *
 * [initializeLiveKitBridge] is called from ContentView.swift to register the Swift closure
 * that opens the native room view.
 */
expect fun initializeLiveKitBridge(
    joinRoom: (wsUrl: String, token: String, roomName: String, isTeacher: Boolean,
               displayName: String, lectureId: Int, participantId: Int) -> Unit
)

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
expect fun invokeJoinRoom(
    wsUrl: String, token: String, roomName: String, isTeacher: Boolean,
    displayName: String, lectureId: Int, participantId: Int,
)

/** Called when the teacher views a student. */
expect fun liveKitViewStudent(lectureId: Int, teacherId: Int, studentId: Int)

/** Called when the teacher dismisses a student. */
expect fun liveKitDismissStudent(lectureId: Int, teacherId: Int, studentId: Int)

/** Called when a student raises their hand. */
expect fun liveKitRaiseHand(lectureId: Int, studentId: Int, studentName: String)
