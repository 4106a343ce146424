/*
 * Declares the actions of a screen for giving, copying or editing work: kind, batches, text,
 * subject, due and work dates, audience and picked students, attachments, and the save, delete and
 * leave flows. uploadFile returns a Flow of DataState that wraps the upload response, so callers
 * collect its states instead of awaiting a single value.
 */
package ui.work

import data.network.DataState
import filePicker.AttachmentItem
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import repository.FileUploadResponse
import utils.BaseInterActor

interface GiveWorkInterActor : BaseInterActor {
    fun setKind(kind: WorkKind)
    fun toggleBatch(batchId: Int)
    fun setText(text: String)
    fun clearText()
    fun setSubject(subjectId: Int?)
    fun setDue(choice: DueChoice)
    fun showDuePicker(show: Boolean)
    fun pickDue(date: LocalDate)
    fun updateAttachments(attachments: List<AttachmentItem>)
    fun uploadFile(bytes: ByteArray, fileName: String, mimeType: String): Flow<DataState<FileUploadResponse>>
    fun deleteFile(fileId: String)
    fun save()
    fun giveAnother()
    fun leave()
    fun dismissLeave()
    fun leaveWithoutSaving()
    fun openFewStudents()
    fun openList()
    fun pickWorkDate(show: Boolean)
    fun setWorkDate(date: LocalDate)
    fun setAudience(audience: HomeworkAudience)
    fun pickStudents(show: Boolean)
    fun toggleStudent(batchStudentRelationId: Int)
    fun askDelete(show: Boolean)
    fun deleteWork()
}
