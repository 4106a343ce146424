package repository

// Passes the join payload through unchanged
internal val joinLectureGuestMapper: suspend (LiveKitJoinResponse) -> LiveKitJoinResponse = { it }
