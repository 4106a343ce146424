/*
 * Turns chat-tool UI events into state changes and background work on the ChatToolsViewModel it
 * holds. Most methods first check the view model's current state, then either update its _uiState
 * flow directly or launch a coroutine in viewModelScope that runs a helper or a view-model call.
 * Longer tasks are stored in job fields on the view model (pollsJob, seenByJob, autoStopJob), so a
 * later call can cancel the earlier one. Voice recording runs startRecording, then
 * stopRecordingAndSend or cancelRecording, and the isRecording flag in state keeps those calls in
 * order.
 */
package ui.chatTools.detail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

import data.localDb.entity.ChatMessageEntity
import data.network.dto.ChatPollDto

import filePicker.PickedFile

import navigation.AppScreens
import navigation.NavigationCommand

import voice.VoicePlayer
import voice.voiceFileName

internal class ChatToolsInterActorImpl(
    private val viewModel: ChatToolsViewModel,
) : ChatToolsInterActor {

    override fun refresh() = viewModel.load()

    override fun refreshReplyWindow() {
        val state = viewModel.currentState
        // Only batch conversations with tools enabled go on; every other case returns without
        // doing any work.
        if (!state.toolsEnabled || state.conversationType != "batch") return
        // When usingSync is set, the window is recomputed directly on the calling thread;
        // otherwise syncReplyWindow runs in a coroutine.
        if (viewModel.usingSync) viewModel.recomputeWindow()
        else viewModel.viewModelScope.launch { syncReplyWindow(viewModel) }
    }

    override fun pin(messageId: Long) {
        // Pinning needs an institute account and a positive message id, so an id of 0 or below is
        // dropped with no notice.
        if (!viewModel.currentState.isInstitute || messageId <= 0L) return
        viewModel.viewModelScope.launch { PinLambda(viewModel, messageId)() }
    }

    override fun unpin() {
        if (!viewModel.currentState.isInstitute) return
        viewModel.viewModelScope.launch { viewModel.unpin() }
    }

    override fun showQuickReplies(show: Boolean) {
        if (!show) {
            // Hiding the sheet is a plain state change, while showing it goes through
            // loadQuickReplies in a coroutine.
            viewModel._uiState.update { it.copy(showQuickReplies = false) }
            return
        }
        viewModel.viewModelScope.launch { loadQuickReplies(viewModel) }
    }

    override fun ensureMentionCandidates() {
        // The flag is set before the launch, so while it stays true, repeated calls start at most
        // one load; direct chats never load candidates.
        if (viewModel.mentionsRequested || viewModel.currentState.conversationType == "direct") return
        viewModel.mentionsRequested = true
        viewModel.viewModelScope.launch { EnsureMentionCandidatesAction(viewModel)() }
    }

    override fun refreshPolls() {
        val state = viewModel.currentState
        if (!state.toolsEnabled || state.conversationType == "direct") return
        // Cancelling the previous job means only the newest refresh can finish and write polls.
        viewModel.pollsJob?.cancel()
        viewModel.pollsJob = viewModel.viewModelScope.launch { RefreshPollsLambda(viewModel)() }
    }

    override fun showPollComposer(show: Boolean) {
        if (show && !viewModel.currentState.canCreatePoll) return
        viewModel._uiState.update { it.copy(showPollComposer = show) }
    }

    override fun createPoll(question: String, options: List<String>, allowMultiple: Boolean) {
        val state = viewModel.currentState
        // Setting creatingPoll to true here blocks a second submit until something clears it.
        if (state.creatingPoll || !state.canCreatePoll) return
        viewModel._uiState.update { it.copy(creatingPoll = true) }
        viewModel.viewModelScope.launch {
            CreatePollAction(viewModel, question, options, allowMultiple)()
        }
    }

    override fun votePoll(poll: ChatPollDto, optionIndex: Int) {
        // Closed polls and indexes outside the options list are ignored.
        if (poll.closed || optionIndex !in poll.options.indices) return
        val already = optionIndex in poll.myVotes
        // A multiple-choice poll with myVotes [0, 2] tapped at 2 gives [0]. A single-choice poll
        // with myVotes [1] gives [0] when tapped at 0, and an empty list when tapped at 1.
        val newVotes = if (poll.allowMultiple) {
            if (already) poll.myVotes - optionIndex else poll.myVotes + optionIndex
        } else if (already) emptyList() else listOf(optionIndex)

        // Optimistic local update before the vote is sent to the server.
        val adjusted = poll.counts.toMutableList()
        // Pads counts with zeros so every option index has a slot, since counts may be shorter
        // than options.
        while (adjusted.size < poll.options.size) adjusted += 0
        // Old votes are taken off first, each floored at 0, and then new votes are added. For
        // example, counts [3, 1], myVotes [0] and newVotes [1] give [2, 2].
        poll.myVotes.forEach { if (it in adjusted.indices) adjusted[it] = (adjusted[it] - 1).coerceAtLeast(0) }
        newVotes.forEach { adjusted[it] += 1 }
        // voterCount changes only when the user goes from no votes to some (+1) or from some to
        // none (-1); moving a vote between options leaves it unchanged.
        val delta = when {
            poll.myVotes.isEmpty() && newVotes.isNotEmpty() -> 1
            poll.myVotes.isNotEmpty() && newVotes.isEmpty() -> -1
            else -> 0
        }
        val optimistic = poll.copy(
            myVotes = newVotes,
            counts = adjusted,
            voterCount = poll.voterCount + delta,
        )
        viewModel._uiState.update {
            // Replaces the poll stored under its messageId in the polls map, or adds it if none is
            // there.
            it.copy(polls = it.polls + (optimistic.messageId to optimistic))
        }
        // The original poll, not the optimistic copy, is passed along with newVotes.
        viewModel.viewModelScope.launch { viewModel.votePollAndRefresh(poll, newVotes) }
    }

    override fun closePoll(pollId: Int) {
        viewModel.viewModelScope.launch { ClosePollAction(viewModel, pollId)() }
    }

    override fun showPollVoters(poll: ChatPollDto?) {
        viewModel._uiState.update { it.copy(pollVotersFor = poll) }
    }

    override fun openSeenBy(messageId: Long?) {
        // Cancels any pending load and clears the previous result, whether opening another message
        // or closing with null.
        viewModel.seenByJob?.cancel()
        viewModel._uiState.update {
            it.copy(seenByMessageId = messageId, seenBy = null, seenByFailed = false)
        }
        // For a null or non-positive id, or without canSeeReaders, the sheet state is reset but
        // nothing is fetched.
        if (messageId != null && messageId > 0L && viewModel.currentState.canSeeReaders) {
            viewModel.seenByJob = viewModel.viewModelScope.launch { OpenSeenByLambda(viewModel, messageId)() }
        }
    }

    override fun openReport(message: ChatMessageEntity?) {
        viewModel._uiState.update {
            // Each new target starts with an empty reason; passing null clears the target.
            it.copy(reportTarget = message, reportReason = "")
        }
    }

    override fun updateReportReason(reason: String) {
        // The reason is cut to its first 255 characters.
        viewModel._uiState.update { it.copy(reportReason = reason.take(255)) }
    }

    override fun submitReport() {
        // With no report target, nothing is submitted.
        val target = viewModel.currentState.reportTarget ?: return
        viewModel.viewModelScope.launch { viewModel.submitReport(target) }
    }

    override fun startRecording() {
        if (viewModel.currentState.isRecording) return
        // Stop any playing clip before recording.
        VoicePlayer.stop()
        // If the recorder fails to start, state stays unchanged and only the failure notice is
        // launched.
        val started = viewModel.recorder.start()
        if (!started) {
            viewModel.viewModelScope.launch { notifyRecordingFailed() }
            return
        }
        viewModel._uiState.update {
            it.copy(isRecording = true, recordingStartedAt = Clock.System.now().toEpochMilliseconds())
        }
        // The job is kept so that stopping or cancelling can cancel the timed stop; the helper
        // gets this interactor so it can act on it.
        viewModel.autoStopJob = viewModel.viewModelScope.launch {
            stopRecordingAfterDelay(viewModel, this@ChatToolsInterActorImpl)
        }
    }

    override fun stopRecordingAndSend() {
        if (!viewModel.currentState.isRecording) return
        viewModel.autoStopJob?.cancel()
        // A null clip shows the hold-longer toast instead of sending anything.
        val clip = viewModel.recorder.stop()
        // State is reset before the clip is checked, so the UI leaves recording mode in both
        // cases.
        viewModel._uiState.update { it.copy(isRecording = false, recordingStartedAt = 0L) }
        if (clip == null) {
            viewModel.viewModelScope.launch { showHoldLongerToast() }
            return
        }
        // The clip is sent as an ordinary attachment.
        viewModel.chatRepository.sendAttachment(
            conversationId = viewModel.conversationId,
            file = PickedFile(
                fileName = voiceFileName(clip.durationMs, clip.extension),
                mimeType = clip.mimeType,
                bytes = clip.bytes,
                sizeBytes = clip.bytes.size.toLong(),
            ),
            caption = null,
        )
    }

    override fun cancelRecording() {
        viewModel.autoStopJob?.cancel()
        viewModel.recorder.cancel()
        viewModel._uiState.update { it.copy(isRecording = false, recordingStartedAt = 0L) }
    }

    override fun toggleVoice(messageId: Long, url: String) {
        // Tapping the message that is already playing stops it instead of restarting it.
        if (viewModel.currentState.playingMessageId == messageId) {
            VoicePlayer.stop()
            viewModel._uiState.update { it.copy(playingMessageId = null) }
            return
        }
        val started = VoicePlayer.play(url) {
            // Ignore a late onFinished from a clip that has since been replaced — only clear
            // the marker if this message is still the one playing.
            viewModel._uiState.update { state ->
                if (state.playingMessageId == messageId) state.copy(playingMessageId = null) else state
            }
        }
        // Only mark the message as playing when the player plays in place.
        if (started && VoicePlayer.playsInline) {
            // If playsInline is false, playback can start without any message being marked as
            // playing.
            viewModel._uiState.update { it.copy(playingMessageId = messageId) }
        }
    }

    override fun makeNotice(text: String) {
        // The text is wrapped in a JSON object under the "prefill" key and passed as the
        // navigation argument.
        val prefill = buildJsonObject { put("prefill", JsonPrimitive(text)) }.toString()
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.NoticeComposerScreen.route, prefill))
    }

    override fun makeHomework(text: String) {
        // Uses the same prefill JSON shape as makeNotice, but sends it to a different screen.
        val prefill = buildJsonObject { put("prefill", JsonPrimitive(text)) }.toString()
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.GiveWorkScreen.route, prefill))
    }

    override fun showReplyWindowDialog(show: Boolean) {
        viewModel._uiState.update { it.copy(showReplyWindowDialog = show) }
    }

    override fun openChatSettings() {
        // Close the quick-replies sheet before leaving for the settings screen.
        viewModel._uiState.update { it.copy(showQuickReplies = false) }
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.ChatSettingsScreen.route))
    }

    override fun setReplyWindow(minutes: Int) {
        // Passes this interactor so applyReplyWindow can call back into it.
        viewModel.viewModelScope.launch { applyReplyWindow(viewModel, minutes, this@ChatToolsInterActorImpl) }
    }
}
