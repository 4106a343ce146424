package ui.announcement

import androidx.lifecycle.viewModelScope
import com.skydoves.sandwich.message
import com.skydoves.sandwich.suspendOnError
import com.skydoves.sandwich.suspendOnException
import com.skydoves.sandwich.suspendOnSuccess
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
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

    private fun loadFeed() {
        viewModelScope.launch {
            combine(
                databaseDao.collectAnnouncements(),
                databaseDao.collectPolls(),
            ) { announcements, polls ->
                announcements to polls
            }.flatMapLatest { (announcements, polls) ->
                val pollIds = polls.map { it.pollId }
                // With no polls the feed is emitted at once without opening option or vote
                // queries.
                if (pollIds.isEmpty()) {
                    flowOf(buildFeed(announcements, polls, emptyList(), emptyList()))
                } else {
                    // combine emits nothing until both option and vote queries have emitted once,
                    // so the feed waits for both.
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

    private fun buildFeed(
        announcements: List<AnnouncementEntity>,
        polls: List<PollEntity>,
        options: List<PollOptionEntity>,
        votes: List<PollVoteEntity>,
    ): List<AnnouncementFeedItem> {
        // Options and votes are grouped once so each poll looks them up by id. A poll with no
        // options or votes gets empty lists through orEmpty.
        val optionsByPoll = options.groupBy { it.pollId }
        val votesByPoll = votes.groupBy { it.pollId }
        val entries = buildList {
            announcements.forEach { add(AnnouncementFeedItem.AnnouncementFeed(it.toDomain())) }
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
            // Sorting by creation time mixes both kinds newest first. sortedByDescending is
            // stable, so on equal createdAt an announcement stays ahead of a poll because
            // announcements are added first.
            when (it) {
                is AnnouncementFeedItem.AnnouncementFeed -> it.announcement.createdAt
                is AnnouncementFeedItem.PollFeed -> it.data.poll.createdAt
            }
        }
    }

    /**
     * Network results are only written to the database. The list on screen changes through the
     * loadFeed observer, not from here.
     */
    private fun fetchAnnouncementsFromNetwork() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                    error = null,
                )
            }
            // Only the first page of up to 50 items is requested. A missing admin id is sent as 0.
            notificationService.getAnnouncementsList(
                adminId = sharePref.adminId ?: 0,
                page = 1,
                limit = 50,
            ).collect { result ->
                _uiState.update {
                    // Loading is cleared on every emission, before the result is checked. An error
                    // response leaves error null; only an exception sets it.
                    it.copy(
                        isLoading = false,
                    )
                }
                result.suspendOnSuccess {
                    try {
                        databaseDao.insertAnnouncements(
                            announcements = data.announcements.map {
                                // batchIds are joined with the default ", " separator, so [3, 7]
                                // is stored as "3, 7".
                                AnnouncementEntity(
                                    announcementId = it.id,
                                    title = it.title,
                                    message = it.message,
                                    adminId = it.adminId,
                                    targetType = it.targetAudience.targetType,
                                    targetFilters = it.targetAudience.batchIds.joinToString { it.toString() },
                                    imageFileId = it.imageFileId,
                                    createdAt = it.createdAt,
                                )
                            }
                        )
                    } catch (_: Exception) {
                    }
                }.suspendOnException {
                    _uiState.update {
                        it.copy(
                            error = message,
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing while smart notices are off. The cached list is shown first, then replaced by
     * the network result. A null network result keeps the cached one.
     */
    private fun loadNotices() {
        if (!uiState.value.smartNoticesEnabled) {
            return
        }
        val cached = noticeRepository.cached(null)
        if (cached != null) applyNotices(cached)
        viewModelScope.launch {
            noticeRepository.detailsOrNull(null)?.let { applyNotices(it) }
        }
    }

    /**
     * Stats arrive keyed by strings. Keys that are not integers are dropped, so "12" becomes 12
     * and "abc" is skipped. associateBy keeps the last detail for a repeated announcementId.
     */
    private fun applyNotices(result: NoticeListDto) {
        val details = result.details.associateBy { it.announcementId }
        val stats = result.stats.entries.mapNotNull { (id, stat) ->
            id.toIntOrNull()?.let { it to stat }
        }.toMap()
        _uiState.update { it.copy(noticeDetails = details, noticeStats = stats) }
    }

    /**
     * Batches are listed highest batchId first.
     */
    private fun loadBatches() {
        viewModelScope.launch {
            batchRepository.collectBatchesList().collect { batches ->
                _uiState.update { it.copy(batches = batches.sortedByDescending { batch -> batch.batchId }) }
            }
        }
    }

    val interActor = object : AnnouncementListInterActor {
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        // Flips visibility but resets every field on both open and close, and always starts on the
        // announcement type.
        override fun toggleCreateDialog() {
            track("ui2_announcement_open_create")
            _uiState.update {
                it.copy(
                    showCreateDialog = !it.showCreateDialog,
                    createDialogType = "announcement",
                    editingAnnouncementId = null,
                    createDialogTitle = "",
                    createDialogMessage = "",
                    titleError = "",
                    messageError = "",
                    imageFileId = null,
                    pollQuestion = "",
                    pollQuestionError = "",
                    pollOptions = listOf("", ""),
                    pollOptionsError = "",
                    pollShowResultsToStudents = false,
                    pollEndDate = "",
                    targetType = "all",
                    batchId = null,
                )
            }
        }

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
                    titleError = "",
                    messageError = "",
                    imageFileId = announcement.imageFileId,
                    targetType = if (announcement.targetType == "batch" && batchId != null) {
                        "batch"
                    } else {
                        "all"
                    },
                    batchId = if (announcement.targetType == "batch") batchId else null,
                )
            }
        }

        override fun updateCreateDialogType(type: String) {
            _uiState.update {
                it.copy(
                    createDialogType = type,
                )
            }
        }

        override fun updateTitle(title: String) {
            _uiState.update {
                it.copy(
                    createDialogTitle = title,
                    titleError = "",
                )
            }
        }

        override fun updateMessage(message: String) {
            _uiState.update {
                it.copy(
                    createDialogMessage = message,
                    messageError = "",
                )
            }
        }

        // A null batch means the whole audience.
        override fun updateSelectedBatch(batchId: Int?) {
            _uiState.update {
                it.copy(
                    targetType = if (batchId == null) "all" else "batch",
                    batchId = batchId,
                )
            }
        }

        // If the upload fails or returns no file id, the current image is kept and no error is
        // shown.
        override fun uploadAnnouncementImage(byteArray: ByteArray) {
            viewModelScope.launch {
                val fileResult =
                    networkRepository.uploadFileToCloudinary(byteArray, placement = "notice-composer")
                if (fileResult.success && fileResult.fileId != null) {
                    _uiState.update { it.copy(imageFileId = fileResult.fileId) }
                }
            }
        }

        override fun openImageViewer(imageUrl: String) {
            _uiState.update { it.copy(imageViewerUrl = imageUrl) }
        }

        override fun closeImageViewer() {
            _uiState.update { it.copy(imageViewerUrl = null) }
        }

        override fun removeAnnouncementImage() {
            _uiState.update { it.copy(imageFileId = null) }
        }

        override fun createAnnouncement() {
            // The state is read once here. Edits made while a request is running are not sent.
            val current = uiState.value
            // Title is checked before message, so only one of the two errors shows at a time.
            // getString suspends, hence the launch.
            if (current.createDialogTitle.trim().isEmpty()) {
                viewModelScope.launch {
                    val text = getString(Res.string.title_required)
                    _uiState.update { it.copy(titleError = text) }
                }
                return
            }
            if (current.createDialogMessage.trim().isEmpty()) {
                viewModelScope.launch {
                    val text = getString(Res.string.message_required)
                    _uiState.update { it.copy(messageError = text) }
                }
                return
            }
            viewModelScope.launch {
                val now = Clock.System.now().toEpochMilliseconds()
                // A non-null editing id means update. Otherwise a new announcement is created.
                if (current.editingAnnouncementId != null) {
                    val result = notificationService.updateAnnouncement(
                        announcementId = current.editingAnnouncementId,
                        adminId = sharePref.adminId ?: 0,
                        title = current.createDialogTitle.trim(),
                        message = current.createDialogMessage.trim(),
                        targetType = current.targetType.ifBlank { "all" },
                        batchId = current.batchId,
                        imageFileId = current.imageFileId,
                    )
                    result.suspendOnSuccess {
                        // The server's version is written locally so the feed updates without a
                        // refetch. If the server returns no image id, the one from the dialog is
                        // kept.
                        databaseDao.insertAnnouncements(
                            listOf(
                                AnnouncementEntity(
                                    announcementId = data.id,
                                    title = data.title,
                                    message = data.message,
                                    adminId = data.adminId,
                                    targetType = data.targetAudience.targetType,
                                    targetFilters = data.targetAudience.batchIds.joinToString { id -> id.toString() },
                                    imageFileId = data.imageFileId ?: current.imageFileId,
                                    createdAt = data.createdAt,
                                ),
                            ),
                        )
                        _uiState.update {
                            it.copy(
                                showCreateDialog = false,
                                editingAnnouncementId = null,
                                createDialogTitle = "",
                                createDialogMessage = "",
                                imageFileId = null,
                                targetType = "all",
                                batchId = null,
                            )
                        }
                    }.suspendOnError {
                        val text = getString(Res.string.error_updating_announcement)
                        _uiState.update {
                            it.copy(
                                error = text,
                            )
                        }
                    }.suspendOnException {
                        val text = getString(Res.string.error_updating_announcement)
                        _uiState.update {
                            it.copy(
                                error = text,
                            )
                        }
                    }
                } else {
                    // A new announcement is written only to the local database here, with no
                    // announcementId set, then the list is refetched.
                    databaseDao.insertAnnouncements(
                        listOf(
                            AnnouncementEntity(
                                title = current.createDialogTitle.trim(),
                                message = current.createDialogMessage.trim(),
                                adminId = sharePref.adminId ?: 0,
                                targetType = current.targetType.ifBlank { "all" },
                                targetFilters = current.batchId?.toString() ?: "",
                                imageFileId = current.imageFileId,
                                createdAt = now,
                            ),
                        ),
                    )
                    _uiState.update {
                        it.copy(
                            showCreateDialog = false,
                            createDialogTitle = "",
                            createDialogMessage = "",
                            imageFileId = null,
                            targetType = "all",
                            batchId = null,
                        )
                    }
                    fetchAnnouncementsFromNetwork()
                }
            }
        }

        override fun refreshAnnouncements() {
            fetchAnnouncementsFromNetwork()
        }

        override fun toggleDeleteDialog(announcementId: Int?) {
            // Clears deletePollId so the shared delete dialog targets only this announcement.
            _uiState.update {
                it.copy(
                    showDeleteDialog = announcementId != null,
                    deleteAnnouncementId = announcementId,
                    deletePollId = null,
                )
            }
        }

        override fun deleteAnnouncement() {
            // Without a pending announcement id, nothing is sent.
            val announcementId = uiState.value.deleteAnnouncementId ?: return
            viewModelScope.launch {
                notificationService.deleteAnnouncement(
                    adminId = sharePref.adminId ?: 0,
                    announcementId = announcementId,
                ).suspendOnSuccess {
                    _uiState.update {
                        it.copy(
                            showDeleteDialog = false,
                            deleteAnnouncementId = null,
                        )
                    }
                    // Refetch after delete so the list matches the server.
                    fetchAnnouncementsFromNetwork()
                }.suspendOnError {
                    val text = getString(Res.string.error_deleting_announcement)
                    _uiState.update {
                        it.copy(
                            error = text,
                        )
                    }
                }.suspendOnException {
                    val text = getString(Res.string.error_deleting_announcement)
                    _uiState.update { it.copy(error = text) }
                }
            }
        }

        override fun updatePollQuestion(question: String) {
            _uiState.update { it.copy(pollQuestion = question, pollQuestionError = "") }
        }

        // index must be within pollOptions, or the update throws.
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

        // At least two options are always kept. Below that, removal is ignored.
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
            _uiState.update { it.copy(pollEndDate = date) }
        }

        override fun createPoll() {
            val current = uiState.value
            if (current.pollQuestion.trim().isEmpty()) {
                viewModelScope.launch {
                    val text = getString(Res.string.poll_question_required)
                    _uiState.update { it.copy(pollQuestionError = text) }
                }
                return
            }
            // Options are trimmed and blanks dropped, so ["Yes", " ", "No "] is sent as ["Yes",
            // "No"]. At least two must remain.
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
                // endDate is passed as typed and may be empty.
                notificationService.createPoll(
                    adminId = sharePref.adminId ?: 0,
                    question = current.pollQuestion.trim(),
                    options = cleanedOptions,
                    showResultsToStudents = current.pollShowResultsToStudents,
                    endDate = current.pollEndDate,
                    targetType = current.targetType.ifBlank { "all" },
                    batchId = current.batchId,
                ).suspendOnSuccess {
                    _uiState.update {
                        it.copy(
                            showCreateDialog = false,
                            pollQuestion = "",
                            pollOptions = listOf("", ""),
                            pollEndDate = "",
                            targetType = "all",
                            batchId = null,
                        )
                    }
                    fetchAnnouncementsFromNetwork()
                }.suspendOnError {
                    // An error response shows the message Sandwich builds from that response.
                    _uiState.update { it.copy(error = message()) }
                }.suspendOnException {
                    _uiState.update { it.copy(error = message) }
                }
            }
        }

        override fun toggleDeletePollDialog(pollId: Int?) {
            _uiState.update {
                it.copy(
                    showDeleteDialog = pollId != null,
                    deletePollId = pollId,
                )
            }
        }

        override fun deletePoll() {
            val pollId = uiState.value.deletePollId ?: return
            viewModelScope.launch {
                notificationService.deletePoll(
                    adminId = sharePref.adminId ?: 0,
                    pollId = pollId,
                ).suspendOnSuccess {
                    _uiState.update {
                        it.copy(
                            showDeleteDialog = false,
                            deletePollId = null,
                        )
                    }
                    fetchAnnouncementsFromNetwork()
                }.suspendOnError {
                    val text = getString(Res.string.error_deleting_poll)
                    _uiState.update {
                        it.copy(
                            error = text,
                        )
                    }
                }.suspendOnException {
                    val text = getString(Res.string.error_deleting_poll)
                    _uiState.update { it.copy(error = text) }
                }
            }
        }

        override fun openPollResults(pollId: Int) {
            track("ui2_poll_results", pollId.toString())
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.PollDetailScreen.route,
                    argument = toNavigationJson(pollId, "pollId"),
                )
            )
        }

        override fun refreshNotices() {
            loadNotices()
        }

        override fun openNoticeComposer() {
            track("ui2_announcement_open_composer")
            navigator.navigate(
                NavigationCommand.To(route = AppScreens.NoticeComposerScreen.route)
            )
        }

        override fun editInComposer(announcementId: Int) {
            track("ui2_announcement_edit_in_composer", announcementId.toString())
            // Only announcements already in the feed can be edited. An unknown id returns without
            // navigating.
            val feed = uiState.value.feedItems
                .filterIsInstance<AnnouncementFeedItem.AnnouncementFeed>()
                .firstOrNull { it.announcement.announcementId == announcementId }
            val announcement = feed?.announcement ?: return
            val argument = kotlinx.serialization.json.buildJsonObject {
                put(
                    "edit",
                    kotlinx.serialization.json.Json.encodeToJsonElement(
                        Announcement.serializer(),
                        announcement,
                    ),
                )
                // editDetail is added only when notice details have been loaded for this id.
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
                    argument = argument,
                )
            )
        }

        override fun openScheduledNotices() {
            track("ui2_announcement_open_scheduled")
            navigator.navigate(
                NavigationCommand.To(route = AppScreens.ScheduledNoticesScreen.route)
            )
        }

        override fun openNoticeResponses(announcementId: Int) {
            track("ui2_announcement_open_responses", announcementId.toString())
            // The title is empty when the announcement is not in the current feed.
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
                // The flags are sent as the strings "1" and "0". Missing details give "0".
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
                    argument = argument,
                )
            )
        }
    }

    /**
     * Notices are not loaded here, only through refreshNotices.
     */
    init {
        loadFeed()
        fetchAnnouncementsFromNetwork()
        loadBatches()
    }
}
