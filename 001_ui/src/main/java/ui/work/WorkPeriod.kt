package ui.work

/** Presets for the date window of the work list. */
enum class WorkPeriod { Last30, ThisMonth, LastMonth, Custom }
