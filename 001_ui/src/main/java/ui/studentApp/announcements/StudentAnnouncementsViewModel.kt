/*
 * Shows a student's combined feed of announcements and polls, rebuilt from the local database
 * whenever any of the underlying tables change, and handles poll voting, image viewing, marking as
 * read and smart-notice responses. The init block starts the feed, notice loading, the read marker
 * and a background sync in parallel coroutines, all writing to the shared `_uiState`. The
 * interactor sends UI actions into `_uiState` or into repository calls. Poll votes and notice
 * responses are handed to separate collector classes along with this ViewModel.
 */
package ui.studentApp.announcements

import androidx.lifecycle.viewModelScope
import data.domain.toDomain
import data.domain.useCaseModel.AnnouncementFeedItem
import data.domain.useCaseModel.PollFeedData
import data.localDb.dao.DatabaseDao
import data.localDb.entity.AnnouncementEntity
import data.localDb.entity.PollEntity
import data.localDb.entity.PollOptionEntity
import data.localDb.entity.PollVoteEntity
import data.network.dto.NoticeListDto
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.NetworkRepository
import repository.NoticeRepository
import repository.StudentAuthRepository
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile

class StudentAnnouncementsViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val databaseDao: DatabaseDao,
    private val networkRepository: NetworkRepository,
    private val studentAuthRepository: StudentAuthRepository,
    private val noticeRepository: NoticeRepository,
    private val studentRepository: StudentRepository,
) : BaseViewModel<StudentAnnouncementsUiState>(
    StudentAnnouncementsUiState(
        studentId = sharePref.currentUser.studentProfile?.studentId,
        smartNoticesEnabled = true,
    )
) {

    /**
     * Read once at construction. When it is null, polls resolve to an empty list and notice
     * loading, seen reporting, voting and responding all return early.
     */
    private val studentId: Int? = sharePref.currentUser.studentProfile?.studentId

    init {
        // Rebuild the feed whenever announcements, polls, poll options or votes change.
        viewModelScope.launch {
            val announcementsFlow = databaseDao.collectAnnouncements()
            // With no student the polls source still emits one empty list; `combine` waits until
            // every source has emitted, so without this the feed would never be built.
            val pollsFlow = if (studentId != null) {
                databaseDao.collectPollsForStudent(studentId)
            } else {
                flowOf(emptyList())
            }
            combine(announcementsFlow, pollsFlow) { announcements, polls ->
                announcements to polls
            }
                .flatMapLatest { (announcements, polls) ->
                    val pollIds = polls.map { it.pollId }

                    // With no polls, the DAO query is skipped and a single empty list is emitted,
                    // so the inner `combine` still produces an announcements-only feed.
                    val optionsFlow = if (pollIds.isNotEmpty()) {
                        databaseDao.collectPollOptionsForPolls(pollIds)
                    } else {
                        flowOf(emptyList())
                    }

                    val votesFlow = if (pollIds.isNotEmpty()) {
                        databaseDao.collectPollVotesForPolls(pollIds)
                    } else {
                        flowOf(emptyList())
                    }

                    combine(optionsFlow, votesFlow) { options, votes ->
                        buildFeed(announcements, polls, options, votes)
                    }
                }
                .collect { feed ->
                    _uiState.update { it.copy(feedItems = feed, isLoading = false) }
                    // Runs on every feed emission, but `reportSeen` reports at most once per
                    // ViewModel because of `seenReported`.
                    reportSeen(feed)
                }
        }

        // Smart Notices: load this student's notice details and responses.
        loadNotices()

        // Mark as read: remember the newest announcement ID as the last viewed one.
        viewModelScope.launch {
            val latestId = databaseDao.getLatestAnnouncementId()
            // The stored marker only moves forward; for example, with stored 12 and latest 10 it
            // stays 12.
            if (latestId > sharePref.lastViewedAnnouncementId) {
                sharePref.lastViewedAnnouncementId = latestId
            }
        }

        val student = sharePref.currentUser.studentProfile
        if (student != null) {
            viewModelScope.launch {
                try {
                    // The flow is collected only so the sync runs; its emissions are ignored. A
                    // failure is caught and printed so the announcements screen keeps working.
                    studentAuthRepository.syncStudentDataChunked(
                        studentId = student.studentId,
                        adminId = student.adminId,
                        instituteCode = student.instituteCode
                    ).collect { }
                } catch (e: Exception) {
                    println("StudentAnnouncements background sync failed: ${e.message}")
                }
            }
        }
    }

    val interActor = object : StudentAnnouncementsInterActor {
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun markAsRead() {
            viewModelScope.launch {
                val latestId = databaseDao.getLatestAnnouncementId()
                if (latestId > sharePref.lastViewedAnnouncementId) {
                    sharePref.lastViewedAnnouncementId = latestId
                }
            }
        }

        // One pending choice per poll; choosing again for the same poll replaces the earlier
        // option id.
        override fun selectPollOption(pollId: Int, optionId: Int) {
            _uiState.update {
                it.copy(
                    pendingSelections = it.pendingSelections + (pollId to optionId),
                    // A fresh selection clears any stale per-poll error so the row isn't stuck on a message.
                    pollVoteErrors = it.pollVoteErrors - pollId
                )
            }
        }

        override fun openImageViewer(imageUrl: String) {
            _uiState.update { it.copy(viewerImageUrl = imageUrl) }
        }

        override fun closeImageViewer() {
            _uiState.update { it.copy(viewerImageUrl = null) }
        }

        // Does nothing unless there is a student and a pending selection for this poll; the result
        // is handled by `PollVoteResultCollector`.
        override fun submitPollVote(pollId: Int) {
            val studentId = studentId ?: return
            val optionId = uiState.value.pendingSelections[pollId] ?: return
            viewModelScope.launch {
                networkRepository.voteOnPoll(pollId, studentId, optionId)
                    .collect(PollVoteResultCollector(this@StudentAnnouncementsViewModel, pollId))
            }
        }

        // Both notice actions go through `respond`, with the action tag "ack" (no value) or "rsvp"
        // (the chosen value).
        override fun ackNotice(announcementId: Int) = respond(announcementId, "ack", null)

        override fun rsvpNotice(announcementId: Int, value: String) =
            respond(announcementId, "rsvp", value)

        override fun openFees() {
            navigator.navigate(NavigationCommand.To(AppScreens.StudentFeesScreen.route))
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Smart Notices
    // ─────────────────────────────────────────────────────────────────────────

    private fun loadNotices() {
        val sid = studentId ?: return
        if (!uiState.value.smartNoticesEnabled) return

        // Any cached notice list is applied synchronously so details show at once, and the fetched
        // details then overwrite it if the fetch returns non-null.
        noticeRepository.cached(sid)?.let { applyNotices(it) }
        viewModelScope.launch {
            noticeRepository.detailsOrNull(sid)?.let { applyNotices(it) }
        }
        viewModelScope.launch {
            studentRepository.collectBatchDetailsByStudentId(sid)
                .collect(StudentAnnouncementsViewModelLoadNoticesCollector(this@StudentAnnouncementsViewModel))
        }
    }

    /**
     * `associateBy` keeps the last row for a repeated announcement id. Response keys arrive as
     * strings and non-numeric ones are dropped; for example, {"7":"yes","x":"no"} becomes
     * {7:"yes"}.
     */
    private fun applyNotices(dto: NoticeListDto) {
        _uiState.update {
            it.copy(
                noticeDetails = dto.details.associateBy { row -> row.announcementId },
                myResponses = dto.responses
                    .mapNotNull { (k, v) -> k.toIntOrNull()?.let { id -> id to v } }
                    .toMap(),
            )
        }
    }

    /** Mark the visible notices seen once per visit, only when the feature is on. */
    private var seenReported = false

    private fun reportSeen(feed: List<AnnouncementFeedItem>) {
        val sid = studentId ?: return
        if (seenReported || !uiState.value.smartNoticesEnabled) return
        // Only announcement items count, not polls, and at most the first 100 in feed order, which
        // is descending `sortKey`.
        val ids = feed.mapNotNull { (it as? AnnouncementFeedItem.AnnouncementFeed)?.announcement?.announcementId }.take(100)
        // Returning before setting the flag means an empty first feed does not use up the one
        // report; a later non-empty emission still reports.
        if (ids.isEmpty()) return
        seenReported = true
        viewModelScope.launch { noticeRepository.markSeen(sid, ids) }
    }

    private fun respond(announcementId: Int, action: String, value: String?) {
        val sid = studentId ?: return
        // Guards against duplicate submissions: while an id is in `respondingIds`, further taps
        // for that notice are ignored.
        if (announcementId in uiState.value.respondingIds) return
        _uiState.update { it.copy(respondingIds = it.respondingIds + announcementId) }
        viewModelScope.launch {
            noticeRepository.respond(sid, announcementId, action, value)
                .collect(StudentAnnouncementsViewModelRespondCollector(this@StudentAnnouncementsViewModel, announcementId, action, value.orEmpty()))
        }
    }

    /** Build the feed from announcements and polls, sorted in descending order. */
    internal fun buildFeed(
        announcements: List<AnnouncementEntity>,
        polls: List<PollEntity>,
        options: List<PollOptionEntity>,
        votes: List<PollVoteEntity>
    ): List<AnnouncementFeedItem> {
        // Grouping once lets each poll look up its options and votes directly. A poll with no rows
        // gets empty lists through `orEmpty`.
        val optionsByPoll = options.groupBy { it.pollId }
        val votesByPoll = votes.groupBy { it.pollId }
        val announcementItems = announcements.map { AnnouncementFeedItem.AnnouncementFeed(it.toDomain()) }
        val pollItems = polls.map { p ->
            AnnouncementFeedItem.PollFeed(
                PollFeedData(
                    poll = p.toDomain(),
                    options = optionsByPoll[p.pollId].orEmpty().map { o -> o.toDomain() },
                    votes = votesByPoll[p.pollId].orEmpty().map { v -> v.toDomain() },
                )
            )
        }
        // `sortedByDescending` is stable, so on equal `sortKey` values announcements stay ahead of
        // polls, because they were added first.
        return (announcementItems + pollItems).sortedByDescending { it.sortKey }
    }
}
