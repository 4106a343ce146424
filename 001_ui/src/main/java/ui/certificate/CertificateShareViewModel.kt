/*
 * Walks through a job's students in roll order, rendering each one's certificate as a PNG and
 * sending it with a message to their number, or marking the student skipped. Student data comes
 * from the job in CertificateJobHolder. Per-student marks live in UI state and are written to
 * SharePref under the job key after every change, so progress survives a restart. Each change of
 * current student goes through prepare(), which fills in the message and card and prefetches the
 * next unmarked card into an in-memory cache that picture() and toolSend() also read.
 */
package ui.certificate

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.WhatsApiData
import data.domain.model.WhatsApiMedia
import data.network.DataState
import data.network.Status
import kotlin.io.encoding.Base64
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import repository.DocumentRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cs_message
import ui.exam.resultCard.ShareMark
import ui.exam.resultCard.ShareStudent
import utils.BaseViewModel
import utils.SharePref
import utils.adminData

class CertificateShareViewModel(
    bundle: SavedState?,
    internal val documentRepository: DocumentRepository,
    private val navigator: Navigator,
    internal val sharePref: SharePref,
) : BaseViewModel<CertificateShareUiState>(CertificateShareUiState()) {

    /**
     * Read once when the view model is built; load(), save(), picture() and message() all use this
     * value, so a job set on the holder later is not seen.
     */
    internal val job = CertificateJobHolder.job
    /**
     * Rendered card bytes by student id; only successful renders are stored, so a failed card is
     * rendered again on the next prepare(), prefetch or send.
     */
    private val cards = mutableMapOf<Int, ByteArray>()
    /**
     * Only one prefetch runs at a time; starting a new one cancels the previous one.
     */
    private var prefetch: Job? = null

    val interActor: CertificateShareInterActor = object : CertificateShareInterActor {
        override val navigator: Navigator = this@CertificateShareViewModel.navigator

        override fun send() {
            val st = currentState
            val student = st.current ?: return
            if (st.busy) return
            val number = st.number(student)
            // A blank number can't be sent to, so the student is marked skipped instead, which
            // also moves on to the next student.
            if (number.isBlank()) {
                skip()
                return
            }
            // busy makes repeated send, sendAll and printNotSent calls return early until the
            // coroutine finishes; clearing snack hides the previous result.
            _uiState.update { it.copy(busy = true, snack = null) }
            track("ui2_result_share_send")
            viewModelScope.launch {
                sendCertificateShare(this@CertificateShareViewModel, student, st, number)
                _uiState.update { it.copy(busy = false) }
            }
        }

        override fun skip() {
            val student = currentState.current ?: return
            viewModelScope.launch { mark(student.id, ShareMark.SKIPPED, "Skipped ${student.name}") }
        }

        override fun undo() {
            // Only the most recent mark can be undone: removing it makes that student current
            // again, and clearing undoId makes a second undo do nothing.
            val id = currentState.undoId ?: return
            val marks = currentState.marks - id
            save(marks)
            _uiState.update { it.copy(marks = marks, currentId = id, snack = null, undoId = null) }
            prepare()
        }

        override fun sendAll() {
            val st = currentState
            if (st.busy) return
            val rest = st.students
                .filter { it.id !in st.marks && st.number(it).isNotBlank() }
            if (rest.isEmpty()) return
            _uiState.update { it.copy(busy = true, snack = null) }
            track("ui2_result_share_all", rest.size.toString())
            viewModelScope.launch {
                rest.forEach { student ->
                    val result = toolSend(student, st.number(student), message(student))
                    if (result?.status == Status.SUCCESS) {
                        mark(student.id, ShareMark.SENT, "Sent to ${student.name}")
                    }
                }
                _uiState.update { it.copy(busy = false) }
            }
        }

        override fun switchNumber() {
            val id = currentState.currentId ?: return
            _uiState.update {
                it.copy(useOther = if (id in it.useOther) it.useOther - id else it.useOther + id)
            }
        }

        override fun printNotSent() {
            val st = currentState
            val ids = st.students
                .filter { st.marks[it.id] != ShareMark.SENT }
                .map { it.id }
                .toSet()
            if (ids.isEmpty() || st.busy) return
            _uiState.update { it.copy(busy = true) }
            viewModelScope.launch { this@CertificateShareViewModel.printNotSent(st, ids) }
        }

        override fun sendSkipped() {
            // Keeps only SENT marks, so skipped students return to the queue and the first of them
            // in roll order becomes current.
            val marks = currentState.marks.filterValues { it == ShareMark.SENT }
            save(marks)
            _uiState.update {
                it.copy(marks = marks, currentId = next(it.students, marks), snack = null, undoId = null)
            }
            prepare()
        }

        override fun retryCard() = prepare()

        override fun startAgain() {
            // Clears every mark both in SharePref and in state, then starts again from the first
            // student in roll order.
            save(emptyMap())
            _uiState.update {
                it.copy(marks = emptyMap(), currentId = next(it.students, emptyMap()), snack = null, undoId = null)
            }
            prepare()
        }
    }

    init {
        analyticsService.setCurrentScreen("certificate_share")
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        val loaded = job
        // With no job or no students there is nothing to share, so the no-marks state is shown.
        if (loaded == null || loaded.students.isEmpty()) {
            _uiState.update { it.copy(isLoading = false, noMarks = true) }
            return
        }
        val students = loaded.students
            .map {
                ShareStudent(
                    it.id,
                    it.name,
                    it.roll,
                    it.pic,
                    "",
                    null,
                    it.whatsApp.trim(),
                    it.other.trim(),
                )
            }
            .sortedBy { it.roll }
        // Saved progress is stored as "id:code" pairs separated by commas
        val saved = sharePref.certificatesSent(loaded.key)
            .split(",")
            .mapNotNull { pair ->
                val parts = pair.split(":")
                // An entry is dropped unless it has exactly one colon, its code matches a
                // ShareMark and its id parses as an integer; an empty pref splits into one empty
                // entry, so it gives no marks.
                if (parts.size != 2) null
                else ShareMark.entries.find { it.code == parts[1] }?.let { parts[0].toIntOrNull()?.to(it) }
            }
            .toMap()
            .filterKeys { id -> students.any { it.id == id } }
        _uiState.update {
            it.copy(
                isLoading = false,
                alsoApp = loaded.showInApp,
                seriesName = loaded.group,
                title = loaded.forLine,
                students = students,
                marks = saved,
                currentId = next(students, saved),
            )
        }
        prepare()
    }

    private fun next(students: List<ShareStudent>, marks: Map<Int, ShareMark>): Int? {
        // Null once every student is marked.
        return students.firstOrNull { it.id !in marks }?.id
    }

    private fun save(marks: Map<Int, ShareMark>) {
        val loaded = job ?: return
        // Rewrites the whole map each time, e.g. a map holding only student 3 as SENT is stored as
        // "3:" followed by SENT's code; without a job nothing is stored.
        sharePref.setCertificatesSent(
            loaded.key,
            marks.entries.joinToString(",") { "${it.key}:${it.value.code}" }
        )
    }

    private fun prepare() {
        val id = currentState.currentId ?: return
        currentState.current?.let {
            viewModelScope.launch {
                val text = message(it)
                // The message is built in a coroutine; this check drops it if the current student
                // changed in the meantime.
                if (currentState.currentId == id) {
                    _uiState.update { state -> state.copy(message = text) }
                }
            }
        }
        val cached = cards[id]
        // A cached card is shown at once, and the following card is still prefetched.
        if (cached != null) {
            _uiState.update { it.copy(card = cached, cardFor = id) }
            prefetchNext(id)
            return
        }
        // Clears the old card first so the previous student's image isn't shown for the new one
        // while rendering.
        _uiState.update { it.copy(card = null, cardFor = null, cardFailedFor = null) }
        viewModelScope.launch {
            val bytes = picture(id)
            // Same guard as for the message; a null result sets cardFailedFor, which retryCard()
            // answers by calling prepare() again.
            if (currentState.currentId == id) {
                _uiState.update {
                    if (bytes != null) it.copy(card = bytes, cardFor = id)
                    else it.copy(cardFailedFor = id)
                }
            }
            // Prefetch runs even after this card failed.
            prefetchNext(id)
        }
    }

    // Renders the card of the next unmarked student in the background
    private fun prefetchNext(after: Int) {
        val state = currentState
        // Looks only after the given student in roll order, so unmarked students before it are not
        // prefetched.
        val nextId = state.students
            .dropWhile { it.id != after }
            .drop(1)
            .firstOrNull { it.id !in state.marks }
            ?.id ?: return
        if (nextId in cards) return
        prefetch?.cancel()
        // The bytes are not used here; picture() itself stores a successful render in cards.
        prefetch = viewModelScope.launch { picture(nextId) }
    }

    internal suspend fun toolSend(student: ShareStudent, number: String, text: String): DataState<String>? {
        // A card that fails to render ends the send with null rather than a FAILURE state.
        val bytes = picture(student.id) ?: return null
        val picture = WhatsApiMedia(
            Base64.encode(bytes),
            "image/png",
            student.name.replace(" ", "_") + "_Certificate.png",
        )
        return documentRepository
            .attemptAutoSend(
                "image",
                listOf(WhatsApiData(number.replace("+", ""), text, null)),
                picture,
            )
            .first { it.status == Status.SUCCESS || it.status == Status.FAILURE }
    }

    internal suspend fun picture(id: Int): ByteArray? {
        cards[id]?.let { return it }
        // The job's html builder is called for this single id at LONG_PX; an exception or a null
        // result gives null.
        val html = runCatching { job?.html?.invoke(setOf(id), LONG_PX) }.getOrNull() ?: return null
        val result = runCatching {
            documentRepository
                .generateIdCard(html, width = LONG_PX, height = SHORT_PX)
                .first { it.status == Status.SUCCESS || it.status == Status.FAILURE }
        }.getOrNull()
        // Only SUCCESS data is cached; FAILURE or an exception returns null and caches nothing.
        val bytes = result?.takeIf { it.status == Status.SUCCESS }?.data
        if (bytes != null) cards[id] = bytes
        return bytes
    }

    internal suspend fun message(student: ShareStudent): String {
        return getString(
            Res.string.cs_message,
            student.name.substringBefore(" "),
            job?.forLine.orEmpty(),
            sharePref.currentUser.adminData?.instituteName.orEmpty()
        )
    }

    internal fun mark(id: Int, mark: ShareMark, snack: String) {
        // A new mark replaces any earlier mark for the same id.
        val marks = currentState.marks + (id to mark)
        save(marks)
        _uiState.update {
            it.copy(
                marks = marks,
                currentId = next(it.students, marks),
                snack = snack,
                undoId = id,
            )
        }
        // undoId above lets undo() revert just this mark; prepare() then loads the new current
        // student.
        prepare()
    }

    internal companion object {
        const val SHORT_PX = 1240
        const val LONG_PX = 1754
    }
}
