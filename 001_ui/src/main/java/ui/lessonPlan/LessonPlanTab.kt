package ui.lessonPlan

/** Primary mode of the screen. */
enum class LessonPlanTab { Day, Teachers }
