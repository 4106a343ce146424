package ui.student

/** A batch's stint: current or finished. */
enum class BatchStint { Current, Finished }
