/*
 * Backs the notice composer screen: it restores a draft or an edit target from a JSON string in
 * the saved state, then lets the UI change one immutable UI state through the callbacks of
 * `interActor`. Sending takes one of two paths. A poll goes straight to `sendPoll`. A categorised
 * notice goes through `validate` and then `post`, which either saves an edit, schedules the
 * notice, or posts it now. Posting now means saving the layout details, maybe adding a holiday
 * calendar entry, and offering WhatsApp for recipients without the app. The upload and sending
 * flags in the shared state keep a second send from starting while one is in progress.
 */
package ui.notices.composer

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import androidx.savedstate.read
import data.domain.model.Announcement
import data.domain.model.CalendarEntry
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import data.network.Status
import data.network.dto.ExamOptionDto
import data.network.dto.NoticeDetailDto
import data.network.dto.NoticeDetailRequest
import data.network.dto.NoticeFields
import data.network.dto.ScheduleNoticeRequest
import data.network.dto.ScheduledNoticeDto
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NetworkRepository
import repository.NoticeRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.announcements
import lorriza.composeapp.generated.resources.notices_announcement_updated
import lorriza.composeapp.generated.resources.notices_err_file_too_large
import lorriza.composeapp.generated.resources.notices_err_save
import lorriza.composeapp.generated.resources.notices_err_send
import lorriza.composeapp.generated.resources.notices_min_options
import lorriza.composeapp.generated.resources.notices_question_required
import lorriza.composeapp.generated.resources.notices_val_change_kind
import lorriza.composeapp.generated.resources.notices_val_class_date
import lorriza.composeapp.generated.resources.notices_val_event_date
import lorriza.composeapp.generated.resources.notices_val_holiday_from
import lorriza.composeapp.generated.resources.notices_val_holiday_order
import lorriza.composeapp.generated.resources.notices_val_message
import lorriza.composeapp.generated.resources.notices_val_paper
import lorriza.composeapp.generated.resources.notices_val_result
import lorriza.composeapp.generated.resources.notices_val_schedule
import lorriza.composeapp.generated.resources.notices_val_schedule_future
import lorriza.composeapp.generated.resources.notices_val_title
import lorriza.composeapp.generated.resources.notices_warn_calendar
import lorriza.composeapp.generated.resources.notices_warn_layout
import lorriza.composeapp.generated.resources.uxf3_wa_sent_tool
import lorriza.composeapp.generated.resources.uxf_notice_sent
import ui.batch.repository.BatchRepository
import ui.messageSender.AppReach
import ui.notices.common.NoticeCategory
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.getDateFromString
import utils.getStringFromDate

/**
 * Most repository calls here are awaited by taking the first emission whose status is not LOADING.
 * The schedule and exam-option flows are instead collected to the end. `bundle` is read only once,
 * in `init`.
 */
class NoticeComposerViewModel(
    bundle: SavedState?,
    private val noticeRepository: NoticeRepository,
    private val networkRepository: NetworkRepository,
    private val batchRepository: BatchRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val appReach: AppReach
) : BaseViewModel<NoticeComposerUiState>(NoticeComposerUiState()) {

    /** The device's time zone. */
    private val tz = TimeZone.currentSystemDefault()

    /**
     * The screen calls these callbacks. Most field edits also reset `error` to null, so a
     * validation message disappears as soon as the user changes something.
     */
    val interActor: NoticeComposerInterActor = object : NoticeComposerInterActor {
        // Exposed so the screen can navigate without going through the view model.
        override val navigator: Navigator = this@NoticeComposerViewModel.navigator

        // Called from the post-send prompt when the user chooses to reach the remaining recipients
        // on WhatsApp.
        override fun afterSendWhatsApp() {
            sendRestOnWhatsApp()
        }

        // Closes the composer without sending anything more after a successful post.
        override fun afterSendDone() {
            navigator.navigate(NavigationCommand.Back)
        }

        // Choosing a category has side effects. EVENT switches `rsvp` on, and because the new
        // value is ORed with the old one, leaving EVENT keeps it on. URGENT turns on both pinning
        // and acknowledgement. Any other category, or null, sets both back to false. For example,
        // picking URGENT and then GENERAL leaves `isPinned` false even if the user had pinned the
        // notice by hand.
        override fun pickCategory(category: NoticeCategory?) {
            track("ui2_notice_pick_category", category?.key)
            _uiState.update {
                it.copy(
                    category = category,
                    fields = it.fields.copy(rsvp = it.fields.rsvp || category == NoticeCategory.EVENT),
                    isPinned = category == NoticeCategory.URGENT,
                    requireAck = category == NoticeCategory.URGENT,
                    error = null
                )
            }
        }

        // `titleEdited` follows whether the title has content, so clearing the field makes it
        // false again.
        override fun updateTitle(title: String) =
            _uiState.update { it.copy(title = title, titleEdited = title.isNotBlank(), error = null) }

        override fun updateNote(note: String) = _uiState.update { it.copy(note = note, error = null) }

        // The transform runs inside `update` against the latest fields, so a caller can change one
        // field without overwriting others changed at the same time.
        override fun updateFields(transform: (NoticeFields) -> NoticeFields) = _uiState.update {
            it.copy(fields = transform(it.fields), error = null)
        }

        // An out-of-range index is ignored but still clears `error`.
        override fun updatePaper(index: Int, row: PaperRow) = _uiState.update { s ->
            s.copy(papers = s.papers.toMutableList().apply { if (index in indices) set(index, row) }, error = null)
        }

        // When the list is empty or the last row has no date, the new row's date is "".
        override fun addPaper() = _uiState.update { s ->
            // The next paper starts from the last row's date.
            s.copy(papers = s.papers + PaperRow(date = s.papers.lastOrNull()?.date.orEmpty()))
        }

        // Removing the only row leaves one blank `PaperRow`, so the editor always has at least one
        // row to show.
        override fun removePaper(index: Int) = _uiState.update { s ->
            val next = s.papers.filterIndexed { i, _ -> i != index }
            s.copy(papers = next.ifEmpty { listOf(PaperRow()) })
        }

        override fun updateTopper(index: Int, row: TopperRow) = _uiState.update { s ->
            s.copy(toppers = s.toppers.toMutableList().apply { if (index in indices) set(index, row) }, error = null)
        }

        override fun addTopper() = _uiState.update { it.copy(toppers = it.toppers + TopperRow()) }

        // Same rule as `removePaper`: the topper list is never left empty.
        override fun removeTopper(index: Int) = _uiState.update { s ->
            val next = s.toppers.filterIndexed { i, _ -> i != index }
            s.copy(toppers = next.ifEmpty { listOf(TopperRow()) })
        }

        // Maps a key name from the UI to one date field. An unknown key changes nothing except
        // clearing `error`.
        override fun updateDate(key: String, value: String) = _uiState.update { s ->
            when (key) {
                "expiry" -> s.copy(expiryDate = value)
                "from" -> s.copy(fromDate = value)
                "to" -> s.copy(toDate = value)
                "due" -> s.copy(dueDate = value)
                "event" -> s.copy(eventDate = value)
                "change" -> s.copy(changeDate = value)
                "reopen" -> s.copy(reopenDate = value)
                "schedule" -> s.copy(scheduleDate = value)
                else -> s
            }.copy(error = null)
        }

        override fun updateScheduleTime(value: String) =
            _uiState.update { it.copy(scheduleTime = value, error = null) }

        // Selecting a batch adds its id and deselecting removes it. The order of the list follows
        // the order of selection.
        override fun toggleBatch(batchId: Int) = _uiState.update { s ->
            val next = if (s.selectedBatchIds.contains(batchId)) s.selectedBatchIds - batchId else s.selectedBatchIds + batchId
            s.copy(selectedBatchIds = next, error = null)
        }

        // An empty selection means the notice or poll goes to target type "all".
        override fun clearBatches() = _uiState.update { it.copy(selectedBatchIds = emptyList(), error = null) }

        override fun updateBatchQuery(query: String) = _uiState.update { it.copy(batchQuery = query) }

        override fun toggleNotifyAgain(on: Boolean) = _uiState.update { it.copy(notifyAgain = on) }

        // While `isUploadingImage` is true, `send` refuses to run. If the upload fails or the flow
        // ends without a result, the flag is cleared and any earlier `imageFileId` is kept. The
        // name and MIME type are fixed whatever the bytes hold.
        override fun uploadImage(bytes: ByteArray) {
            track("ui2_notice_upload_image")
            viewModelScope.launch {
                _uiState.update { it.copy(isUploadingImage = true) }
                val uploaded = networkRepository.uploadFile(bytes, "notice.png", "image/png").firstOrNull { it.status != Status.LOADING }
                _uiState.update {
                    if (uploaded?.status == Status.SUCCESS) it.copy(isUploadingImage = false, imageFileId = uploaded.data?.fileId)
                    else it.copy(isUploadingImage = false)
                }
            }
        }

        override fun removeImage() = _uiState.update { it.copy(imageFileId = null) }

        // The limit is 20 × 1024 × 1024 = 20,971,520 bytes, and a file of exactly that size is
        // allowed. The toast is shown inside a coroutine because `getString` suspends.
        override fun uploadAttachment(bytes: ByteArray, fileName: String) {
            // Files over 20 MB are rejected before uploading.
            if (bytes.size > 20 * 1024 * 1024) {
                viewModelScope.launch {
                    Toast.show(ToastData(getString(Res.string.notices_err_file_too_large), ToastType.Error))
                }
                return
            }
            track("ui2_notice_upload_pdf")
            // Works like `uploadImage`, but it keeps the caller's file name for display and always
            // declares `application/pdf`.
            viewModelScope.launch {
                _uiState.update { it.copy(isUploadingFile = true) }
                val uploaded = networkRepository.uploadFile(bytes, fileName, "application/pdf").firstOrNull { it.status != Status.LOADING }
                _uiState.update {
                    if (uploaded?.status == Status.SUCCESS) {
                        it.copy(isUploadingFile = false, attachmentFileId = uploaded.data?.fileId, attachmentName = fileName)
                    } else {
                        it.copy(isUploadingFile = false)
                    }
                }
            }
        }

        override fun removeAttachment() = _uiState.update { it.copy(attachmentFileId = null, attachmentName = null) }

        override fun togglePinned(on: Boolean) = _uiState.update { it.copy(isPinned = on) }

        // This guard matches `post`, which forces acknowledgement for URGENT no matter what
        // `requireAck` holds.
        override fun toggleRequireAck(on: Boolean) {
            // Urgent notices always require acknowledgement.
            if (currentState.category == NoticeCategory.URGENT) return
            _uiState.update { it.copy(requireAck = on) }
        }

        override fun toggleSchedule(on: Boolean) = _uiState.update { it.copy(scheduleEnabled = on, error = null) }

        override fun toggleAddToCalendar(on: Boolean) = _uiState.update { it.copy(addToCalendar = on) }

        // Exams load lazily the first time the picker opens. Because an empty list triggers
        // `loadExams` again, a failed or empty load is retried on the next open.
        override fun openExamPicker(open: Boolean) {
            _uiState.update { it.copy(showExamPicker = open) }
            if (open && currentState.examOptions.isEmpty()) loadExams()
        }

        override fun useExams(exams: List<ExamOptionDto>) {
            // An empty choice just closes the picker and leaves the existing paper rows as they
            // are.
            if (exams.isEmpty()) {
                _uiState.update { s -> s.copy(showExamPicker = false) }
                return
            }
            // Oldest paper first; dates are stored as DD/MM/YYYY.
            val sorted = exams.sortedWith(compareBy({ it.examDate }, { it.examTime.orEmpty() }))
            val papers = sorted.map { e ->
                PaperRow(
                    date = runCatching {
                        // A time is cut to its first five characters, so "09:30:00" becomes
                        // "09:30". Whole-number marks lose the decimal: 100.0 gives "100", while
                        // 37.5 stays "37.5".
                        getStringFromDate(getDateFromString(e.examDate, DateFormat.YYYY_MM_DD_SQL), DateFormat.DD_MM_YYYY)
                    }.getOrDefault(""),
                    subject = e.subjectName?.takeIf { it.isNotBlank() } ?: e.examTopic.orEmpty(),
                    time = e.examTime.orEmpty().take(5),
                    marks = e.maxMarks?.let { m ->
                        if (m % 1.0 == 0.0) m.toLong().toString() else m.toString()
                    }.orEmpty()
                )
            }
            // Name the test after the exam series (but don't clobber one typed
            // when the series is ambiguous or blank), select exactly the
            // batches picked rows come from, and close the picker.
            val seriesName = exams.mapNotNull { it.seriesName?.takeIf(String::isNotBlank) }
                .distinct().singleOrNull()
            // Ids that are zero or negative are dropped. If none remain, the previous batch
            // selection is kept.
            val batches = exams.map { it.batchId }.filter { it > 0 }.distinct()
            _uiState.update { s ->
                s.copy(
                    fields = s.fields.copy(
                        examName = s.fields.examName?.takeIf { it.isNotBlank() } ?: seriesName
                    ),
                    papers = papers,
                    selectedBatchIds = batches.ifEmpty { s.selectedBatchIds },
                    showExamPicker = false
                )
            }
        }

        // Opening a poll always starts a fresh draft. Opening or closing it also clears
        // `category`, so the user has to pick a category again to write a notice.
        override fun pickPoll(open: Boolean) {
            if (open) track("ui2_notice_pick_poll")
            _uiState.update { it.copy(poll = if (open) PollDraft() else null, category = null, error = null) }
        }

        // Does nothing to `poll` while no poll draft is open.
        override fun updatePoll(transform: (PollDraft) -> PollDraft) =
            _uiState.update { s -> s.copy(poll = s.poll?.let(transform), error = null) }

        // Works on a snapshot of the state taken at the tap, so edits made during the send are not
        // included. With no category chosen the tap does nothing and shows no message. `isSending`
        // is set before the coroutine starts, so a second tap is dropped by the guard above.
        override fun send() {
            val s = currentState

            // The poll path comes first, and `sendPoll` applies its own `isSending` check.
            if (s.poll != null) return sendPoll(s, s.poll)
            val category = s.category ?: return
            if (s.isSending || s.isUploadingFile || s.isUploadingImage) return
            val fields = currentFields(s)
            _uiState.update { it.copy(error = null, isSending = true) }
            viewModelScope.launch {
                val error = validate(category, s, fields, s.title)
                if (error != null) {
                    _uiState.update { it.copy(error = error, isSending = false) }
                    return@launch
                }
                post(s, category, fields, s.title, s.note)
            }
        }
    }

    /**
     * If the "json" entry is missing, malformed or not a JSON object, `params` is null and the
     * composer starts empty.
     */
    init {
        val json = bundle?.read { getStringOrNull("json") }
        val params = json?.let { runCatching { Json.parseToJsonElement(it) as? JsonObject }.getOrNull() }
        val prefill = params?.get("prefill")?.jsonPrimitive?.content
        val category = params?.get("category")?.jsonPrimitive?.content?.let { NoticeCategory.of(it) }

        // Each edit payload is decoded leniently. An object that still fails to decode becomes
        // null, so that kind of edit is skipped instead of crashing.
        val lenient = Json { ignoreUnknownKeys = true }

        val edit = params?.get("edit")?.let { runCatching { lenient.decodeFromJsonElement(Announcement.serializer(), it) }.getOrNull() }
        val editDetail = params?.get("editDetail")?.let { runCatching { lenient.decodeFromJsonElement(NoticeDetailDto.serializer(), it) }.getOrNull() }
        /** An unsent scheduled notice being revised. */
        val editScheduled = params?.get("editScheduled")?.let { runCatching { lenient.decodeFromJsonElement(ScheduledNoticeDto.serializer(), it) }.getOrNull() }

        // The note is filled from `prefill`, or "" if there is none. The calendar option stays off
        // unless the feature config enables it.
        _uiState.update { it.copy(note = prefill ?: "", calendarAvailable = sharePref.featureConfig?.instituteCalendarEnabled ?: false) }
        when {
            // Only the first match applies, in this order: revising a scheduled notice, then
            // editing a posted notice, then a preset category, then a non-blank prefill.
            editScheduled != null -> _uiState.update { it.forScheduledEdit(editScheduled, tz) }
            edit != null -> _uiState.update { it.forEdit(edit, editDetail, tz) }
            category != null -> interActor.pickCategory(category)
            // A free-text prefill starts as a general notice.
            !prefill.isNullOrBlank() -> interActor.pickCategory(NoticeCategory.GENERAL)
        }
        // Keeps the batch list current for as long as the view model lives.
        viewModelScope.launch { batchRepository.collectBatchesList().collect { list -> _uiState.update { it.copy(batchList = list) } } }
    }

    /**
     * Works only while a post-send prompt exists, and the `sending` flag stops a second tap from
     * launching another hand-off.
     */
    private fun sendRestOnWhatsApp() {
        val afterSend = currentState.afterSend ?: return
        if (afterSend.sending) return
        track("ui2_notice_whatsapp_rest", afterSend.withoutApp.size.toString())
        _uiState.update { it.copy(afterSend = afterSend.copy(sending = true)) }
        viewModelScope.launch {
            // Fallback: leave the composer and open the message sender.
            val viaTool = appReach.whatsApp(afterSend.withoutApp, afterSend.text, getString(Res.string.announcements)) {
                navigator.navigate(NavigationCommand.Back)
                navigator.navigate(NavigationCommand.To(AppScreens.MessageSenderScreen.route))
            }
            if (!viaTool) return@launch
            Toast.show(ToastData(getString(Res.string.uxf3_wa_sent_tool, afterSend.withoutApp.size), ToastType.Success))
            navigator.navigate(NavigationCommand.Back)
        }
    }

    /** Parses a composer date string. */
    private fun String.toComposerDate(): LocalDate? = composerDate(this)

    /** Typed fields folded together with the structured rows. */
    private fun currentFields(s: NoticeComposerUiState = currentState): NoticeFields = foldFields(s)

    /**
     * Saves an edit in two steps. The announcement is updated first, with `notifyAgain`, and a
     * failure there keeps the composer open. The layout details are saved second. If that fails,
     * the announcement has already changed, so the code only warns and still closes. Edits never
     * schedule, add calendar entries or offer WhatsApp.
     */
    private suspend fun saveEdit(
        s: NoticeComposerUiState,
        editId: Int,
        request: NoticeDetailRequest,
        title: String,
        message: String,
        targetType: String,
        batchIds: List<Int>?
    ) {
        track("ui2_notice_edit_save", editId.toString())
        val posted = networkRepository.upsertAnnouncement(title, message, targetType, batchIds, s.imageFileId, editId, s.notifyAgain)
            .firstOrNull { it.status != Status.LOADING }
        if (posted?.status != Status.SUCCESS) {
            track("ui2_notice_edit_save_failed")
            _uiState.update { it.copy(isSending = false) }
            Toast.show(ToastData(posted?.message ?: getString(Res.string.notices_err_save), ToastType.Error))
            return
        }
        val saved = noticeRepository.saveDetails(editId, request).firstOrNull { it.status != Status.LOADING }
        _uiState.update { it.copy(isSending = false) }
        if (saved?.status == Status.SUCCESS) {
            track("ui2_notice_edit_save_done", editId.toString())
            Toast.show(ToastData(getString(Res.string.notices_announcement_updated), ToastType.Success))
            navigator.navigate(NavigationCommand.Back)
            return
        }
        track("ui2_notice_edit_details_failed")
        Toast.show(ToastData(getString(Res.string.notices_warn_layout), ToastType.Warning))
        navigator.navigate(NavigationCommand.Back)
    }

    /**
     * Trims the options and drops empty ones, so [" Yes", " ", "No "] becomes ["Yes", "No"]. At
     * least two must remain. Validation errors are set at once, without marking the poll as
     * sending. An end date that cannot be parsed is sent as null. On failure the composer stays
     * open.
     */
    private fun sendPoll(s: NoticeComposerUiState, poll: PollDraft) {
        if (s.isSending) return
        val options = poll.options.map { it.trim() }.filter { it.isNotEmpty() }
        val error = when {
            poll.question.isBlank() -> Res.string.notices_question_required
            options.size < 2 -> Res.string.notices_min_options
            else -> null
        }
        if (error != null) {
            _uiState.update { it.copy(error = error) }
            return
        }
        track("ui2_notice_poll_send", options.size.toString())
        _uiState.update { it.copy(error = null, isSending = true) }
        viewModelScope.launch {
            val result = networkRepository.upsertPoll(
                poll.question.trim(),
                options,
                if (s.selectedBatchIds.isEmpty()) "all" else "batch",
                s.selectedBatchIds.ifEmpty { null },
                poll.showResultsToStudents,
                poll.endDate.toComposerDate()?.let { getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL) },
            )
                .firstOrNull { it.status != Status.LOADING }
            _uiState.update { it.copy(isSending = false) }
            if (result?.status == Status.SUCCESS) {
                Toast.show(ToastData(getString(Res.string.uxf_notice_sent), ToastType.Success))
                navigator.navigate(NavigationCommand.Back)
            } else {
                Toast.show(ToastData(result?.message ?: getString(Res.string.notices_err_send), ToastType.Error))
            }
        }
    }

    /**
     * One `NoticeDetailRequest` is built and shared by all three routes: edit, schedule and
     * immediate post.
     */
    private suspend fun post(
        s: NoticeComposerUiState,
        category: NoticeCategory,
        fields: NoticeFields,
        title: String,
        message: String
    ) {
        val expiresAt = expiryFor(category, s, fields)
        val request = NoticeDetailRequest(
            category.key,
            fields,
            s.isPinned,
            s.requireAck || category == NoticeCategory.URGENT,
            expiresAt,
            s.attachmentFileId,
            s.attachmentName
        )
        val targetType = if (s.selectedBatchIds.isEmpty()) "all" else "batch"
        val batchIds = s.selectedBatchIds.takeIf { it.isNotEmpty() }
        // A notice with an `editId` always goes through `saveEdit`, even when scheduling is
        // switched on.
        s.editId?.let { editId ->
            saveEdit(s, editId, request, title, message, targetType, batchIds)
            return
        }
        if (s.scheduleEnabled) {
            val editing = s.scheduledEditId
            track(if (editing != null) "ui2_notice_schedule_edit" else "ui2_notice_schedule", category.key)
            // The `!!` depends on `validate` having passed for this same snapshot. With scheduling
            // on, that means `scheduleEpoch(s)` already returned a value.
            val sendAt = scheduleEpoch(s)!!
            val scheduleRequest = ScheduleNoticeRequest(title, message, s.imageFileId, targetType, batchIds ?: emptyList(), request, sendAt)
            val flow = if (editing != null) noticeRepository.updateScheduled(editing, scheduleRequest)
            else noticeRepository.schedule(scheduleRequest)
            // Collects every emission. Each SUCCESS or FAILURE is handled, and LOADING is ignored.
            flow.collect { state ->
                when (state.status) {
                    Status.SUCCESS -> {
                        _uiState.update { it.copy(isSending = false) }
                        navigator.navigate(NavigationCommand.Back)
                    }
                    Status.FAILURE -> {
                        _uiState.update { it.copy(isSending = false) }
                        Toast.show(ToastData(state.message ?: getString(Res.string.notices_err_send), ToastType.Error))
                    }
                    else -> Unit
                }
            }
            return
        }
        track("ui2_notice_send", category.key)
        // A new post sends no id and no notify-again flag.
        val posted = networkRepository.upsertAnnouncement(title, message, targetType, batchIds, s.imageFileId)
            .firstOrNull { it.status != Status.LOADING }
        val postedData = posted?.data
        // A SUCCESS without data counts as a failure, because the new id is needed to save the
        // details.
        if (posted?.status != Status.SUCCESS || postedData == null) {
            track("ui2_notice_send_failed")
            _uiState.update { it.copy(isSending = false) }
            Toast.show(ToastData(posted?.message ?: getString(Res.string.notices_err_send), ToastType.Error))
            return
        }
        // The announcement is already live at this point, so a failed detail save only warns and
        // sending continues.
        val saved = noticeRepository.saveDetails(postedData.id, request).firstOrNull { it.status != Status.LOADING }
        if (saved?.status != Status.SUCCESS) {
            Toast.show(ToastData(getString(Res.string.notices_warn_layout), ToastType.Warning))
        }
        // A calendar entry is added only when all four hold: the category is HOLIDAY, the calendar
        // feature is available, the toggle is on, and no batch is selected, meaning the notice
        // went to everyone.
        if (category == NoticeCategory.HOLIDAY && s.calendarAvailable && s.addToCalendar && s.selectedBatchIds.isEmpty()) {
            addHoliday(title, fields)
        }
        if (saved?.status == Status.SUCCESS) track("ui2_notice_send_done", category.key)
        else track("ui2_notice_send_details_failed")

        // An exception from `split` counts as "no split", and the post ends normally. When some
        // recipients lack the app, the composer stays open with `afterSend` set instead of
        // closing.
        val split = runCatching { appReach.split(batchIds) }.getOrNull()
        if (split != null && split.withoutApp.isNotEmpty()) {
            // WhatsApp text: bold title, then the message.
            val text = listOf("*${title.trim()}*", message.trim())
                .filter { it.isNotBlank() && it != "**" }
                .joinToString("\n\n")
            _uiState.update {
                it.copy(afterSend = NoticeAfterSend(split.total, split.withoutApp, text), isSending = false)
            }
            return
        }
        _uiState.update { it.copy(isSending = false) }
        Toast.show(ToastData(getString(Res.string.uxf_notice_sent), ToastType.Success))
        navigator.navigate(NavigationCommand.Back)
    }

    /**
     * Returns the first failing rule: the title first, then the rule for the category, then the
     * schedule. GENERAL and URGENT check the typed note, not `f.note`. For holidays the date
     * strings are compared as text, which gives calendar order for YYYY-MM-DD. A RESULT notice
     * needs at least one of toppers, a note or an image. FEE has no extra rule.
     */
    private fun validate(category: NoticeCategory, s: NoticeComposerUiState, f: NoticeFields, title: String): StringResource? {
        if (title.isBlank()) return Res.string.notices_val_title
        when (category) {
            NoticeCategory.GENERAL, NoticeCategory.URGENT ->
                if (s.note.isBlank()) return Res.string.notices_val_message
            NoticeCategory.EXAM ->
                if (f.papers.isEmpty()) return Res.string.notices_val_paper
            NoticeCategory.HOLIDAY -> {
                val from = f.fromDate ?: return Res.string.notices_val_holiday_from
                val to = f.toDate
                if (to != null && to < from) return Res.string.notices_val_holiday_order
            }
            NoticeCategory.EVENT ->
                if (f.eventDate == null) return Res.string.notices_val_event_date
            NoticeCategory.CLASS_CHANGE -> {
                if (f.changeDate == null) return Res.string.notices_val_class_date
                if (f.changeKind == null) return Res.string.notices_val_change_kind
            }
            NoticeCategory.RESULT ->
                if (f.toppers.isEmpty() && f.note.isNullOrBlank() && s.imageFileId == null) return Res.string.notices_val_result
            NoticeCategory.FEE -> Unit
        }
        if (s.scheduleEnabled) {
            val at = scheduleEpoch(s) ?: return Res.string.notices_val_schedule
            // The send time must be at least a minute ahead.
            if (at < Clock.System.now().epochSeconds + 60) return Res.string.notices_val_schedule_future
        }
        return null
    }

    /**
     * The expiry is the start of the following day in the device zone, so the notice stays up
     * through the whole chosen day. A class change expires after its change date and ignores
     * `expiryDate`. Every other category uses `expiryDate`. An unparseable date means no expiry.
     */
    private fun expiryFor(category: NoticeCategory, s: NoticeComposerUiState, f: NoticeFields): Long? {
        val endOfDay = { d: LocalDate -> d.plus(DatePeriod(days = 1)).atStartOfDayIn(tz).epochSeconds }
        if (category == NoticeCategory.CLASS_CHANGE) {
            val date = f.changeDate?.let { runCatching { getDateFromString(it, DateFormat.YYYY_MM_DD_SQL) }.getOrNull() }
            return date?.let(endOfDay)
        }
        return s.expiryDate.toComposerDate()?.let(endOfDay)
    }

    /**
     * "14:05" gives hour 14 and minute 5 on the schedule date, in the device zone. A missing date,
     * a missing part or a non-numeric part returns null, and `validate` reports that as an invalid
     * schedule.
     */
    private fun scheduleEpoch(s: NoticeComposerUiState): Long? {
        val date = s.scheduleDate.toComposerDate() ?: return null
        val parts = s.scheduleTime.split(":")
        val h = parts.getOrNull(0)?.toIntOrNull() ?: return null
        val m = parts.getOrNull(1)?.toIntOrNull() ?: return null
        return LocalDateTime(date, LocalTime(h, m)).toInstant(tz).epochSeconds
    }

    /**
     * Runs after the notice is posted. If `fromDate` cannot be parsed, no entry is added and
     * nothing is shown. A missing end date gives a one-day entry. A non-blank occasion marks the
     * entry as Festival, and anything else as Other. A failed save only warns.
     */
    private suspend fun addHoliday(title: String, f: NoticeFields) {
        val from = f.fromDate?.let { runCatching { getDateFromString(it, DateFormat.YYYY_MM_DD_SQL) }.getOrNull() } ?: return
        val to = f.toDate?.let { runCatching { getDateFromString(it, DateFormat.YYYY_MM_DD_SQL) }.getOrNull() } ?: from
        val result = networkRepository.upsert(
            CalendarEntry(
                0,
                CalendarEntryType.HOLIDAY,
                title,
                f.note,
                if (f.occasion.isNullOrBlank()) CalendarEntryCategory.Other else CalendarEntryCategory.Festival,
                from,
                to,
                null,
                null,
                false,
                true
            )
        ).firstOrNull { it.status != Status.LOADING }
        if (result?.status == Status.SUCCESS) return
        Toast.show(ToastData(getString(Res.string.notices_warn_calendar), ToastType.Warning))
    }

    /**
     * A failure clears the loading flag and leaves `examOptions` empty, which lets
     * `openExamPicker` try again on its next open.
     */
    private fun loadExams() {
        _uiState.update { it.copy(isLoadingExams = true) }
        viewModelScope.launch {
            noticeRepository.examOptions().collect { state ->
                when (state.status) {
                    Status.SUCCESS -> _uiState.update { it.copy(examOptions = state.data.orEmpty(), isLoadingExams = false) }
                    Status.FAILURE -> _uiState.update { it.copy(isLoadingExams = false) }
                    else -> Unit
                }
            }
        }
    }
}
