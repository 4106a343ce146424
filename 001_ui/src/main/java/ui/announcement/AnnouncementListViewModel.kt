/*
 * Drives an announcements-and-polls screen by keeping the UI state in step with the local
 * database, the network, and user actions in the create, edit and delete dialogs. On construction,
 * init starts three jobs: one watches the database and rebuilds the mixed feed, one runs a network
 * sync that writes into that database, and one watches the batch list. User actions come in
 * through interActor. Each one either edits the shared state with _uiState.update, or sends a
 * network call and waits for its first non-LOADING result before it clears a busy flag. Create and
 * edit read a snapshot of the state taken when they are called, so edits typed while a send is in
 * progress are not part of that request.
 */
package ui.announcement

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import data.domain.model.Announcement
import data.domain.toDomain
import data.domain.useCaseModel.AnnouncementFeedItem
import data.domain.useCaseModel.PollFeedData
import data.localDb.dao.DatabaseDao
import data.localDb.entity.AnnouncementEntity
import data.localDb.entity.PollEntity
import data.localDb.entity.PollOptionEntity
import data.localDb.entity.PollVoteEntity
import data.network.dto.NoticeDetailDto
import data.network.dto.NoticeListDto
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import repository.NetworkRepository
import repository.NoticeRepository
import service.FirebaseNotificationService
import ui.batch.repository.BatchRepository
import utils.BaseViewModel
import utils.SharePref
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.error_deleting_announcement
import lorriza.composeapp.generated.resources.error_deleting_poll
import lorriza.composeapp.generated.resources.error_updating_announcement
import lorriza.composeapp.generated.resources.message_required
import lorriza.composeapp.generated.resources.notices_err_create_poll
import lorriza.composeapp.generated.resources.notices_err_send_announcement
import lorriza.composeapp.generated.resources.poll_options_required
import lorriza.composeapp.generated.resources.poll_question_required
import lorriza.composeapp.generated.resources.title_required
import utils.getStringFromDate
import utils.getDateFromString
import utils.DateFormat
import data.network.Status
import kotlinx.coroutines.flow.first

/**
 * Starts with smartNoticesEnabled set to true. loadNotices checks this flag first, so when it is
 * true, notice details and stats are loaded each time refreshNotices is called.
 */
class AnnouncementListViewModel(
    private val notificationService: FirebaseNotificationService,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val batchRepository: BatchRepository,
    private val databaseDao: DatabaseDao,
    private val networkRepository: NetworkRepository,
    private val noticeRepository: NoticeRepository,
) : BaseViewModel<AnnouncementListUiState>(
    AnnouncementListUiState(smartNoticesEnabled = true),
) {

    /**
     * Keeps feedItems live: any change to the announcement or poll tables rebuilds the whole feed,
     * so the sync writes and the create and delete calls below appear on screen without setting
     * the feed directly.
     */
    private fun loadFeed() {
        viewModelScope.launch {
            // combine emits only after both table flows have emitted once. After that it emits the
            // latest pair whenever either table changes.
            combine(
                databaseDao.collectAnnouncements(),
                databaseDao.collectPolls(),
            ) { announcements, polls ->
                announcements to polls
            }.flatMapLatest { (announcements, polls) ->
                val pollIds = polls.map { it.pollId }
                // With no polls, the option and vote queries are skipped, and a single feed built
                // from the announcements alone is emitted.
                if (pollIds.isEmpty()) {
                    flowOf(buildFeed(announcements, polls, emptyList(), emptyList()))
                } else {
                    // The inner combine emits again when options or votes change for the current
                    // poll ids, which keeps vote counts live without a new announcement or poll
                    // emission.
                    combine(
                        databaseDao.collectPollOptions(pollIds),
                        databaseDao.collectPollVotes(pollIds),
                    ) { options, votes ->
                        buildFeed(announcements, polls, options, votes)
                    }
                }
            }.collect { combined ->
                _uiState.update { it.copy(feedItems = combined) }
            }
        }
    }

    /**
     * Turns database rows into feed items. Each announcement becomes one AnnouncementFeed, and
     * each poll becomes one PollFeed that carries its own options and votes.
     */
    private fun buildFeed(
        announcements: List<AnnouncementEntity>,
        polls: List<PollEntity>,
        options: List<PollOptionEntity>,
        votes: List<PollVoteEntity>,
    ): List<AnnouncementFeedItem> {
        // Groups options and votes by poll id, so each poll looks up its rows directly instead of
        // scanning the full lists once per poll.
        val optionsByPoll = options.groupBy { it.pollId }
        val votesByPoll = votes.groupBy { it.pollId }
        // Announcements are added before polls. Because sortedByDescending is stable, an
        // announcement and a poll with the same createdAt keep that order.
        val entries = buildList {
            announcements.forEach { add(AnnouncementFeedItem.AnnouncementFeed(it.toDomain())) }
            // A poll with no option or vote rows gets empty lists through orEmpty, so it still
            // shows in the feed instead of being dropped.
            polls.forEach { poll ->
                add(
                    AnnouncementFeedItem.PollFeed(
                        PollFeedData(
                            poll = poll.toDomain(),
                            options = optionsByPoll[poll.pollId].orEmpty().map { it.toDomain() },
                            votes = votesByPoll[poll.pollId].orEmpty().map { it.toDomain() },
                        )
                    )
                )
            }
        }
        // newest first, announcements and polls mixed
        return entries.sortedByDescending {
            // Both branches return createdAt, so the sort key is the same field for each kind of
            // item.
            when (it) {
                is AnnouncementFeedItem.AnnouncementFeed -> it.announcement.createdAt
                is AnnouncementFeedItem.PollFeed -> it.data.poll.createdAt
            }
        }
    }

    /**
     * Runs one sync and mirrors its outcome in isLoading and error. The rows it writes reach the
     * screen through loadFeed, not through this method.
     */
    private fun fetchAnnouncementsFromNetwork() {
        viewModelScope.launch {
            // Clears any earlier error before the sync, so a stale message is not shown next to
            // the loading indicator.
            _uiState.update {
                it.copy(
                    isLoading = true,
                    error = null,
                )
            }
            // The app's sync pulls the institute's announcements and polls into the database.
            val result = networkRepository.syncData(false).first { it.status != Status.LOADING }
            // Only a FAILURE status sets error, to the result's message. Any other final status
            // clears it.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    error = if (result.status == Status.FAILURE) result.message else null,
                )
            }
        }
    }

    /**
     * Fills noticeDetails and noticeStats. This is called only from refreshNotices, because init
     * does not call it.
     */
    private fun loadNotices() {
        if (!uiState.value.smartNoticesEnabled) {
            return
        }
        // A cached list is applied right away, so the screen has data before the network call
        // returns. A later non-null network result then replaces it.
        val cached = noticeRepository.cached(null)
        if (cached != null) applyNotices(cached)
        viewModelScope.launch {
            // A null from detailsOrNull leaves the cached or earlier values in place.
            noticeRepository.detailsOrNull(null)?.let { applyNotices(it) }
        }
    }

    /**
     * Keys details by announcement id, and converts stat keys from text to Int so both maps can be
     * looked up with the same announcement id.
     */
    private fun applyNotices(result: NoticeListDto) {
        val details = result.details.associateBy { it.announcementId }
        // Stat entries whose key is not an integer are dropped. For example, keys "42" and "x"
        // give a map holding only 42.
        val stats = result.stats.entries.mapNotNull { (id, stat) ->
            id.toIntOrNull()?.let { it to stat }
        }.toMap()
        _uiState.update { it.copy(noticeDetails = details, noticeStats = stats) }
    }

    /**
     * Keeps batchList in step with the stored batches, highest batchId first, for the target
     * picker.
     */
    private fun loadBatches() {
        viewModelScope.launch {
            batchRepository.collectBatchesList().collect { batches ->
                _uiState.update { it.copy(batchList = batches.sortedByDescending { batch -> batch.batchId }) }
            }
        }
    }

    /**
     * Every user action on the screen goes through this object. All its methods change state
     * through _uiState.update or navigate through navigator.
     */
    val interActor = object : AnnouncementListInterActor {
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        // Flips the dialog's visibility and resets every announcement and poll field, whether the
        // dialog is opening or closing. Each time it opens, it starts as a blank announcement
        // aimed at all students.
        override fun toggleCreateDialog() {
            track("ui2_announcement_open_create")
            _uiState.update {
                it.copy(
                    showCreateDialog = !it.showCreateDialog,
                    createDialogType = "announcement",
                    editingAnnouncementId = null,
                    createDialogTitle = "",
                    createDialogMessage = "",
                    createDialogTitleError = "",
                    createDialogMessageError = "",
                    createDialogImageFileId = null,
                    pollQuestion = "",
                    pollQuestionError = "",
                    pollOptions = listOf("", ""),
                    pollOptionsError = "",
                    pollShowResultsToStudents = false,
                    pollEndDateInput = "",
                    targetType = "all",
                    selectedBatchId = null,
                )
            }
        }

        // Opens the same dialog prefilled from an existing announcement. The non-null
        // editingAnnouncementId is what makes createAnnouncement send an update instead of a new
        // announcement.
        override fun editAnnouncement(announcement: Announcement) {
            track("ui2_announcement_edit", announcement.announcementId.toString())
            // first number in the stored target batch ids
            val batchId = announcement.targetBatchIds
                ?.let { Regex("""\d+""").find(it)?.value?.toIntOrNull() }
            _uiState.update {
                it.copy(
                    showCreateDialog = true,
                    createDialogType = "announcement",
                    editingAnnouncementId = announcement.announcementId,
                    createDialogTitle = announcement.title,
                    createDialogMessage = announcement.message,
                    createDialogTitleError = "",
                    createDialogMessageError = "",
                    createDialogImageFileId = announcement.imageFileId,
                    targetType = if (announcement.targetType == "batch" && batchId != null) {
                        "batch"
                    } else {
                        "all"
                    },
                    selectedBatchId = if (announcement.targetType == "batch") batchId else null,
                )
            }
        }

        // Switches the dialog between announcement and poll input. It leaves the other fields as
        // they are, so moving between tabs does not lose text.
        override fun updateCreateDialogType(type: String) {
            _uiState.update {
                it.copy(
                    createDialogType = type,
                )
            }
        }

        // Typing clears the title error right away, so an old validation message never stays next
        // to edited text.
        override fun updateTitle(title: String) {
            _uiState.update {
                it.copy(
                    createDialogTitle = title,
                    createDialogTitleError = "",
                )
            }
        }

        override fun updateMessage(message: String) {
            _uiState.update {
                it.copy(
                    createDialogMessage = message,
                    createDialogMessageError = "",
                )
            }
        }

        // A null batch means the announcement goes to everyone. Any id switches targetType to
        // "batch", so these two fields always change together here.
        override fun updateSelectedBatch(batchId: Int?) {
            _uiState.update {
                it.copy(
                    targetType = if (batchId == null) "all" else "batch",
                    selectedBatchId = batchId,
                )
            }
        }

        // Uploads the chosen image as a PNG and stores the returned file id for the next create or
        // update call.
        override fun uploadAnnouncementImage(byteArray: ByteArray) {
            viewModelScope.launch {
                _uiState.update { it.copy(isUploadingImage = true) }
                val fileResult = networkRepository.uploadFile(byteArray, "announcement.png", "image/png")
                    .first { it.status != Status.LOADING }
                // The upload flag is cleared whatever the outcome, so the spinner stops on failure
                // too.
                _uiState.update { it.copy(isUploadingImage = false) }
                val fileId = fileResult.data?.fileId
                // A failed upload, or one with no file id, leaves any earlier
                // createDialogImageFileId unchanged.
                if (fileResult.status == Status.SUCCESS && fileId != null) {
                    _uiState.update { it.copy(createDialogImageFileId = fileId) }
                }
            }
        }

        override fun openImageViewer(imageUrl: String) {
            _uiState.update { it.copy(viewerImageUrl = imageUrl) }
        }

        override fun closeImageViewer() {
            _uiState.update { it.copy(viewerImageUrl = null) }
        }

        override fun removeAnnouncementImage() {
            _uiState.update { it.copy(createDialogImageFileId = null) }
        }

        // Checks title and message before anything is sent. Each failed check loads its localized
        // text inside a coroutine, because getString suspends, and then returns without sending.
        override fun createAnnouncement() {
            val current = uiState.value
            // Whitespace-only input counts as empty. For example, "  " fails here.
            if (current.createDialogTitle.trim().isEmpty()) {
                viewModelScope.launch {
                    val text = getString(Res.string.title_required)
                    _uiState.update { it.copy(createDialogTitleError = text) }
                }
                return
            }
            if (current.createDialogMessage.trim().isEmpty()) {
                viewModelScope.launch {
                    val text = getString(Res.string.message_required)
                    _uiState.update { it.copy(createDialogMessageError = text) }
                }
                return
            }
            // Uses the snapshot from the start of the call. Text typed while isSending is true is
            // not part of this request.
            viewModelScope.launch {
                // A non-null editing id updates that announcement; otherwise a new one is sent.
                _uiState.update { it.copy(isSending = true) }
                val result = networkRepository.upsertAnnouncement(
                    title = current.createDialogTitle.trim(),
                    message = current.createDialogMessage.trim(),
                    targetType = current.targetType.ifBlank { "all" },
                    batchIds = current.selectedBatchId?.let { listOf(it) },
                    imageFileId = current.createDialogImageFileId,
                    announcementId = current.editingAnnouncementId,
                ).first { it.status != Status.LOADING }
                // On success, the dialog closes and its fields reset. The new or updated row shows
                // up through loadFeed after the repository stores it.
                if (result.status == Status.SUCCESS) {
                    _uiState.update {
                        it.copy(
                            isSending = false,
                            showCreateDialog = false,
                            editingAnnouncementId = null,
                            createDialogTitle = "",
                            createDialogMessage = "",
                            createDialogImageFileId = null,
                            targetType = "all",
                            selectedBatchId = null,
                        )
                    }
                } else {
                    // On failure, the dialog stays open. The server's message is preferred, with a
                    // fallback chosen by whether this was an edit or a new announcement.
                    val text = getString(if (current.editingAnnouncementId != null) Res.string.error_updating_announcement else Res.string.notices_err_send_announcement)
                    _uiState.update { it.copy(isSending = false, error = result.message ?: text) }
                }
            }
        }

        override fun refreshAnnouncements() {
            fetchAnnouncementsFromNetwork()
        }

        // A null id closes the dialog. Clearing deletePollId means the shared delete dialog now
        // refers only to this announcement.
        override fun toggleDeleteDialog(announcementId: Int?) {
            _uiState.update {
                it.copy(
                    showDeleteDialog = announcementId != null,
                    deleteAnnouncementId = announcementId,
                    deletePollId = null,
                )
            }
        }

        // Does nothing unless toggleDeleteDialog stored an id first.
        override fun deleteAnnouncement() {
            val announcementId = uiState.value.deleteAnnouncementId ?: return
            viewModelScope.launch {
                _uiState.update { it.copy(isDeleting = true) }
                val result = networkRepository.deleteAnnouncement(announcementId).first { it.status != Status.LOADING }
                if (result.status == Status.SUCCESS) {
                    _uiState.update { it.copy(isDeleting = false, showDeleteDialog = false, deleteAnnouncementId = null) }
                } else {
                    val text = getString(Res.string.error_deleting_announcement)
                    _uiState.update { it.copy(isDeleting = false, error = text) }
                }
            }
        }

        override fun updatePollQuestion(question: String) {
            _uiState.update { it.copy(pollQuestion = question, pollQuestionError = "") }
        }

        // The index must be inside pollOptions. An index outside it makes the list's set throw.
        override fun updatePollOption(index: Int, value: String) {
            _uiState.update {
                val options = it.pollOptions.toMutableList()
                options[index] = value
                it.copy(pollOptions = options, pollOptionsError = "")
            }
        }

        override fun addPollOption() {
            _uiState.update { it.copy(pollOptions = it.pollOptions + "") }
        }

        // Never lets the list drop below two slots. For example, three options with index 1
        // removed leave two, and a further remove returns the state unchanged.
        override fun removePollOption(index: Int) {
            _uiState.update {
                if (it.pollOptions.size <= 2) return@update it
                val options = it.pollOptions.toMutableList()
                options.removeAt(index)
                it.copy(pollOptions = options)
            }
        }

        override fun updatePollShowResultsToStudents(show: Boolean) {
            _uiState.update { it.copy(pollShowResultsToStudents = show) }
        }

        override fun updatePollEndDate(date: String) {
            _uiState.update { it.copy(pollEndDateInput = date) }
        }

        // Validates the question and at least two non-blank options, then sends the poll. As with
        // announcements, a failed check loads its localized text in a coroutine and returns.
        override fun createPoll() {
            val current = uiState.value
            if (current.pollQuestion.trim().isEmpty()) {
                viewModelScope.launch {
                    val text = getString(Res.string.poll_question_required)
                    _uiState.update { it.copy(pollQuestionError = text) }
                }
                return
            }
            // Trims and drops blank entries, so only the remaining options are sent. For example,
            // ["Yes", " ", " No "] becomes ["Yes", "No"], which passes the check below.
            val cleanedOptions =
                current.pollOptions.map { it.trim() }.filter { it.isNotEmpty() }
            if (cleanedOptions.size < 2) {
                viewModelScope.launch {
                    val text = getString(Res.string.poll_options_required)
                    _uiState.update { it.copy(pollOptionsError = text) }
                }
                return
            }
            viewModelScope.launch {
                // The end date is typed as dd/MM/yyyy and sent as an SQL date; a blank one is sent as null.
                val endDate = current.pollEndDateInput.takeIf { it.isNotBlank() }?.let {
                    // The text is parsed and reformatted before isSending is set.
                    getStringFromDate(getDateFromString(it, DateFormat.DD_MM_YYYY), DateFormat.YYYY_MM_DD_SQL)
                }
                _uiState.update { it.copy(isSending = true) }
                val result = networkRepository.upsertPoll(
                    question = current.pollQuestion.trim(),
                    options = cleanedOptions,
                    targetType = current.targetType.ifBlank { "all" },
                    batchIds = current.selectedBatchId?.let { listOf(it) },
                    showResultsToStudents = current.pollShowResultsToStudents,
                    endDate = endDate,
                ).first { it.status != Status.LOADING }
                // On success, the poll fields reset and the dialog closes. The new poll appears
                // through loadFeed.
                if (result.status == Status.SUCCESS) {
                    _uiState.update {
                        it.copy(
                            isSending = false,
                            showCreateDialog = false,
                            pollQuestion = "",
                            pollOptions = listOf("", ""),
                            pollEndDateInput = "",
                            targetType = "all",
                            selectedBatchId = null,
                        )
                    }
                } else {
                    _uiState.update { it.copy(isSending = false, error = result.message ?: getString(Res.string.notices_err_create_poll)) }
                }
            }
        }

        // Shares showDeleteDialog with announcement deletion. A null id closes the dialog.
        override fun toggleDeletePollDialog(pollId: Int?) {
            _uiState.update {
                it.copy(
                    showDeleteDialog = pollId != null,
                    deletePollId = pollId,
                )
            }
        }

        // Does nothing unless toggleDeletePollDialog stored an id first.
        override fun deletePoll() {
            val pollId = uiState.value.deletePollId ?: return
            viewModelScope.launch {
                _uiState.update { it.copy(isDeleting = true) }
                val result = networkRepository.deletePoll(pollId).first { it.status != Status.LOADING }
                if (result.status == Status.SUCCESS) {
                    _uiState.update { it.copy(isDeleting = false, showDeleteDialog = false, deletePollId = null) }
                } else {
                    val text = getString(Res.string.error_deleting_poll)
                    _uiState.update { it.copy(isDeleting = false, error = text) }
                }
            }
        }

        override fun openPollResults(pollId: Int) {
            track("ui2_poll_results", pollId.toString())
            // The poll id is passed to the detail screen as JSON under the key "pollId".
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.PollDetailScreen.route,
                    json = pollId.toNavigationJson("pollId"),
                )
            )
        }

        override fun refreshNotices() {
            loadNotices()
        }

        // Opens the composer with no argument, which is the new-notice path. editInComposer below
        // passes an argument.
        override fun openNoticeComposer() {
            track("ui2_announcement_open_composer")
            navigator.navigate(
                NavigationCommand.To(route = AppScreens.NoticeComposerScreen.route)
            )
        }

        // Finds the announcement in the current feed, and returns without navigating if it is not
        // there.
        override fun editInComposer(announcementId: Int) {
            track("ui2_announcement_edit_in_composer", announcementId.toString())
            val feed = uiState.value.feedItems
                .filterIsInstance<AnnouncementFeedItem.AnnouncementFeed>()
                .firstOrNull { it.announcement.announcementId == announcementId }
            val announcement = feed?.announcement ?: return
            // The argument is a JSON object. "edit" holds the serialized announcement, and
            // "editDetail" is present only when notice details for this id were loaded by
            // loadNotices.
            val argument = kotlinx.serialization.json.buildJsonObject {
                put(
                    "edit",
                    kotlinx.serialization.json.Json.encodeToJsonElement(
                        Announcement.serializer(),
                        announcement,
                    ),
                )
                uiState.value.noticeDetails[announcementId]?.let {
                    put(
                        "editDetail",
                        kotlinx.serialization.json.Json.encodeToJsonElement(
                            NoticeDetailDto.serializer(),
                            it,
                        ),
                    )
                }
            }.toString()
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.NoticeComposerScreen.route,
                    json = argument,
                )
            )
        }

        override fun openScheduledNotices() {
            track("ui2_announcement_open_scheduled")
            navigator.navigate(
                NavigationCommand.To(route = AppScreens.ScheduledNoticesScreen.route)
            )
        }

        // Builds a flat JSON argument for the responses screen from what is already in memory,
        // without another load.
        override fun openNoticeResponses(announcementId: Int) {
            track("ui2_announcement_open_responses", announcementId.toString())
            // If the announcement is not in the feed, title falls back to an empty string instead
            // of stopping the navigation.
            val title = uiState.value.feedItems
                .filterIsInstance<AnnouncementFeedItem.AnnouncementFeed>()
                .firstOrNull { it.announcement.announcementId == announcementId }
                ?.announcement?.title.orEmpty()
            val detail = uiState.value.noticeDetails[announcementId]
            val argument = kotlinx.serialization.json.buildJsonObject {
                put(
                    "id",
                    kotlinx.serialization.json.JsonPrimitive(announcementId),
                )
                put(
                    "title",
                    kotlinx.serialization.json.JsonPrimitive(title),
                )
                // Sent as "1" or "0". Missing details count as "0", both here and for rsvp.
                put(
                    "ack",
                    kotlinx.serialization.json.JsonPrimitive(
                        if (detail?.requireAck == true) "1" else "0",
                    ),
                )
                put(
                    "rsvp",
                    kotlinx.serialization.json.JsonPrimitive(
                        if (detail?.details?.rsvp == true) "1" else "0",
                    ),
                )
            }.toString()
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.NoticeResponsesScreen.route,
                    json = argument,
                )
            )
        }
    }

    /**
     * loadFeed starts first, so stored rows can show while the network sync started next is still
     * running.
     */
    init {
        loadFeed()
        fetchAnnouncementsFromNetwork()
        loadBatches()
    }
}
