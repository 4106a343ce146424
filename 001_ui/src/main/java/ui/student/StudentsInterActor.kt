/*
 * Lists the events the students screen can raise: query and batch selection, filters and sorting,
 * opening a student, calling a number, bulk picking with export and certificates, bulk messages
 * and logins, importing with a sample file, and list-send jobs addressed by job id. Each one-line
 * action class in this package forwards a single call to an instance of it.
 */
package ui.student

import utils.BaseInterActor

/**
 * The backPress that BackPressAction calls is not declared here, so it comes from BaseInterActor.
 */
interface StudentsInterActor : BaseInterActor {

    // ── query / batches ───────────────────────────────────────────────────
    fun setQuery(query: String)
    fun toggleBatch(batchId: Int)
    fun allBatches()
    fun setStint(stint: BatchStint)

    // ── filters ───────────────────────────────────────────────────────────
    fun toggleUnassigned()
    fun setShow(show: StudentShow)
    fun toggleOwing()
    fun toggleNoApp()
    fun toggleBirthdayMonth()
    fun toggleTwice()
    /** Toggle [value] on the field filter named [fieldKey]. */
    fun toggleField(fieldKey: String, value: String)
    fun setSort(sort: StudentSort)
    fun setGrouped(grouped: Boolean)
    /** Reset every filter selection back to empty. */
    fun clearFilters()
    /** Open the student-detail screen for [studentId]. */
    fun openStudent(studentId: Int)

    // ── quick actions ─────────────────────────────────────────────────────
    fun call(number: String)
    fun addStudent()

    // ── bulk selection ────────────────────────────────────────────────────
    fun startPicking(studentId: Int?)
    fun togglePicked(studentId: Int)
    fun pickAll(studentIds: List<Int>)
    fun stopPicking()
    fun export(studentIds: List<Int>)
    /**
     * Has an empty default body, as does openCertificates, so implementers without certificates
     * need not override either.
     */
    fun certificates(studentIds: List<Int>) {}
    fun openCertificates() {}

    // ── bulk message + logins ─────────────────────────────────────────────
    fun openMessage(studentIds: List<Int>)
    fun setMessageText(text: String)
    fun setMessageImage(image: ByteArray?)
    fun sendMessage(whatsApp: Boolean)
    fun closeMessage()
    fun sendLogins(studentIds: List<Int>)

    // ── import / sample ───────────────────────────────────────────────────
    fun importStudents()
    fun sampleFile()

    // ── list sending ──────────────────────────────────────────────────────
    fun openListSend()
    fun openListPreview(jobId: Int)
    fun dismissListInvite()
    fun cancelListJob(jobId: Int)
    fun hideListJob(jobId: Int)
    fun refreshListJobs()
}
