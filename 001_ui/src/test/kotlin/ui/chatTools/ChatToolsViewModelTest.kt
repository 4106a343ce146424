/*
 * Tests an open conversation's tools against StandInSchool, taking repositories and view models
 * from its Koin app. school() signs in and adds the student Asha; groupWithMessage() builds a
 * group with her, syncs the chat list, sends one message and waits for its server id; batchChat()
 * builds a batch with her and that batch's conversation. tools() opens a ChatToolsViewModel with
 * the id as JSON, and until() waits up to 20 s for a matching state. Most tests change something,
 * then open a fresh view model to see it return; the broadcast test wraps repositories by
 * delegation to record recipients.
 */
package ui.chatTools

import data.domain.model.Batch
import data.domain.model.BatchStudentRelation
import data.domain.model.Student
import data.localDb.entity.ChatMessageEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.network.DataState
import data.network.dto.BroadcastResultDto
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.ChatGroupPick
import repository.ChatGroupRepository
import repository.ChatRepository
import repository.ChatToolsRepository
import ui.batch.repository.BatchRepository
import ui.chat.chatDetail.ChatDetailViewModel
import ui.chat.newChat.NewChatViewModel
import ui.chatTools.broadcast.BroadcastMessageViewModel
import ui.chatTools.detail.ChatToolsUiState
import ui.chatTools.detail.ChatToolsViewModel
import ui.student.StandInSchool
import ui.student.repository.StudentRepository
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.StudentSearchItem
import utils.StudentProfile
import utils.newLocalDate
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The tools of an open conversation (pin, polls, report, reply window, quick replies, seen-by) through the view
 * model that the chat screen takes from Koin, against the stand-in; each change comes back when the chat is
 * opened again.
 */
class ChatToolsViewModelTest {
    private val standIn = StandInSchool()
    /**
     * Resolved from standIn.app on first use rather than when the test instance is built.
     */
    private val chat by lazy { standIn.app.get<ChatRepository>() }
    private val toolsRepository by lazy { standIn.app.get<ChatToolsRepository>() }

    @AfterEach
    fun tearDown() = standIn.close()

    /** A signed-in admin with one student, Asha; gives her id. */
    private suspend fun school(): Int {
        standIn.signIn("owner@chattools.example")
        // The student has a null id, so the id returned from the save is the one used.
        return standIn.saved(standIn.network.upsert(Student(
            null, null, "Asha", "", null, null, Gender.Female, "9876543210", "9876543210", null, null, null, null, null,
            null, ActiveCloseStatus.Active, "", lastModified = 1,
        ))).id
    }

    /** A group of the admin and Asha with the admin's message in it, listed as the chat list lists it. */
    private suspend fun groupWithMessage(): Pair<Int, ChatMessageEntity> {
        val asha = school()
        // The group is named "Class" and has one pick, Asha as a "student"; its conversation id is
        // kept.
        val groupId = standIn.saved(standIn.app.get<ChatGroupRepository>().create("Class", listOf(ChatGroupPick("student", asha)))).conversationId
        standIn.saved(chat.fetchConversations())
        chat.sendText(groupId, "Test on Friday")
        // A positive messageId marks the message as stored on the server; single() then requires
        // it to be the group's only message.
        val sent = withTimeout(10_000) { chat.observeMessages(groupId).first { list -> list.any { it.messageId > 0 } } }
        return groupId to sent.single()
    }

    /** The chat of a batch that Asha is in, listed as the chat list lists it. */
    private suspend fun batchChat(asha: Int): Int {
        val batchId = standIn.saved(standIn.network.upsert(Batch(null, 0, "Morning", ActiveCloseStatus.Active, lastModified = 1))).id
        standIn.saved(standIn.network.upsert(BatchStudentRelation(null, batchId, asha, newLocalDate(), null, lastModified = 1)))
        // The chat list is fetched again once the batch's conversation exists, so it is stored
        // locally.
        return standIn.saved(chat.getOrCreateBatchConversation(batchId)).conversationId.also { standIn.saved(chat.fetchConversations()) }
    }

    /**
     * The conversation id is passed as a string inside the JSON argument.
     */
    private fun tools(conversationId: Int) = standIn.get<ChatToolsViewModel>("""{"conversationId":"$conversationId"}""")

    /**
     * Waits on this view model's uiState for a state that passes shown, failing after 20 s.
     */
    private suspend fun ChatToolsViewModel.until(shown: (ChatToolsUiState) -> Boolean) = withTimeout(20_000) { uiState.first(shown) }

    @Test
    fun aSyncedGroupKeepsItsNameInNewChat() = runBlocking {
        val asha = school()
        standIn.saved(standIn.app.get<ChatGroupRepository>().create("Class", listOf(ChatGroupPick("student", asha))))
        chat.syncNow()
        val newChat = standIn.get<NewChatViewModel>()
        // Waits until a contact of type "group" appears, then keeps only the groups; the synced
        // group must keep its name.
        val groups = withTimeout(20_000) { newChat.uiState.first { s -> s.contacts.any { it.userType == "group" } } }.contacts.filter { it.userType == "group" }
        assertEquals(listOf("Class"), groups.map { it.name })
    }

    @Test
    fun aPinnedMessageIsShownAgainOnReopenUntilUnpinned() = runBlocking {
        val (groupId, sent) = groupWithMessage()
        val viewModel = tools(groupId)
        // Waiting for the group type first makes sure the tools have loaded the chat before
        // pinning.
        viewModel.until { it.conversationType == "group" }
        viewModel.interActor.pin(sent.messageId)
        assertEquals("Test on Friday", viewModel.until { it.pinned != null }.pinned!!.textContent)

        val again = tools(groupId)
        // A fresh view model shows the same pinned message, read from the server.
        assertEquals(sent.messageId, again.until { it.pinned != null }.pinned!!.messageId)
        again.interActor.unpin()
        again.until { it.pinned == null }
        // After unpinning, the repository itself reports no pin for the group.
        assertNull(toolsRepository.pinnedOrNull(groupId))
    }

    @Test
    fun aPollIsPostedVotedOnAndClosed() = runBlocking {
        val (groupId, _) = groupWithMessage()
        val open = standIn.get<ChatDetailViewModel>("""{"conversationId":"$groupId"}""")
        // The chat screen is open and showing a stored message before the poll is posted, so the
        // next wait tests live delivery.
        withTimeout(20_000) { open.uiState.first { state -> state.messages.any { it.messageId > 0 } } }
        val viewModel = tools(groupId)
        viewModel.until { it.canCreatePoll }
        viewModel.interActor.createPoll("Trip day?", listOf("Friday", "Saturday"), allowMultiple = false)
        // creatingPoll false with one poll present means the post has finished; single() requires
        // exactly one poll.
        val poll = viewModel.until { it.polls.isNotEmpty() && !it.creatingPoll }.polls.values.single()
        // The poll's message reaches the poster's open chat through the chat sync, without reopening it.
        withTimeout(20_000) { open.uiState.first { state -> state.messages.any { it.messageId == poll.messageId && it.messageType == "poll" } } }
        // Option index 1 is "Saturday". voters holds one name list per option, so the Owner's vote
        // reads as an empty list and then a list of "Owner".
        viewModel.interActor.votePoll(poll, 1)
        val voted = viewModel.until { it.polls[poll.messageId]?.voters == listOf(emptyList(), listOf("Owner")) }.polls.getValue(poll.messageId)
        // Tapping one's own choice again takes the vote back; tapping it once more gives it again.
        viewModel.interActor.votePoll(voted, 1)
        val cleared = viewModel.until { it.polls[poll.messageId]?.voters == listOf(emptyList<String>(), emptyList()) }.polls.getValue(poll.messageId)
        // After the vote is taken back, both counts are 0, no one has voted, and myVotes is empty.
        assertEquals(Triple(listOf(0, 0), 0, emptyList()), Triple(cleared.counts, cleared.voterCount, cleared.myVotes))
        viewModel.interActor.votePoll(cleared, 1)
        viewModel.until { it.polls[poll.messageId]?.voters == listOf(emptyList(), listOf("Owner")) }
        viewModel.interActor.closePoll(poll.pollId)
        // Closing keeps the vote given on the second tap.
        viewModel.until { it.polls[poll.messageId]?.closed == true }

        val again = tools(groupId)
        again.until { it.canCreatePoll }
        // The fresh view model needs refreshPolls to load the closed poll from the server.
        again.interActor.refreshPolls()
        val shown = again.until { it.polls.isNotEmpty() }.polls.getValue(poll.messageId)
        // The poll is closed with counts [0, 1], and myVotes [1] is the admin's choice of option
        // 1.
        assertEquals(Triple(true, listOf(0, 1), listOf(1)), Triple(shown.closed, shown.counts, shown.myVotes))
    }

    @Test
    fun aReportedMessageReachesTheReportedList() = runBlocking {
        val (groupId, sent) = groupWithMessage()
        val viewModel = tools(groupId)
        viewModel.interActor.openReport(sent)
        viewModel.interActor.updateReportReason("Wrong date")
        viewModel.interActor.submitReport()
        // The report has gone through once the report target is cleared.
        viewModel.until { it.reportTarget == null }
        // The repository's reports hold exactly this message with the typed reason.
        assertEquals(listOf(sent.messageId to "Wrong date"), standIn.saved(toolsRepository.reports()).map { it.messageId to it.reason })
    }

    @Test
    fun seenByListsWhoHasNotReadTheMessage() = runBlocking {
        val (groupId, sent) = groupWithMessage()
        val viewModel = tools(groupId)
        viewModel.until { it.canSeeReaders }
        viewModel.interActor.openSeenBy(sent.messageId)
        val seenBy = viewModel.until { it.seenBy != null }.seenBy!!
        // total is 1 because only Asha counts as a reader, not the sender; she has not opened the
        // chat, so she is unread.
        assertEquals(Triple(1, emptyList(), listOf("Asha")), Triple(seenBy.total, seenBy.read.map { it.name }, seenBy.unread.map { it.name }))
    }

    @Test
    fun theGroupsMembersAreOfferedForMentions() = runBlocking {
        val (groupId, _) = groupWithMessage()
        val viewModel = tools(groupId)
        viewModel.until { it.conversationType == "group" }
        viewModel.interActor.ensureMentionCandidates()
        // The candidates are compared as a set, so their order does not matter.
        assertEquals(setOf("Owner", "Asha"), viewModel.until { it.mentionCandidates.isNotEmpty() }.mentionCandidates.map { it.name }.toSet())
    }

    @Test
    fun aBatchChatKeepsItsReplyWindowAndTheQuickRepliesOpen() = runBlocking {
        val batchChat = batchChat(school())
        // The quick reply is saved through the repository before the tools open, so it must come
        // from the server.
        standIn.saved(toolsRepository.saveQuickReply(null, "Fees are due on the 5th"))

        val viewModel = tools(batchChat)
        viewModel.until { it.conversationType == "batch" && it.canSetReplyWindow }
        viewModel.interActor.setReplyWindow(30)
        // The window counts as set once the state shows 30 minutes.
        viewModel.until { it.replyWindow?.minutes == 30 }
        viewModel.interActor.showQuickReplies(true)
        assertEquals(listOf("Fees are due on the 5th"), viewModel.until { it.showQuickReplies }.quickReplies.map { it.text })

        // A fresh view model reads the same 30-minute window back.
        assertEquals(30, tools(batchChat).until { it.replyWindow != null }.replyWindow!!.minutes)
    }

    @Test
    fun aBatchChatOpenedBeforeTheChatListStoredItShowsItsToolsAtOnce() = runBlocking<Unit> {
        val asha = school()
        // The chat list has just synced; the batch's chat is then made from New chat and opened at once.
        standIn.saved(chat.fetchConversations())
        val batchId = standIn.saved(standIn.network.upsert(Batch(null, 0, "Morning", ActiveCloseStatus.Active, lastModified = 1))).id
        standIn.saved(standIn.network.upsert(BatchStudentRelation(null, batchId, asha, newLocalDate(), null, lastModified = 1)))
        val batchChat = standIn.saved(chat.getOrCreateBatchConversation(batchId)).conversationId
        val tools = tools(batchChat)
        // The tools have read their chat while it was not yet stored; the chat screen's fetch then stores it.
        delay(500)
        // Opening the chat screen's view model fetches the chat; the next wait expects the tools
        // already open to pick it up without being reopened.
        standIn.get<ChatDetailViewModel>("""{"conversationId":"$batchChat"}""")
        tools.until { it.conversationType == "batch" && it.canCreatePoll }
    }

    @Test
    fun aStudentCannotReplyOnceTheBatchsReplyWindowHasPassed() = runBlocking {
        val asha = school()
        val batchChat = batchChat(asha)
        // The institute has not written in the chat yet, so a 30-minute window after its last message is long past.
        standIn.saved(toolsRepository.setReplyWindow(batchChat, 30))
        // Set outside the chat screen, the window reaches the chat's stored extras with the next chat sync.
        chat.syncNow()
        // For the admin, replies stay open even after the window has passed.
        assertFalse(tools(batchChat).until { it.replyWindow != null }.repliesClosed)

        val pref = standIn.school.sharePref
        // The same pref now holds Asha as a student, copying the institute code and admin id from
        // the admin session.
        pref.loginAsStudent(StudentProfile(asha, "Asha", "9876543210", instituteCode = pref.instituteCode!!, instituteName = "Bright Academy", adminId = pref.adminId!!, password = ""))
        standIn.saved(chat.fetchConversations())
        // As the student, replies are closed because the 30 minutes after the institute's last
        // message have long passed.
        assertTrue(tools(batchChat).until { it.replyWindow != null }.repliesClosed)
    }

    @Test
    fun aBroadcastToMoreThan500StudentsReachesEveryOne() = runBlocking<Unit> {
        standIn.signIn("owner@broadcast.example")
        // 501 students, one more than 500, each in batch 1 "Morning" and each with a phone.
        val students = (1..501).map { id ->
            StudentSearchItem(
                studentId = id, status = ActiveCloseStatus.Active, pic = null, name = "Student $id", dob = "", gender = Gender.Female,
                rollNumber = id, mobileT = "9876543210", mobileW = "9876543210",
                assignedBatchStudentSearchItem = listOf(AssignedBatchStudentSearchItem(1, id, "Morning", newLocalDate(), null)),
            )
        }
        val sentTo = mutableListOf<Int>()
        // All other calls go to the real repository; broadcast records every id it is given and
        // reports them all as sent.
        val broadcasts = object : ChatToolsRepository by toolsRepository {
            override fun broadcast(studentIds: List<Int>, template: String): Flow<DataState<BroadcastResultDto>> {
                sentTo += studentIds
                return flowOf(DataState.success(BroadcastResultDto(sent = studentIds.size)))
            }
        }
        val lists = object : StudentRepository by standIn.app.get<StudentRepository>() {
            // The student list is fixed to the 501 students built above.
            override fun collectAllStudentsList(): Flow<List<StudentSearchItem>> = flowOf(students)
        }
        val broadcast = standIn.running(BroadcastMessageViewModel(
            broadcasts, lists, standIn.app.get<BatchRepository>(), standIn.school.navigator, standIn.school.sharePref,
        ))
        // The wait expects all 501 to be selected without any interactor call.
        withTimeout(10_000) { broadcast.uiState.first { it.selectedIds.size == 501 } }
        broadcast.interActor.updateTemplate("School is closed on Monday")
        broadcast.interActor.send()
        // The screen navigating away is taken as the sign that sending has finished.
        withTimeout(10_000) { standIn.school.navigator.navigation.first() }
        // Sorting ignores order and batching, and a duplicate id would make the list longer, so
        // each student must be sent to exactly once.
        assertEquals((1..501).toList(), sentTo.sorted())
    }
}

