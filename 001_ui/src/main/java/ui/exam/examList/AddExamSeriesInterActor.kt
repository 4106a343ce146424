/*
 * Callbacks from an exam-series form: three string field updates, then save or dismiss.
 */
package ui.exam.examList

interface AddExamSeriesInterActor {
    fun updateName(name: String)
    fun updateStartDate(date: String)
    fun updateEndDate(date: String)
    fun saveSeries()
    fun dismiss()
}
