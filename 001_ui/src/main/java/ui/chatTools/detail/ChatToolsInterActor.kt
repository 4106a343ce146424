/*
 * Declares the chat tool actions an implementer must handle: refreshing, pinning, quick replies,
 * reports, voice recording and playback, notices, homework, reply windows, chat settings,
 * mentions, polls and seen-by lists. Every method returns Unit, so results must come back through
 * state or callbacks outside this interface.
 */
package ui.chatTools.detail

import data.localDb.entity.ChatMessageEntity
import data.network.dto.ChatPollDto

interface ChatToolsInterActor {
    fun refresh()
    fun refreshReplyWindow()
    fun pin(messageId: Long)
    fun unpin()
    fun showQuickReplies(show: Boolean)
    fun openReport(message: ChatMessageEntity?)
    fun updateReportReason(reason: String)
    fun submitReport()
    fun startRecording()
    fun stopRecordingAndSend()
    fun cancelRecording()
    fun toggleVoice(messageId: Long, url: String)
    fun makeNotice(text: String)
    fun makeHomework(text: String)
    fun showReplyWindowDialog(show: Boolean)
    fun setReplyWindow(minutes: Int)
    fun openChatSettings()
    fun ensureMentionCandidates()
    fun refreshPolls()
    fun showPollComposer(show: Boolean)
    fun createPoll(question: String, options: List<String>, allowMultiple: Boolean)
    fun votePoll(poll: ChatPollDto, optionIndex: Int)
    fun closePoll(pollId: Int)
    fun showPollVoters(poll: ChatPollDto?)
    fun openSeenBy(messageId: Long?)
}
