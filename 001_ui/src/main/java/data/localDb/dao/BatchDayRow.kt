package data.localDb.dao

/** One batch with its student count and the day's present/absent/leave/holiday counts. */
data class BatchDayRow(
  val batchId: Int,
  val batchName: String,
  val dayStartTime: Int?,
  val activeDays: Int?,
  val students: Int,
  val present: Int,
  val absent: Int,
  val onLeave: Int,
  val holiday: Int,
)
