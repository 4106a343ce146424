package data.localDb.dao

/** One batch with its student count and whether its attendance has been marked. */
data class BatchTodayRow(
  val batchId: Int,
  val batchName: String,
  val dayStartTime: Int?,
  val activeDays: Int?,
  val students: Int,
  val marked: Boolean,
)
