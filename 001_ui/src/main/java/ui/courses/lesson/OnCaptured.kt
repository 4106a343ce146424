package ui.courses.lesson

/** Reports a screen capture of the given kind for this lesson. */
internal suspend fun CourseLessonViewModel.onCaptured(kind: String) {
    // No lesson state changes here; kind is passed through unchecked.
    repository.reportCaptureQuietly(lessonId, kind)
}
