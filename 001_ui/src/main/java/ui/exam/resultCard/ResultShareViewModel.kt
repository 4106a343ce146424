/*
 * Drives the result-card sending screen from one ResultShareUiState. load builds the student list
 * once and restores saved marks. mark, undo, sendSkipped and startAgain each rewrite the marks
 * map, save it under the series-and-batch key, pick the current student and call prepare. prepare
 * fills the current student's message and card, then renders the next unmarked student's card
 * ahead, keeping images in memory for reuse. Async results are applied only while the same student
 * is still current, and busy stops send, sendAll and printNotSent from overlapping.
 */
package ui.exam.resultCard

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.RcStudentResult
import data.network.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rc_failed
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.DocumentRepository
import repository.NetworkRepository
import ui.common.PdfReader
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.SmsGenerator
import utils.SmsSampleData
import utils.adminData
import utils.extractInt

/** What became of one student's result card; [code] is how the mark is kept on the device. */
enum class ShareMark(val code: String) { SENT("sent"), SKIPPED("skipped") }

/**
 * Sends each student's result card of one series and batch to the parents, one student at a
 * time: send (the WhatsApp tool, else the card image), skip, undo the last mark, send all, print
 * the ones not sent. Progress is kept on the device per series and batch.
 */
class ResultShareViewModel(
    bundle: SavedState?,
    internal val documentRepository: DocumentRepository,
    override val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val maker: ResultCardMaker,
    private val studentRepository: StudentRepository,
    private val networkRepository: NetworkRepository,
) : BaseViewModel<ResultShareUiState>(ResultShareUiState()), ResultShareInterActor {

    /**
     * Both ids are 0 when there is no bundle or extractInt gives null; they stay fixed for the
     * ViewModel's life and form the progress key.
     */
    internal val seriesId = bundle?.extractInt("seriesId") ?: 0
    internal val batchId = bundle?.extractInt("batchId") ?: 0

    val interActor: ResultShareInterActor = this

    /**
     * Progress key, for example series 12 and batch 3 give "result_12_3"; load reads it and every
     * save writes it, so one series and batch never sees another's marks.
     */
    private val key get() = "result_${seriesId}_$batchId"
    /**
     * Rendered card images by student id, held only in memory. picture fills it, and prepare and
     * prefetchNext read it. Failed renders are not stored, so retryCard renders them again.
     */
    private val cards = mutableMapOf<Int, ByteArray>()
    /**
     * The single look-ahead render in flight; prefetchNext cancels it before starting another.
     */
    private var prefetch: Job? = null

    init {
        track("ui2_result_share")
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        // An exception or a null result from the maker counts as no marks, and so does a batch
        // where no student has an obtained mark.
        val batch = runCatching { maker.make(seriesId, batchId) }.getOrNull()
        val results = batch?.students.orEmpty().filter { it.obtained != null }
        if (results.isEmpty()) {
            _uiState.update { it.copy(isLoading = false, noMarks = true) }
            return
        }
        // A failed series or student lookup does not stop loading: the title becomes empty, and
        // photos and numbers become null or blank.
        val seriesName = runCatching { networkRepository.collectExamSeries().first() }.getOrDefault(emptyList())
            .firstOrNull { it.examSeriesId == seriesId }?.name.orEmpty()
        val byId = runCatching { studentRepository.getStudentListFromIds(results.map { it.studentId }) }.getOrDefault(emptyList())
            .associateBy { it.studentId }
        // Students without a roll number sort after every numbered one because they compare as
        // Int.MAX_VALUE.
        val students = results.map { r ->
            val s = byId[r.studentId]
            ShareStudent(r.studentId, r.studentName, r.rollNumber, s?.pic, totalText(r), r.grade,
                s?.mobileW.orEmpty().trim(), s?.mobileT.orEmpty().trim())
        }.sortedBy { it.roll ?: Int.MAX_VALUE }
        // Saved progress is "id:code" pairs; pairs that no longer fit this list are dropped.
        val saved = sharePref.certificatesSent(key).split(",").mapNotNull { pair ->
            val parts = pair.split(":")
            // A pair with an unknown code or a non-numeric id is also dropped, and for a repeated
            // id the last pair wins in toMap.
            if (parts.size != 2) null
            else ShareMark.entries.find { it.code == parts[1] }?.let { mark -> parts[0].toIntOrNull()?.to(mark) }
        }.toMap().filterKeys { id -> students.any { it.id == id } }
        // The first unmarked student becomes current, so reopening resumes where sending stopped.
        // prepare must run after this update because it reads currentState.current.
        _uiState.update {
            it.copy(isLoading = false, title = seriesName, seriesName = seriesName, students = students,
                marks = saved, currentId = next(students, saved))
        }
        prepare()
    }

    private fun totalText(r: RcStudentResult): String {
        // Whole values lose the decimal: 42.0 of 50.0 gives "42/50", while 42.5 gives "42.5/50".
        // message later splits this text at "/" into marks and maxMarks.
        fun n(v: Double) = if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
        return "${n(r.obtained ?: 0.0)}/${n(r.max)}"
    }

    /** The first student not yet marked, or null when every one is. */
    private fun next(students: List<ShareStudent>, marks: Map<Int, ShareMark>): Int? =
        students.firstOrNull { it.id !in marks }?.id

    /**
     * Stored as comma-joined "id:code" pairs, for example "7:sent,9:skipped", which is the form
     * load parses back.
     */
    private fun save(marks: Map<Int, ShareMark>) =
        sharePref.setCertificatesSent(key, marks.entries.joinToString(",") { "${it.key}:${it.value.code}" })

    /** The text that goes with the card: the institute's exam message for this student. */
    internal suspend fun message(student: ShareStudent): String {
        val template = sharePref.smsTemplate.exam
        return SmsGenerator.render(template, SmsSampleData(
            studentName = student.name,
            instituteName = sharePref.currentUser.adminData?.instituteName.orEmpty(),
            examTopic = currentState.seriesName,
            marks = student.totalText.substringBefore("/"),
            maxMarks = student.totalText.substringAfter("/"),
            grade = student.grade.orEmpty(),
        ))
    }

    /** The student's result card as an image; null when it could not be made. */
    internal suspend fun picture(id: Int): ByteArray? {
        // Images come from the cache first. Otherwise the maker builds one student's HTML, which
        // is rendered to PNG once the flow moves past LOADING. Any exception or non-SUCCESS status
        // gives null.
        cards[id]?.let { return it }
        val html = runCatching { maker.make(seriesId, batchId, onlyStudentId = id)?.html }.getOrNull() ?: return null
        val result = runCatching { documentRepository.generatePngFile(html).first { it.status != Status.LOADING } }.getOrNull()
        val bytes = result?.takeIf { it.status == Status.SUCCESS }?.data
        if (bytes != null) cards[id] = bytes
        return bytes
    }

    /** Marks student [id], moves on to the next one and offers [snack] with an undo. */
    internal fun mark(id: Int, mark: ShareMark, snack: String) {
        // A new mark replaces any earlier mark for the same id. undoId holds only this id, so only
        // the latest mark can be undone.
        val marks = currentState.marks + (id to mark)
        save(marks)
        _uiState.update {
            it.copy(marks = marks, currentId = next(it.students, marks), isLoading = false, snack = snack, undoId = id)
        }
        prepare()
    }

    /** Loads the current student's message and card, and renders the next card ahead. */
    private fun prepare() {
        // When every student is marked there is no current student, and nothing is prepared.
        val student = currentState.current ?: return
        val id = student.id
        viewModelScope.launch {
            val text = message(student)
            // The currentId check drops a message that arrives after the user has moved to another
            // student.
            if (currentState.currentId == id) _uiState.update { it.copy(message = text) }
        }
        cards[id]?.let { cached ->
            _uiState.update { it.copy(card = cached, cardFor = id, cardFailedFor = null) }
            prefetchNext(id)
            return
        }
        // The old image is cleared first so the previous student's card never shows for this one.
        _uiState.update { it.copy(card = null, cardFor = null, cardFailedFor = null) }
        viewModelScope.launch {
            val bytes = picture(id)
            // A late render is kept in the cache but not shown. cardFailedFor names the student
            // whose render failed; retryCard calls prepare again.
            if (currentState.currentId == id) {
                _uiState.update { if (bytes != null) it.copy(card = bytes, cardFor = id) else it.copy(cardFailedFor = id) }
            }
            prefetchNext(id)
        }
    }

    private fun prefetchNext(after: Int) {
        val state = currentState
        // Looks only after [after] in list order. For example, with ids [4, 7, 9], 7 marked and
        // after = 4, it prefetches 9. Nothing happens at the end of the list or when that card is
        // already cached.
        val nextId = state.students.dropWhile { it.id != after }.drop(1).firstOrNull { it.id !in state.marks }?.id ?: return
        if (nextId in cards) return
        prefetch?.cancel()
        prefetch = viewModelScope.launch { picture(nextId) }
    }

    override fun send() {
        val st = currentState
        val student = st.current ?: return
        // busy is set before the launch below, so a second tap while sending returns here.
        if (st.busy) return
        val number = st.number(student)
        // No usable number: nothing can be sent, so the student is skipped.
        if (number.isBlank()) return skip()
        _uiState.update { it.copy(busy = true, snack = null) }
        track("ui2_result_share_send")
        viewModelScope.launch {
            send(student, st, number)
            _uiState.update { it.copy(busy = false) }
        }
    }

    override fun skip() {
        val student = currentState.current ?: return
        mark(student.id, ShareMark.SKIPPED, student.name)
    }

    /**
     * The undone student becomes current again even if an earlier student is unmarked. undoId is
     * cleared, so a second undo does nothing.
     */
    override fun undo() {
        val id = currentState.undoId ?: return
        val marks = currentState.marks - id
        save(marks)
        _uiState.update { it.copy(marks = marks, currentId = id, snack = null, undoId = null) }
        prepare()
    }

    /**
     * Unlike send, students without a usable number are left unmarked here instead of skipped. The
     * list and numbers are fixed from st at the start, while each send receives the fresh
     * currentState.
     */
    override fun sendAll() {
        val st = currentState
        if (st.busy) return
        val rest = st.students.filter { it.id !in st.marks && st.number(it).isNotBlank() }
        if (rest.isEmpty()) return
        _uiState.update { it.copy(busy = true, snack = null) }
        track("ui2_result_share_all", rest.size.toString())
        viewModelScope.launch {
            for (student in rest) send(student, currentState, st.number(student))
            _uiState.update { it.copy(busy = false) }
        }
    }

    /**
     * Toggles the current id in useOther, so repeated taps go {} → {7} → {}.
     */
    override fun switchNumber() {
        val id = currentState.currentId ?: return
        _uiState.update { it.copy(useOther = if (id in it.useOther) it.useOther - id else it.useOther + id) }
    }

    override fun printNotSent() {
        val st = currentState
        // Both skipped and unmarked students count as not sent.
        val ids = st.students.filter { st.marks[it.id] != ShareMark.SENT }.map { it.id }.toSet()
        if (ids.isEmpty() || st.busy) return
        _uiState.update { it.copy(busy = true) }
        viewModelScope.launch {
            // One PDF of the cards not sent, shown for printing; any failure ends in a toast.
            val html = runCatching { maker.make(seriesId, batchId, onlyStudentIds = ids)?.html }.getOrNull()
            val pdf = html?.let { runCatching { documentRepository.generatePdfFile(it, false).first(::isPdfReady) }.getOrNull() }
            _uiState.update { it.copy(busy = false) }
            // Bytes are used only on SUCCESS. A null html, a thrown render or a non-success status
            // all end in the error toast.
            val bytes = pdf?.data?.takeIf { pdf.status == Status.SUCCESS }
            if (bytes == null) Toast.show(ToastData(message = getString(Res.string.rc_failed), type = ToastType.Error))
            else PdfReader.showDocument(bytes, st.title.replace(" ", "_") + "_Result_Cards")
        }
    }

    override fun sendSkipped() {
        // Keeps only SENT marks, so skipped students come round again from the first in roll
        // order; the undo target is cleared.
        val marks = currentState.marks.filterValues { it == ShareMark.SENT }
        save(marks)
        _uiState.update { it.copy(marks = marks, currentId = next(it.students, marks), snack = null, undoId = null) }
        prepare()
    }

    override fun startAgain() {
        // Wipes the saved progress as well as the marks in state.
        save(emptyMap())
        _uiState.update { it.copy(marks = emptyMap(), currentId = next(it.students, emptyMap()), snack = null, undoId = null) }
        prepare()
    }

    /**
     * Since failed cards are never cached, prepare renders them again.
     */
    override fun retryCard() = prepare()
}
