package ui.courses

/**
 * Fee feature → Academy course lesson mapping.
 *
 * Lesson IDs belong to Academy course **105**.
 */
enum class FeeLesson(val lessonId: Int, val logKey: String) {
    /**
     * logKey is logged with fee_lesson_open; lessonId is sent with ACADEMY_COURSE_ID.
     */
    BatchFee(lessonId = 1939, logKey = "batch_fee"),
    SetFee(lessonId = 1940, logKey = "set_fee"),
    Collect(lessonId = 1948, logKey = "collect"),
    Dues(lessonId = 1950, logKey = "dues"),
}
