package ui.startUp.intro

/**
 * One slide per showcased page. The pages themselves are reused as-is,
 * fed with demo data and no-op callbacks.
 */

enum class ShowcaseSlide { Home, Attendance, Dues, Parent }
