/*
 * Callbacks from an add-exam form: one per editable field, with date, time, duration and marks
 * passed as unparsed strings, plus save and dismiss.
 */
package ui.exam.examList

interface AddExamInterActor {
    fun updateBatchSelection(batchId: Int?)
    fun updateSeriesSelection(seriesId: Int?)
    fun updateExamDate(date: String)
    fun updateExamTime(time: String)
    fun updateExamDuration(duration: String)
    fun updateSubjectSelection(subjectId: Int?)
    fun updateTopic(topic: String)
    fun updateMarks(marks: String)
    fun saveExam()
    fun dismiss()
}
