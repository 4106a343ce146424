/*
 * Builds the student home notice strip from two sources: notice details fetched per student
 * through NoticeRepository, and announcement titles streamed from the local database. Each
 * database emission or successful refresh calls rebuild, which joins the two and writes at most
 * three items into the UI state. Acknowledging marks the id busy, sends an ack response, then
 * removes the item locally and refreshes. openAll navigates to the full announcements screen.
 */
package ui.notices.student

import androidx.lifecycle.viewModelScope
import data.domain.toDomain
import data.localDb.dao.DatabaseDao
import data.network.Status
import data.network.dto.NoticeListDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NoticeRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_err_save
import ui.notices.common.NoticeCategory
import ui.notices.common.isExpired
import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile

/**
 * Student home strip. Shows up to three titled, unexpired notices: urgent announcements the
 * student has not acknowledged yet, and class changes.
 * Acknowledging goes through the repository's respond(ack) call.
 */
class StudentNoticeStripViewModel(
    private val sharePref: SharePref,
    private val noticeRepository: NoticeRepository,
    private val databaseDao: DatabaseDao,
    private val navigator: Navigator,
) : BaseViewModel<StudentNoticeStripUiState>(StudentNoticeStripUiState()) {

    /**
     * Read once at construction; when null, init starts no collection and refresh and acknowledge
     * return at once, so the strip stays empty.
     */
    private val studentId: Int? = sharePref.currentUser.studentProfile?.studentId

    // Feature gate; currently always on.
    private val enabled = true

    /**
     * Title per announcement id, replaced wholesale on each database emission; a detail whose id
     * has no title here is never shown.
     */
    private var titles: Map<Int, String> = emptyMap()
    private var list: NoticeListDto? = null
    /**
     * Ids acknowledged in this session, kept so an urgent notice stays hidden even if a later
     * fetch still reports it unacknowledged.
     */
    private val acked = mutableSetOf<Int>()

    init {
        if (enabled && studentId != null) {
            noticeRepository.cached(studentId)?.let { list = it }
            viewModelScope.launch {
                databaseDao.collectAnnouncements().collect { rows ->
                    titles = rows.associate { it.announcementId to it.toDomain().title }
                    rebuild()
                }
            }
        }
    }

    private fun rebuild() {
        // Nothing is emitted until a details list exists. Example: details 5 (urgent, ack true), 7
        // (class change) and 9 (urgent, no title) yield only item 7.
        val l = list ?: return
        val mine = l.responses
        val items = l.details
            .filter { d ->
                val t = titles[d.announcementId] ?: return@filter false
                if (t.isEmpty() || d.isExpired()) return@filter false
                when (NoticeCategory.of(d.category)) {
                    // Responses are keyed by the announcement id as a string.
                    NoticeCategory.URGENT -> mine[d.announcementId.toString()]?.ack != true &&
                        d.announcementId !in acked
                    NoticeCategory.CLASS_CHANGE -> true
                    else -> false
                }
            }
            .take(3)
            .map { HomeNotice(it.announcementId, titles[it.announcementId].orEmpty(), it) }

        _uiState.update { it.copy(items = items) }
    }

    fun refresh() {
        val sid = studentId ?: return
        if (!enabled) return
        viewModelScope.launch {
            noticeRepository.detailsOrNull(sid)?.let {
                list = it
                rebuild()
            }
        }
    }

    fun acknowledge(announcementId: Int) {
        val sid = studentId ?: return
        // Repeated taps while a request for this id is in flight are ignored.
        if (currentState.busyIds.contains(announcementId)) return
        track("ui2_notice_student_ack", "$announcementId")
        _uiState.update { it.copy(busyIds = it.busyIds + announcementId) }
        viewModelScope.launch {
            noticeRepository.respond(sid, announcementId, "ack", null).collect { r ->
                when (r.status) {
                    Status.SUCCESS -> {
                        track("ui2_notice_student_ack_done", "$announcementId")
                        // Recorded before refresh so the rebuild that follows cannot bring the
                        // item back.
                        acked += announcementId
                        _uiState.update { s ->
                            s.copy(
                                items = s.items.filterNot { it.announcementId == announcementId },
                                busyIds = s.busyIds - announcementId,
                            )
                        }
                        refresh()
                    }
                    Status.FAILURE -> {
                        track("ui2_notice_student_ack_failed")
                        _uiState.update { s -> s.copy(busyIds = s.busyIds - announcementId) }
                        Toast.show(ToastData(r.message ?: getString(Res.string.notices_err_save), ToastType.Error))
                    }
                    // The id stays in busyIds until a success or failure arrives.
                    Status.LOADING -> Unit
                }
            }
        }
    }

    fun openAll() {
        track("ui2_notice_student_open_all")
        navigator.navigate(NavigationCommand.To(AppScreens.StudentAnnouncementsScreen.route))
    }
}
