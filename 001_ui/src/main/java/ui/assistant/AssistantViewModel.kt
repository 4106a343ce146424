/*
 * Keeps the assistant chat as two lists: the thread last pulled from the server, and local user
 * bubbles plus replies from asks that have finished here. render merges them into the UI state and
 * attaches turn ids, ratings, lesson videos and screen actions. A send adds a local bubble and
 * calls ask, and at most one ask runs at a time. A successful ask bumps the generation counter,
 * adds the reply and calls refresh. refresh pulls history, drops local bubbles the server now
 * covers, and keeps polling while the server reports pending.
 */
package ui.assistant

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.Navigator
import repository.AssistantHistoryDto
import repository.AssistantMessageDto
import repository.AssistantRepository
import repository.AssistantVideoDto
import ui.home.destination
import ui.home.homeAccess
import ui.home.model.JobKind
import utils.BaseViewModel
import utils.SharePref
import utils.User
import kotlin.random.Random

/**
 * The assistant chat: the server thread plus the local bubbles still being sent, failed or
 * awaiting the next history pull. Sends, failures and retries are tracked.
 */
class AssistantViewModel(
    private val repository: AssistantRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<AssistantUiState>(
    AssistantUiState(richAnswers = sharePref.featureConfig?.assistantRichAnswersEnabled ?: true)
) {

    /**
     * server is replaced whole on each successful pull; local holds bubbles the server thread does
     * not yet show.
     */
    private var server: List<AssistantMessage> = emptyList()
    private var local: List<AssistantMessage> = emptyList()

    /**
     * Keyed by message key and filled from both ask answers and history. ratedHere marks keys the
     * user rated on this screen, so later pulls do not overwrite those ratings with server
     * feedback.
     */
    private val turnIds = linkedMapOf<String, Long>()
    private val ratings = linkedMapOf<String, Int>()
    private val ratedHere = mutableSetOf<String>()
    private val videos = linkedMapOf<String, AssistantVideoDto>()
    /**
     * False for student users; each feature flag counts as enabled when the config or the flag is
     * null.
     */
    private val lessonsAllowed = sharePref.currentUser !is User.StudentUser &&
        sharePref.featureConfig.let { (it?.lorrizaAcademyEnabled ?: true) && (it?.assistantLessonsEnabled ?: true) }

    private val actions = linkedMapOf<String, String>()
    private val access = sharePref.homeAccess()
    private val actionsAllowed = sharePref.currentUser !is User.StudentUser &&
        (sharePref.featureConfig?.assistantActionsEnabled ?: true)
    /**
     * Passed to assistantJob in render when building the action for an AI message.
     */
    private val canCollect = access.fees &&
        (sharePref.isAdmin || sharePref.currentUser.permissions.add.fee)

    // Server message keys known when each question was first asked, to spot a question the
    // server saved even though its send did not complete here.
    private val knownAtAsk = mutableMapOf<String, Set<String>>()

    /**
     * Counts successful asks; a bubble's doneGen records gen at its success. If an ask finishes at
     * gen 3, a pull that started at gen 2 keeps the bubble, and a pull started at gen 3 drops it.
     */
    private var gen = 0
    /**
     * askInFlight blocks send and retry. Both flags together drive the preparing state.
     */
    private var askInFlight = false
    private var serverPending = false

    private var refreshJob: Job? = null
    private var pollJob: Job? = null

    /**
     * Push arrivals only trigger a refresh while the screen is marked visible.
     */
    init {
        viewModelScope.launch { repository.warmUp() }
        refresh()
        viewModelScope.launch {
            AssistantPush.arrivals.collect { if (AssistantPush.screenVisible) refresh() }
        }
    }

    val interActor = object : AssistantInterActor {
        override val navigator = this@AssistantViewModel.navigator

        override fun onInput(text: String) {
            _uiState.update { it.copy(input = text) }
        }

        override fun send(text: String?) {
            val question = (text ?: currentState.input).trim()
            // Ignores blank questions, and any send while an ask runs, the server is preparing, or
            // the first load is pending.
            if (question.isEmpty() || askInFlight || currentState.preparing || currentState.loading) return
            // The client id travels with the question and forms the local key "local-<id>".
            val cid = newClientMessageId()
            val mine = AssistantMessage(
                key = "local-$cid",
                sender = AssistantSender.User,
                text = question,
                state = AssistantSendState.Sending,
                clientMessageId = cid
            )
            local = local + mine
            // Clears the input box only when the question came from it.
            if (text == null) _uiState.update { it.copy(input = "") }
            track("assistant_send")
            ask(mine)
        }

        override fun retry(message: AssistantMessage) {
            // Only failed bubbles with a client id can be retried; the retry reuses the same
            // bubble and client id.
            if (message.state != AssistantSendState.Failed || message.clientMessageId == null) return
            if (askInFlight || currentState.preparing) return
            track("assistant_retry")
            ask(message)
        }

        override fun rate(message: AssistantMessage, value: Int) {
            // Ratings need a turn id. Tapping the current value again clears it: rated 1, tap 1,
            // stores and sends 0.
            val turnId = turnIds[message.key] ?: return
            val next = if (ratings[message.key] == value) 0 else value
            ratings[message.key] = next
            ratedHere += message.key
            // Renders before the network call, so the new rating shows at once.
            render()
            viewModelScope.launch { repository.feedback(turnId, next) }
        }

        override fun openLesson(video: AssistantVideoDto) {
            track("assistant_open_lesson")
            navigateTo(
                AppScreens.CourseLessonScreen.route,
                buildJsonObject {
                    put("lessonId", JsonPrimitive(video.lessonId))
                    put("courseId", JsonPrimitive(video.courseId))
                    put("team", JsonPrimitive(true))
                }.toString()
            )
        }

        override fun openScreen(job: JobKind) {
            track("assistant_open_screen", job.name)
            // The destination supplies the route and optional params for the job.
            val (route, params) = job.destination(access)
            if (params != null) navigateTo(route, params) else navigateTo(route)
        }

        override fun reload() = refresh()

        override fun onForeground(visible: Boolean) {
            AssistantPush.screenVisible = visible
            // Stores visibility for the push collector in init, and refreshes on returning to view
            // unless the first load is still running.
            if (visible && !currentState.loading) refresh()
        }
    }

    /** Sends one question, marking it sent or failed from the server's answer. One at a time. */
    private fun ask(message: AssistantMessage) {
        askInFlight = true
        // The snapshot is taken only on the first ask for a client id, so retries compare against
        // the thread as it was when first asked.
        message.clientMessageId?.let { cid ->
            if (cid !in knownAtAsk) knownAtAsk[cid] = server.map { it.key }.toHashSet()
        }
        local = local.map {
            if (it.key == message.key) it.copy(state = AssistantSendState.Sending) else it
        }
        render()

        viewModelScope.launch {
            // The id is non-null here: send always sets one, and retry rejects null.
            repository.ask(message.text, message.clientMessageId!!)
                .onSuccess { answer ->
                    gen += 1
                    local = local.map {
                        if (it.key == message.key) it.copy(state = AssistantSendState.Sent, doneGen = gen) else it
                    }
                    val reply = answer.reply
                    val replyId = answer.messageId
                    // A reply is added only with both text and id. It is keyed by the server
                    // message id, so a later history containing that id hides it.
                    if (!reply.isNullOrBlank() && !replyId.isNullOrBlank()) {
                        answer.turnId?.let { turnIds[replyId] = it }
                        answer.videos.firstOrNull()?.let { videos[replyId] = it }
                        answer.actions.firstOrNull()?.let { actions[replyId] = it.screen }
                        local = local + AssistantMessage(
                            key = replyId, sender = AssistantSender.Ai, text = reply, doneGen = gen
                        )
                    }
                    askInFlight = false
                    _uiState.update {
                        // An empty reply also counts as handed to a human.
                        it.copy(handedToHuman = answer.handedToHuman || reply.isNullOrBlank())
                    }
                    render()
                    // Pulls history so the server's copies replace these local bubbles.
                    refresh()
                }
                .onFailure {
                    track("assistant_send_failed")
                    local = local.map {
                        if (it.key == message.key) it.copy(state = AssistantSendState.Failed) else it
                    }
                    askInFlight = false
                    render()
                }
        }
    }

    /** Pulls the server thread. */
    private fun refresh() {
        // Cancels the earlier pull so an older response cannot land after a newer one.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Captured before the request, so only asks finished before this pull count as
            // included in its result.
            val startGen = gen
            repository.history()
                .onSuccess { applyHistory(it, startGen) }
                .onFailure {
                    // With nothing at all to show, the failure view (with its retry) replaces the
                    // loading state.
                    _uiState.update { s -> s.copy(preparing = false, loading = false, loadFailed = server.isEmpty() && local.isEmpty()) }
                    // While the server was pending, keeps polling after a failure, with a longer
                    // 5-second delay.
                    if (serverPending) schedulePoll(5000)
                }
        }
    }

    private fun applyHistory(h: AssistantHistoryDto, startGen: Int) {
        // Messages with blank content are dropped by toMessage.
        server = h.messages.mapNotNull { it.toMessage() }
        for (m in h.messages) {
            // Only positive turn ids are stored.
            if (m.turnId != null && m.turnId > 0) turnIds[m.id] = m.turnId
            m.videos.firstOrNull()?.let { videos[m.id] = it }
            m.actions.firstOrNull()?.let { actions[m.id] = it.screen }
            if (m.id !in ratedHere) m.feedback?.let { ratings[m.id] = it }
        }
        // Drop local bubbles the server now carries: ones whose ask finished before this pull
        // began, or ones the server lists under the same key.
        val serverIds = server.map { it.key }.toHashSet()
        local = local.filterNot {
            (it.state == AssistantSendState.Sent && it.doneGen in 0..startGen) || it.key in serverIds
        }
        serverPending = h.pending
        _uiState.update { it.copy(preparing = false, loading = false, loadFailed = false, handedToHuman = h.handedToHuman) }
        render()
        // Polls every 3 seconds while the server is pending, and stops polling once it is not.
        if (serverPending) schedulePoll(3_000) else pollJob?.cancel()
    }

    private fun schedulePoll(afterMs: Long) {
        // Only one delayed poll is kept at a time.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            delay(afterMs)
            refresh()
        }
    }

    /** Draws the thread. */
    private fun render() {
        val serverIds = server.map { it.key }.toHashSet()
        // Hides local bubbles the server already shows, either under the same key or as a matching
        // saved question.
        val shownLocal = local.filterNot { m ->
            m.key in serverIds || savedOnServer(m)
        }

        // Missing turn ids and ratings become 0. Videos and actions attach only to AI messages,
        // and only when allowed.
        val all = (server + shownLocal).map { message ->
            message.copy(
                turnId = turnIds[message.key] ?: 0L,
                feedback = ratings[message.key] ?: 0,
                video = if (lessonsAllowed && message.sender == AssistantSender.Ai) videos[message.key] else null,
                action = if (actionsAllowed && message.sender == AssistantSender.Ai)
                    assistantJob(actions[message.key], access, canCollect) else null
            )
        }
        _uiState.update { it.copy(messages = all, preparing = askInFlight || serverPending) }
    }

    // An unsent question counts as saved once a new user message with the same text appears on the server.
    private fun savedOnServer(m: AssistantMessage): Boolean {
        // Sent bubbles are excluded here because applyHistory removes them through doneGen.
        // Without a snapshot the bubble stays shown. With a snapshot of {a, b} and a server thread
        // of {a, b, c}, where c is a user message with the same text, the bubble is hidden.
        if (m.sender != AssistantSender.User || m.state == AssistantSendState.Sent) return false
        val before = m.clientMessageId?.let { knownAtAsk[it] } ?: return false
        return server.any { it.sender == AssistantSender.User && it.key !in before && it.text.trim() == m.text }
    }

    private fun AssistantMessageDto.toMessage(): AssistantMessage? {
        if (content.isBlank()) return null
        // Any sender other than "user" or "admin" is shown as the AI.
        val who = when (sender) {
            "user" -> AssistantSender.User
            "admin" -> AssistantSender.Team
            else -> AssistantSender.Ai
        }
        return AssistantMessage(key = id, sender = who, text = content)
    }

    /**
     * Joins two random 64-bit values, each written unsigned in base 36, after the "app-" prefix.
     */
    private fun newClientMessageId(): String =
        "app-" + Random.nextLong().toULong().toString(36) + Random.nextLong().toULong().toString(36)
}
