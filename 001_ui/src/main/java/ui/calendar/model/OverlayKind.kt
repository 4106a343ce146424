package ui.calendar.model

/** Kinds of overlays that can appear on a calendar day. */
enum class OverlayKind {
    /**
     * Adding or reordering constants changes their ordinal values.
     */
    Exam, HomeWork, ClassWork, Lecture, Birthday, Leave, Task
}
