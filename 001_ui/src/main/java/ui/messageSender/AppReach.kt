package ui.messageSender

import data.domain.model.WhatsApiData
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import kotlinx.coroutines.flow.first
import repository.DocumentRepository
import repository.GrowthRepository
import ui.messageSender.model.MessageItem
import ui.student.StudentListRules
import ui.student.repository.StudentRepository
import ui.student.repository.model.StudentSearchItem

/**
 * Decides which of the picked batches' active students are not
 * reachable through the app, and sends WhatsApp text to students.
 */
class AppReach(
    private val studentRepository: StudentRepository,
    private val growthRepository: GrowthRepository,
    private val documentRepository: DocumentRepository,
) {
    data class Split(val total: Int, val withoutApp: List<StudentSearchItem>)

    /**
     * [onlyStudentIds] set → hard filter on student IDs.
     * Null → only the batch filter applies.
     */
    suspend fun split(
        batchIds: Collection<Int>?,
        onlyStudentIds: Set<Int>? = null,
    ): Split {
        // Make sure the connected set is populated right before use;
        // a failed refresh is ignored.
        if (growthRepository.connectedStudentIds.value.isEmpty()) {
            // An exception from the refresh is swallowed, and the split goes on with whatever set
            // is present.
            runCatching { growthRepository.refreshConnected() }
        }
        val connected = growthRepository.connectedStudentIds.value
        /**
         * first() takes a single snapshot of the student list rather than following later updates.
         */
        val students = studentRepository.collectAllStudentsList().first()
            .distinctBy { it.studentId }
            .filter {
                // Null or empty batchIds means no batch filter; otherwise only memberships without
                // an end date count.
                it.status == ActiveCloseStatus.Active &&
                    (batchIds.isNullOrEmpty() ||
                        it.assignedBatchStudentSearchItem.any { m ->
                            batchIds.contains(m.batchId) && m.endDate == null
                        }) &&
                    (onlyStudentIds == null ||
                        onlyStudentIds.contains(it.studentId))
            }
        return Split(
            total = students.size,
            withoutApp = students.filter { !StudentListRules.onApp(it, connected) },
        )
    }

    /**
     * Sends [message] as WhatsApp text to each of [students] that has a
     * number, through the auto-send path. Returns true if that succeeded.
     * Returns false if nobody has a number, or if auto-send did not
     * succeed — only in the latter case does it seed MessageDataHolder
     * and call [openSender] as the direct-WhatsApp fallback.
     */
    suspend fun whatsApp(
        students: List<StudentSearchItem>,
        message: String,
        title: String,
        openSender: () -> Unit,
    ): Boolean {
        // Students with blank numbers are dropped here and never reach the fallback either.
        val eligible = students.filter { it.mobileW.isNotBlank() }
        if (eligible.isEmpty()) return false
        val items = eligible.map {
            WhatsApiData(
                number = it.mobileW.replace("+", ""),
                message = message,
                htmlContent = null,
            )
        }
        // Skips LOADING emissions; first() throws NoSuchElementException if the flow ends without
        // another status.
        val r = documentRepository.attemptAutoSend("text", items)
            .first { it.status != Status.LOADING }
        if (r.status == Status.SUCCESS) return true
        // Reached on any non-success status, including errors.
        MessageDataHolder.setData(
            eligible.map {
                MessageItem(
                    name = it.name,
                    pic = it.pic,
                    number = it.mobileW,
                    message = message,
                )
            },
            isWhatsApp = true,
            title = title,
        )
        openSender()
        return false
    }
}
