/*
 * Builds fixed sample data and turns real app screens into release screenshots, one renderToFile
 * call per shot. Each group function (chat, awards, notices, doubts, question papers, homework)
 * passes renderToFile a file name, the folder constant G, an optional height and theme, and a
 * composable lambda. The lambda feeds a hand-built UiState and fakeInterActor() into the screen
 * composable. Every timestamp is an offset from `now`, which is read once, so relative ages agree
 * across all shots of one run. Fixtures such as batches, conversations, groupMessages, poll and
 * doubts are shared between shots, and their ids point at each other. releaseScreenshots runs the
 * groups in a fixed order.
 */
package screenshot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import data.domain.model.Announcement
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.HomeWorkModel
import data.localDb.entity.ChatMessageEntity
import data.localDb.entity.ConversationEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.HomeWorkStatus
import data.network.dto.AwardBadgeDto
import data.network.dto.ChatPersonDto
import data.network.dto.ChatPollDto
import data.network.dto.ChatReportDto
import data.network.dto.DoubtDto
import data.network.dto.NoticeDetailDto
import data.network.dto.NoticeFields
import data.network.dto.OfficeHoursViewDto
import data.network.dto.NoticeAudienceStudentDto
import data.network.dto.OfficeHoursDto
import data.network.dto.PinnedMessageDto
import data.network.dto.QuestionPaperDto
import data.network.dto.QuickReplyDto
import data.network.dto.ReplyInfoDto
import data.network.dto.ScheduledNoticeDto
import data.network.dto.SeenByDto
import data.network.dto.StudentAwardGroupDto
import data.network.dto.StudentAwardItemDto
import data.network.dto.StudentAwardsDto
import data.network.dto.WaitingChatDto

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate

import repository.ChatConversationExtras

import ui.awards.manage.AwardBadgesScreen
import ui.awards.manage.AwardBadgesUiState
import ui.awards.studentAwards.StudentAwardsScreen
import ui.awards.studentAwards.StudentAwardsUiState
import ui.chat.chatDetail.ChatDetailScreen
import ui.chat.chatDetail.ChatDetailUiState
import ui.chat.chatList.ChatListContent
import ui.chat.chatList.ChatListUiState
import ui.chatTools.broadcast.BroadcastMessageScreen
import ui.chatTools.broadcast.BroadcastMessageUiState
import ui.chatTools.broadcast.BroadcastStudent
import ui.chatTools.detail.ChatToolsUiState
import ui.chatTools.reports.ReportedMessagesScreen
import ui.chatTools.reports.ReportedMessagesUiState
import ui.chatTools.settings.ChatSettingsScreen
import ui.chatTools.settings.ChatSettingsUiState
import ui.chatTools.waiting.WaitingInboxScreen
import ui.chatTools.waiting.WaitingInboxUiState
import ui.doubts.DoubtsInboxScreen
import ui.doubts.DoubtsInboxUiState
import ui.doubts.StudentDoubtsScreen
import ui.doubts.StudentDoubtsUiState
import ui.homework.markHomeWork.model.HomeWorkDetailItem
import ui.notices.common.NoticeCategory
import ui.notices.common.NoticeStudentActions
import ui.notices.common.SmartNoticeCard
import ui.notices.common.buildNoticeMessage
import ui.notices.common.rememberNoticeTexts
import ui.notices.composer.NoticeComposerScreen
import ui.notices.composer.NoticeComposerUiState
import ui.notices.composer.PaperRow
import ui.notices.composer.composerTitle
import ui.notices.composer.foldFields
import ui.notices.responses.NoticeResponsesScreen
import ui.notices.responses.NoticeResponsesUiState
import ui.notices.scheduled.ScheduledNoticesScreen
import ui.notices.scheduled.ScheduledNoticesUiState
import ui.questionPapers.QuestionPapersScreen
import ui.questionPapers.QuestionPapersUiState
import ui.theme.LorrizaAppTheme
import ui.work.CheckHomeworkScreen
import ui.work.CheckHomeworkUiState

/**
 * Every renderToFile call in this document passes this value as its second argument, so all shots
 * share it.
 */
private const val G = "release314"

/**
 * This is read once, when the file's top-level properties are first initialised. Every fixture
 * subtracts from it or adds to it, so the spacing between items stays the same from run to run
 * while the absolute times move.
 */
private val now: Long = Clock.System.now().epochSeconds
// Time units: epoch seconds.
private const val MIN = 60L
/**
 * HOUR is 60 * MIN. For example, 2 * HOUR = 7200, which is the offset the exam notice card uses.
 */
private const val HOUR = 3600L
/**
 * DAY is 24 * HOUR. For example, 3 * DAY = 259200, the age of conversation 6 and of the resolved
 * report.
 */
private const val DAY = 86400L

/**
 * batchImage cycles through 0..7. Ids 1 to 3 give 1 to 3, and id 8 would give 0.
 */
private fun batch(id: Int, name: String) = BatchListItem(
    batchId = id, batchImage = (id % 8), batchName = name,
    batchStatus = ActiveCloseStatus.Active, active = 24, close = 0,
)

/**
 * Ids 1 to 3 here are the same ids used as batchId by the conversations, the doubts and the exam
 * notice's selectedBatchIds. If an id changes here, those references must change with it. The
 * notice composers, the broadcast screen and the doubts inbox all take this same list.
 */
private val batches = listOf(
    batch(1, "Std 10 - Morning"),
    batch(2, "Std 10 - Evening"),
    batch(3, "Std 12 Science"),
)

/**
 * Direct conversations fill otherUserType, otherUserId (reusing the conversation id) and
 * otherUserName, and leave batchName null. Batch conversations do the opposite. With ago = 4 * MIN,
 * lastMessageAt and lastModified are both now - 240.
 */
private fun conv(
    id: Int, type: String, name: String, last: String, ago: Long, unread: Int = 0, batchId: Int? = null,
) = ConversationEntity(
    conversationId = id, adminId = 1, conversationType = type,
    otherUserType = if (type == "direct") "student" else null,
    otherUserId = if (type == "direct") id else null,
    otherUserName = if (type == "direct") name else null, otherUserPic = null,
    batchId = batchId, batchName = if (type == "batch") name else null,
    lastMessageText = last, lastMessageAt = now - ago, unreadCount = unread,
    isDeleted = false, lastModified = now - ago,
)

/**
 * The list is ordered newest first, with ago growing from 4 minutes to 3 days. Only conversations
 * 1 and 2 carry unread counts (3 and 1). Batch entries pass a batchId that matches the batches
 * list: 1, 3 and 2 for Morning, Science and Evening.
 */
private val conversations = listOf(
    conv(
        1, "batch", "Std 10 - Morning",
        "Tomorrow's test is on chapter 4 and 5", 4 * MIN, unread = 3, batchId = 1,
    ),
    conv(2, "direct", "Aarav Patel", "Sir, I missed today's class. Can you share the notes?", 22 * MIN, unread = 1),
    conv(3, "batch", "Std 12 Science", "📊 Poll: Extra class on Sunday?", 2 * HOUR, batchId = 3),
    conv(4, "direct", "Diya Sharma", "Thank you ma'am 🙏", 5 * HOUR),
    conv(5, "direct", "Mohammed Irfan Shaikh", "Photo", 1 * DAY),
    conv(6, "batch", "Std 10 - Evening", "Fees for October are due on 10th", 3 * DAY, batchId = 2),
)

/**
 * The map is keyed by conversationId. Conversations 2 and 5 have no entry, so the list also shows
 * rows without extras. Entry 6 gives no lastSenderName, and entry 4 gives no member counts.
 */
private val listExtras: Map<Int, ChatConversationExtras> = mapOf(
    1 to ChatConversationExtras(
        lastSenderType = "staff", lastSenderId = 7, lastSenderName = "Neha Joshi",
        studentCount = 32, teacherCount = 3,
    ),
    3 to ChatConversationExtras(lastSenderType = "admin",
        lastSenderId = 1, lastSenderName = "You", studentCount = 18, teacherCount = 2),
    4 to ChatConversationExtras(lastSenderType = "student", lastSenderId = 4,
        lastSenderName = "Diya Sharma"),
    6 to ChatConversationExtras(lastSenderType = "admin", lastSenderId = 1, studentCount = 27, teacherCount = 2),
)

/**
 * myUserId = 1 and myUserType "admin" match the lastSenderId 1 / "admin" extras of conversations 3
 * and 6, and also the senderId of the admin messages.
 */
private fun chatList(dark: Boolean = false) = ChatListUiState(
    conversations = conversations,
    canStartChat = true, toolsEnabled = true,
    waitingCount = 4, isAdmin = true,
    convExtras = listExtras, extrasEnabled = true,
    myUserType = "admin", myUserId = 1,
)

/**
 * Listed oldest first: ago drops from 180 min to 4 min. Message 103 replies to 102, and 104 is a
 * file message with null text. The two read = false messages match unreadAtOpen = 2 in chatDetail.
 */
private val groupMessages = listOf(
    msg(
        101, "admin", 1, "You", "Good morning everyone. Tomorrow's test is on chapter 4 and 5 — " +
            "Motion and Force.", 3 * HOUR,
    ),
    msg(102, "student", 11, "Aarav Patel", "Sir, will numericals from the exercise be included?", 160 * MIN),
    msg(103, "staff", 7, "Neha Joshi", "Yes, all the solved examples and exercise 4.2. Revise the " +
        "formula sheet.", 150 * MIN, replyTo = 102),
    msg(104, "staff", 7, "Neha Joshi", null, 149 * MIN, type = "file"),
    msg(105, "admin", 1, "You", "Extra class on Sunday?", 50 * MIN),
    msg(106, "student", 12, "Diya Sharma", "Thank you ma'am 🙏", 20 * MIN, read = false),
    msg(107, "student", 13, "Mohammed Irfan Shaikh", "Can we get the answer key after the test?", 4 * MIN,
        read = false),
)

/**
 * lastModified is copied from sentAt. For example, ago = 3 * HOUR gives now - 10800 for both.
 */
private fun msg(
    id: Long, senderType: String, senderId: Int, name: String, text: String?, ago: Long,
    type: String = "text", replyTo: Long? = null, read: Boolean = true,
) = ChatMessageEntity(
    messageId = id, conversationId = 1, senderType = senderType, senderId = senderId, messageType = type,
    textContent = text,
    attachmentUrl = null,
    attachmentName = if (type == "file") "Chapter-4-Motion.pdf" else null,
    attachmentSize = if (type == "file") 1_400_000L else null,
    attachmentMimeType = if (type == "file") "application/pdf" else null,
    attachmentThumbUrl = null,
    replyToMessageId = replyTo, senderName = name, senderPic = null, senderGender = null,
    sentAt = now - ago, isRead = read, lastModified = now - ago,
)

/**
 * options, counts and voters are parallel lists with one entry per option. The counts add up to
 * voterCount: 14 + 6 + 3 = 23. messageId 105 points at the message with the same question in
 * groupMessages, and chatTools keys the poll by 105L too.
 */
private val poll = ChatPollDto(
    pollId = 1, messageId = 105, question = "Extra class on Sunday?",
    options = listOf("Yes, 10 AM", "Yes, 4 PM", "No"),
    createdByType = "admin", createdById = 1,
    counts = listOf(14, 6, 3), voterCount = 23,
    myVotes = emptyList(),
    voters = listOf(
        listOf("Aarav Patel", "Diya Sharma"),
        listOf("Riya Mehta"),
        listOf("Kabir Singh"),
    ),
)

/**
 * student flips both chatAdminOnly and isCurrentUserStudent, so one fixture yields the admin and
 * student views.
 */
private fun chatDetail(student: Boolean = false): ChatDetailUiState = ChatDetailUiState(
    conversationId = 1, conversationType = "batch", otherUserName = "Std 10 - Morning",
    messages = groupMessages,
    chatAdminOnly = student, isCurrentUserStudent = student, isAdmin = !student,
    extrasEnabled = true, unreadAtOpen = 2, unreadAnchorId = 106, memberLine = "32 students · 3 teachers",
)

/**
 * student turns the institute tools off, and is the only case with replyInfo.
 */
private fun chatTools(student: Boolean = false): ChatToolsUiState = ChatToolsUiState(
    toolsEnabled = true,
    isInstitute = !student, isStudent = student,
    conversationType = "batch", otherName = "Std 10 - Morning",
    pinned = PinnedMessageDto(messageId = 101, textContent = "Tomorrow's test is on chapter 4 and 5 — Motion and Force."),
    replyInfo = if (student) ReplyInfoDto(OfficeHoursViewDto(960, 1200, "1111110",
        "We reply between 4 and 8 PM", false), 35) else null,
    polls = mapOf(105L to poll),
)

/**
 * Only the chat list and the admin group view are rendered in both themes. The other chat shots
 * are light only.
 */
private fun chatScreenshots() {
    // Light comes first, with an empty suffix. This yields, for example, "01_ChatList" and then
    // "01_ChatListDark".
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "Dark" else ""
        // chatList() is called without arguments in both passes, so its state is the same for the
        // light and the dark shot; only darkTheme changes.
        renderToFile("01_ChatList$sfx", G, darkTheme = dark) { RenderChatList(chatList()) }
        // Explicitly false, so the admin group view gets the admin tools through
        // RenderChatDetail's default.
        renderToFile("02_ChatGroupAdmin$sfx", G, heightDp = 1100, darkTheme = dark) { RenderChatDetail(chatDetail(false)) }
    }
    // chatDetail(true) sets isCurrentUserStudent. RenderChatDetail's default then builds the
    // student tools, which include replyInfo.
    renderToFile("03_ChatGroupStudent", G, heightDp = 1100) { RenderChatDetail(chatDetail(true)) }
    // This and the next four shots reuse the admin group state and only toggle one flag on the
    // detail or the tools.
    renderToFile("04_ChatPollVoters", G, heightDp = 1100) { RenderPollVoters() }
    renderToFile("05_ChatSeenBy", G, heightDp = 1100) { RenderSeenBy() }
    renderToFile("06_ChatSearch", G, heightDp = 1100) { RenderChatSearch() }
    renderToFile("07_ChatInfo", G, heightDp = 1100) { RenderChatInfo() }
    renderToFile("08_ChatPollComposer", G, heightDp = 1100) { RenderPollComposer() }
    // Uses the default height, as do the chat list and the reported messages shot.
    renderToFile("10_WaitingInbox", G) { RenderWaitingInbox() }
    // At 1200, this is the tallest chat-group height.
    renderToFile("11_ChatSettings", G, heightDp = 1200) { RenderChatSettings() }
    // The state is built inside RenderReportedMessages, so each render makes a fresh state.
    renderToFile("12_ReportedMessages", G) { RenderReportedMessages() }
    // Students 11 to 14 here are the same ids used for those names in the chat fixtures.
    renderToFile("13_BroadcastMessage", G, heightDp = 1100) { RenderBroadcast() }
}

// ───────────────────── Awards ────────────────────────────────────────────────
private fun awardScreenshots() {
    // The final number decreases down the list and ends at 0 for "Test Topper", so the screen
    // shows a zero value next to non-zero ones.
    val badges = listOf(
        AwardBadgeDto(1, 1, "Star Performer", 42),
        AwardBadgeDto(2, 2, "Perfect Attendance", 18),
        AwardBadgeDto(3, 3, "Homework Hero", 27),
        AwardBadgeDto(4, 4, "Most Improved", 9),
        AwardBadgeDto(5, 5, "Helping Hand", 5),
        AwardBadgeDto(6, 6, "Test Topper", 0),
    )
    // Renders "20_AwardBadges" and "20_AwardBadgesDark" from the same badge list.
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "Dark" else ""
        // A new state is built inside each lambda, so the two theme passes do not share an
        // instance.
        renderToFile("20_AwardBadges$sfx", G, darkTheme = dark) {
            // canAdd and canRemove are both true, so the shot shows the state with both flags on.
            val state = AwardBadgesUiState(
                isLoading = false, badges = badges, canAdd = true, canRemove = true,
            )
            AwardBadgesScreen(state, fakeInterActor())
        }
    }
    // The same badges as the list shot, plus showEditor = true and an instituteType, so the editor
    // draws over the full list.
    renderToFile("21_AwardBadgeEditor", G) {
        val state = AwardBadgesUiState(
            isLoading = false, badges = badges, canAdd = true, canRemove = true,
            instituteType = "coaching", showEditor = true,
        )
        AwardBadgesScreen(state, fakeInterActor())
    }
    // Same flags as the list shot with an empty badges list, so only emptiness differs.
    renderToFile("22_AwardBadgesEmpty", G) {
        AwardBadgesScreen(AwardBadgesUiState(isLoading = false, badges = emptyList(), canAdd = true, canRemove = true), fakeInterActor())
    }

    // The group counts are 3, 2 and 2, which equal the lengths of their item lists and add up to
    // the leading 7. Each group's date string equals its first item's awardedOn, and the items
    // within a group are ordered newest first.
    val awards = StudentAwardsDto(
        7, listOf(
            StudentAwardGroupDto(
                1, 1, "Star Performer", 3, "2026-10-04", listOf(
                    StudentAwardItemDto(studentAwardId = 1, awardedOn = "2026-10-04", note = "Scored 48/50 in the Motion test", givenByName = "Neha Joshi"),
                    StudentAwardItemDto(studentAwardId = 2, awardedOn = "2026-09-12", note = null, givenByName = "Admin"),
                    StudentAwardItemDto(studentAwardId = 3, awardedOn = "2026-08-20", note = "Best project", givenByName = "Rahul Desai"),
                ),
            ),
            StudentAwardGroupDto(
                2, 2, "Perfect Attendance", 2, "2026-09-30", listOf(
                    StudentAwardItemDto(studentAwardId = 4, awardedOn = "2026-09-30"),
                    StudentAwardItemDto(studentAwardId = 5, awardedOn = "2026-08-31"),
                ),
            ),
            StudentAwardGroupDto(
                3, 3, "Homework Hero", 2, "2026-09-18", listOf(
                    StudentAwardItemDto(studentAwardId = 6, awardedOn = "2026-09-18"),
                    StudentAwardItemDto(studentAwardId = 7, awardedOn = "2026-07-10"),
                ),
            ),
        ),
    )
    // Both themes use heightDp = 1000 for the three award groups.
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "Dark" else ""
        renderToFile("23_StudentAwards$sfx", G, heightDp = 1000, darkTheme = dark) {
            // isLoading is false, so the shot shows the loaded state with the awards.
            val state = StudentAwardsUiState(studentName = "Aarav Patel", isLoading = false, awards = awards)
            StudentAwardsScreen(state, fakeInterActor())
        }
    }
    // Keeps the leading 7 but passes no groups, so only the empty group list differs from the
    // filled shot.
    renderToFile("24_StudentAwardsEmpty", G) {
        StudentAwardsScreen(
            StudentAwardsUiState(
                studentName = "Aarav Patel", isLoading = false,
                awards = StudentAwardsDto(7, emptyList()),
            ),
            fakeInterActor(),
        )
    }
}

// ───────────────────── Notices & Exams ────────────────────────────────────────
private fun noticeScreenshots() {
    // This and the two composer shots share the batches list, so they show the same audience
    // choices.
    renderToFile("30_NoticeTypePicker", G, heightDp = 1000) { RenderNoticeTypePicker() }

    // EVENT falls into RenderNoticeComposer's else branch.
    renderToFile("31_NoticeEvent", G, heightDp = 1600) { RenderNoticeComposer(NoticeCategory.EVENT) }
    // HOLIDAY is the one category RenderNoticeComposer matches explicitly.
    renderToFile("32_NoticeHoliday", G, heightDp = 1600) { RenderNoticeComposer(NoticeCategory.HOLIDAY) }
    // Uses the URGENT category with scheduleEnabled, built in RenderNoticeUrgentSchedule.
    renderToFile("33_NoticeUrgentScheduled", G, heightDp = 1600) { RenderNoticeUrgentSchedule() }

    // Exam flow: audience + timetable + preview, then the styled parent-side card.
    val examState = NoticeComposerUiState(
        category = NoticeCategory.EXAM,
        fields = NoticeFields(
            examName = "Unit Test 2",
            syllabus = "Maths: Ch 1–4 · Science: Ch 1–3 · English: Grammar + Lesson 1–5",
        ),
        papers = listOf(
            PaperRow("12/10/2026", "Maths", "09:00", "50"),
            PaperRow("14/10/2026", "Science", "09:00", "50"),
            PaperRow("16/10/2026", "English", "09:00", "40"),
        ),
        batchList = batches,
        selectedBatchIds = listOf(1),
    )
    // Shot 36 is rendered before 37 and before 34 and 35, because the file names come from the
    // strings here, not from call order.
    renderToFile("36_NoticeExam", G, heightDp = 1500) { NoticeComposerScreen(examState, fakeInterActor()) }
    // Builds the parent card from the same examState as shot 36, so the composer and the card show
    // the same exam name, syllabus and papers.
    renderToFile("37_NoticeExamParent", G, heightDp = 560) {
        // Called inside the render lambda, which is a composition, so the texts are available to
        // both composerTitle and buildNoticeMessage below.
        val texts = rememberNoticeTexts()
        // The same folded fields go into both buildNoticeMessage and NoticeDetailDto, so the
        // card's message and its detail agree.
        val fields = foldFields(examState)
        // The card is wrapped in a themed background with 12 dp padding and rendered at heightDp =
        // 560, far shorter than the composer shots.
        Column(Modifier.fillMaxSize().background(LorrizaAppTheme.colors.background).padding(12.dp)) {
            // targetBatchIds "[1]" mirrors selectedBatchIds = listOf(1) in examState. createdAt is
            // 7200 seconds before now.
            SmartNoticeCard(
                item = Announcement(1, 0, composerTitle(examState, texts),
                    buildNoticeMessage(NoticeCategory.EXAM, fields, texts),
                    targetType = "batch", targetBatchIds = "[1]", createdAt = now - 2 * HOUR, isActive = true,
                    lastModified = now - 2 * HOUR),
                detail = NoticeDetailDto(1, NoticeCategory.EXAM.key, fields),
                actions = NoticeStudentActions(null, false, {}, {}, null, {}),
                onCtaClick = {},
            )
        }
    }

    // Responses + scheduled notices.
    renderToFile("34_NoticeResponses", G, heightDp = 1000) { RenderNoticeResponses() }
    // The state is built in RenderScheduledNotices from offsets around now.
    renderToFile("35_ScheduledNotices", G) { RenderScheduledNotices() }
}

// ───────────────────── Doubts ──────────────────────────────────────────────────
private val doubts = listOf(
    DoubtDto(doubtId = 1, batchId = 1, batchName = "Std 10 - Morning", studentId = 11, studentName = "Aarav Patel",
        subject = "Physics",
        question = "Why does a ball thrown upwards have zero velocity at the top but still has acceleration?",
        createdAt = now - 40 * MIN),
    DoubtDto(doubtId = 2, batchId = 3, batchName = "Std 12 Science", studentId = 16, studentName = "Ananya Venkataraman Iyer",
        subject = "Chemistry",
        question = "How to identify the chiral carbon quickly?", imageFileId = "img1",
        createdAt = now - 5 * HOUR),
    DoubtDto(doubtId = 3, batchId = 1, batchName = "Std 10 - Morning", studentId = 12, studentName = "Diya Sharma",
        subject = "Maths",
        question = "Exercise 4.2 question 7 — I get 12 but the answer says 15.",
        status = "solved", answer = "You missed the negative root. Check the second step again; the answer is 15.",
        answeredByName = "Neha Joshi", answeredAt = now - 1 * DAY, createdAt = now - 2 * DAY),
)

/**
 * Only the inbox gets a dark variant. The answering view and both student views are light only.
 */
private fun doubtScreenshots() {
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "Dark" else ""
        // Renders "40_DoubtsInbox" and "40_DoubtsInboxDark" with no status filter.
        renderToFile("40_DoubtsInbox$sfx", G, darkTheme = dark) { RenderDoubtsInbox() }
    }
    // Opens the answer editor on doubts[0] with a prefilled answer.
    renderToFile("41_DoubtAnswering", G) { RenderDoubtAnswering() }
    // The student list holds the open doubts[0] and the solved doubts[2], both from batch 1.
    renderToFile("42_StudentDoubts", G) { RenderStudentDoubts() }
    // The ask form over a list that keeps only the solved doubt.
    renderToFile("43_StudentAskDoubt", G) { RenderStudentAskDoubt() }
}

// ───────────────────── Question papers ─────────────────────────────────────────
private fun questionPaperScreenshots() {
    // QuestionPaperDto rows are built in RenderQuestionPapers.
    renderToFile("50_QuestionPapers", G) { RenderQuestionPapers() }
    // Only isLoading is set, so every other field of the state keeps its default, which gives the
    // empty shot.
    renderToFile("51_QuestionPapersEmpty", G) {
        QuestionPapersScreen(QuestionPapersUiState(isLoading = false), fakeInterActor())
    }
}

// ───────────────────── Homework submissions tracker ───────────────────────────
private fun homeworkScreenshots() {
    // The date is fixed, not derived from now, so homework dates stay the same between runs.
    val day = LocalDate(2026, 10, 12)
    val info = "Maths: Exercise 4.2, Q1–10 in the notebook."
    // There are twelve names, and their list order becomes the student order and ids 1 to 12
    // below.
    val names = listOf(
        "Aarav Patel", "Diya Sharma", "Mohammed Irfan Shaikh", "Riya Mehta", "Kabir Singh",
        "Ananya Iyer", "Vivaan Joshi", "Saanvi Desai", "Arjun Nair", "Ishita Verma",
        "Yash Chauhan", "Meera Pillai",
    )
    // i + 1 fills several id fields, so the first name gets 1 and the last gets 12.
    val items = names.mapIndexed { i, n ->
        // Two students are marked not submitted; the rest stay assigned.
        HomeWorkDetailItem(
            i + 1, 1, 1, i + 1, "", n, i + 1, i + 1, "Std 10 - Morning", info, day,
            when (i) {
                // Index 2 is "Mohammed Irfan Shaikh" and index 7 is "Saanvi Desai".
                2, 7 -> HomeWorkStatus.NotSubmitted
                else -> HomeWorkStatus.Assigned
            },
            null, null,
        )
    }
    // submittedCount 2 and assignedCount 10 add up to the 12 items, the same split as the two
    // NotSubmitted and ten Assigned statuses above.
    renderToFile("60_HomeworkMarkRemaining", G, heightDp = 1000) {
        // dueDate is the day after day.
        val model = HomeWorkModel(
            1, 1, "Std 10 - Morning", 1, info, day,
            dueDate = LocalDate(2026, 10, 13), subjectName = "Maths",
            submittedCount = 2, assignedCount = 10,
        )
        // isLoading and isSaving are both false, so the shot shows the list ready for marking.
        val state = CheckHomeworkUiState(1, model, items, isLoading = false, isSaving = false)
        CheckHomeworkScreen(state, fakeInterActor())
    }
}

// ───────────────────── The screens each shot renders ───────────────────────────
@Composable
private fun RenderChatList(state: ChatListUiState) = ChatListContent(state, fakeInterActor())

/**
 * tools defaults from the detail state's isCurrentUserStudent, so a student detail gets student
 * tools unless a caller passes its own. The detail and the tools each get their own
 * fakeInterActor().
 */
@Composable
private fun RenderChatDetail(state: ChatDetailUiState, tools: ChatToolsUiState = chatTools(state.isCurrentUserStudent)) =
    ChatDetailScreen(state, fakeInterActor(), tools, fakeInterActor())

/** The shared poll's voters are open. */
@Composable
private fun RenderPollVoters() = RenderChatDetail(chatDetail(), chatTools().copy(pollVotersFor = poll))

/**
 * Seen-by data attached to message 101L. The two person lists differ in size (three and two) and
 * mix "student" and "staff" entries.
 */
@Composable
private fun RenderSeenBy() = RenderChatDetail(
    chatDetail(),
    chatTools().copy(
        seenByMessageId = 101L,
        seenBy = SeenByDto(
            32,
            listOf(
                ChatPersonDto("student", 11, "Aarav Patel"),
                ChatPersonDto("student", 12, "Diya Sharma"),
                ChatPersonDto("staff", 7, "Neha Joshi"),
            ),
            listOf(
                ChatPersonDto("student", 13, "Mohammed Irfan Shaikh"),
                ChatPersonDto("student", 14, "Riya Mehta"),
            ),
        ),
    ),
)

/**
 * The query "test" appears in messages 101 and 107 of groupMessages and in none of the others.
 */
@Composable
private fun RenderChatSearch() = RenderChatDetail(chatDetail().copy(isSearching = true, searchQuery = "test"))

/**
 * With showChatInfo set, the memberLine from chatDetail ("32 students · 3 teachers") is available
 * to the info view.
 */
@Composable
private fun RenderChatInfo() = RenderChatDetail(chatDetail().copy(showChatInfo = true))

/**
 * The composer opens over the admin group, and the existing poll 105 stays in tools.polls.
 */
@Composable
private fun RenderPollComposer() = RenderChatDetail(chatDetail(), chatTools().copy(showPollComposer = true))

/**
 * Each waiting chat covers a different case. The first has waitingSince equal to lastAt. The
 * second has waitingSince before its last message and three waiting messages. The third has no
 * text, only an "image" type, and the largest age.
 */
@Composable
private fun RenderWaitingInbox() = WaitingInboxScreen(
    WaitingInboxUiState(
        false,
        listOf(
            WaitingChatDto(
                2, 11, "Aarav Patel",
                assignedName = "Neha Joshi",
                lastText = "Sir, I missed today's class. Can you share the notes?",
                lastAt = now - 22 * MIN,
                waitingSince = now - 22 * MIN,
            ),
            WaitingChatDto(
                8, 15, "Kabir Singh",
                assignedName = "You",
                lastText = "When is the next fee due?",
                lastAt = now - 5 * HOUR,
                waitingSince = now - 6 * HOUR,
                waitingCount = 3,
            ),
            WaitingChatDto(
                9, 16, "Ananya Venkataraman Iyer",
                assignedName = "Rahul Desai",
                messageType = "image",
                lastAt = now - 2 * DAY,
                waitingSince = now - 2 * DAY,
            ),
        ),
        true,
    ),
    fakeInterActor(),
)

/**
 * Office hours are passed as true plus an away message, and there are three quick replies with ids
 * 1 to 3.
 */
@Composable
private fun RenderChatSettings() = ChatSettingsScreen(
    ChatSettingsUiState(
        OfficeHoursDto(true, awayMessage = "We reply between 4 and 8 PM. For urgent matters call the office."),
        replies = listOf(
            QuickReplyDto(1, "Noted, thank you."),
            QuickReplyDto(2, "Please check the notes shared in the batch group."),
            QuickReplyDto(3, "Fees can be paid online from the Fees tab."),
        ),
    ),
    fakeInterActor(),
)

/**
 * One fully filled report next to a sparse "resolved" image report with no reason, text or batch
 * name.
 */
@Composable
private fun RenderReportedMessages() = ReportedMessagesScreen(
    ReportedMessagesUiState(
        false,
        listOf(
            ChatReportDto(
                1, 1, 201L, "Rude language",
                createdAt = now - HOUR,
                textContent = "This is a stupid question",
                sentAt = now - 2 * HOUR,
                senderName = "Kabir Singh", senderType = "student",
                reporterName = "Neha Joshi", reporterType = "staff",
                conversationType = "batch", batchName = "Std 10 - Morning",
            ),
            ChatReportDto(
                2, 4, 202L, null, "resolved", now - 3 * DAY,
                messageType = "image",
                sentAt = now - 3 * DAY,
                senderName = "Unknown sender", senderType = "student",
                reporterName = "Diya Sharma", reporterType = "student",
            ),
        ),
    ),
    fakeInterActor(),
)

/**
 * The selection {11, 12, 13} leaves out 14, the only student without a father's name. The message
 * keeps its {parent} and {student} placeholders unexpanded.
 */
@Composable
private fun RenderBroadcast() = BroadcastMessageScreen(
    BroadcastMessageUiState(
        batches,
        1,
        listOf(
            BroadcastStudent(11, "Aarav Patel", "Ramesh Patel", setOf(1), "Std 10 - Morning"),
            BroadcastStudent(12, "Diya Sharma", "Vikas Sharma", setOf(1), "Std 10 - Morning"),
            BroadcastStudent(13, "Mohammed Irfan Shaikh", "Irfan Shaikh", setOf(1), "Std 10 - Morning"),
            BroadcastStudent(14, "Riya Mehta", null, setOf(1), "Std 10 - Morning"),
        ),
        setOf(11, 12, 13),
        "Dear {parent}, {student} was absent today. Please make sure they revise chapter 4.",
    ),
    fakeInterActor(),
)

/** Only the batches are set, so the composer opens on its type picker with empty fields. */
@Composable
private fun RenderNoticeTypePicker() = NoticeComposerScreen(NoticeComposerUiState(batchList = batches), fakeInterActor())

/** An event or a holiday notice, filled in; the composer's dates are dd/MM/yyyy. */
@Composable
private fun RenderNoticeComposer(category: NoticeCategory) = NoticeComposerScreen(
    when (category) {
        // Only HOLIDAY gets date-range fields and addToCalendar. Any other category, EVENT here,
        // gets the event title, note and single eventDate.
        NoticeCategory.HOLIDAY -> NoticeComposerUiState(
            category = category, title = "Diwali vacation",
            fromDate = "29/10/2026", toDate = "05/11/2026", reopenDate = "06/11/2026",
            batchList = batches, addToCalendar = true,
        )
        else -> NoticeComposerUiState(
            category = category, title = "Parent-Teacher Meeting",
            note = "Please bring the progress report signed.", eventDate = "18/10/2026",
            batchList = batches,
        )
    },
    fakeInterActor(),
)

/** An urgent notice scheduled for a date and time. */
@Composable
private fun RenderNoticeUrgentSchedule() = NoticeComposerScreen(
    NoticeComposerUiState(
        category = NoticeCategory.URGENT,
        title = "Classes cancelled today",
        note = "Due to heavy rain all classes are cancelled today.",
        batchList = batches,
        scheduleEnabled = true, scheduleDate = "10/10/2026", scheduleTime = "07:00",
    ),
    fakeInterActor(),
)

/** Two-argument entries leave the rest at their defaults; the others cover "yes", "maybe" and "no". */
@Composable
private fun RenderNoticeResponses() = NoticeResponsesScreen(
    NoticeResponsesUiState(
        "Parent-Teacher Meeting",
        false,
        listOf(
            NoticeAudienceStudentDto(11, "Aarav Patel", true, true, "yes"),
            NoticeAudienceStudentDto(12, "Diya Sharma", true, false, "maybe"),
            NoticeAudienceStudentDto(13, "Mohammed Irfan Shaikh", false),
            NoticeAudienceStudentDto(14, "Riya Mehta", true, true, "no"),
            NoticeAudienceStudentDto(15, "Kabir Singh", false),
        ),
        "all",
        true,
        true,
    ),
    fakeInterActor(),
)

/**
 * Two notices lie after now and one before it. The past one carries status "failed" and an error,
 * so future and failed entries render side by side.
 */
@Composable
private fun RenderScheduledNotices() = ScheduledNoticesScreen(
    ScheduledNoticesUiState(
        false,
        listOf(
            ScheduledNoticeDto(
                1, "Classes cancelled today", "Due to heavy rain all classes are cancelled today.",
                category = "urgent", sendAt = now + 14 * HOUR,
            ),
            ScheduledNoticeDto(
                2, "Exam timetable", "Unit test 2 starts on 20th October.", "batch", listOf(1, 2), "exam",
                now + 3 * DAY,
            ),
            ScheduledNoticeDto(
                3, "Fee reminder", "October fees due on 10th.",
                category = "fee", sendAt = now - DAY,
                status = "failed", lastError = "No students in the selected batch",
            ),
        ),
    ),
    fakeInterActor(),
)

/** All statuses are shown. */
@Composable
private fun RenderDoubtsInbox() =
    DoubtsInboxScreen(DoubtsInboxUiState(false, doubts, batches, status = null), fakeInterActor())

/**
 * doubts[0] and, below, doubts[2] are read by index, so the doubts fixture needs at least three
 * entries.
 */
@Composable
private fun RenderDoubtAnswering() = DoubtsInboxScreen(
    DoubtsInboxUiState(
        false, doubts, batches,
        answering = doubts[0],
        answerText = "At the top the velocity is zero, but gravity still acts on it, so the acceleration is g = 9.8 m/s\u00b2 downward.",
    ),
    fakeInterActor(),
)

/**
 * doubts[0] has no status set and doubts[2] is "solved". The one batch pair (1, "Std 10 -
 * Morning") matches both doubts' batchId.
 */
@Composable
private fun RenderStudentDoubts() = StudentDoubtsScreen(
    StudentDoubtsUiState(false, listOf(doubts[0], doubts[2]), listOf(1 to "Std 10 - Morning")),
    fakeInterActor(),
)

/** A doubt being asked against batch 1; the list keeps only doubts[2]. */
@Composable
private fun RenderStudentAskDoubt() = StudentDoubtsScreen(
    StudentDoubtsUiState(
        false, listOf(doubts[2]), listOf(1 to "Std 10 - Morning"),
        true, 1, "Physics", "What is the difference between speed and velocity?",
    ),
    fakeInterActor(),
)

/**
 * The three papers differ in which trailing fields are null. The first fills all of them, the
 * second leaves two null, and the third leaves the last three null, including the final timestamp.
 */
@Composable
private fun RenderQuestionPapers() = QuestionPapersScreen(
    QuestionPapersUiState(
        false,
        listOf(
            QuestionPaperDto(
                1L, "Unit Test 2 - Physics", "Unit Test 2", "Std 10 \u00b7 Physics", "2026-10-20", 90, 50.0, true,
                "p1", "k1", now - DAY,
            ),
            QuestionPaperDto(
                2L, "Weekly test - Organic Chemistry", null, "Std 12 \u00b7 Chemistry", null, 60, 25.0, false,
                "p2", null, now - 6 * DAY,
            ),
            QuestionPaperDto(
                3L, "Half-yearly Mathematics Paper (Board pattern, Sections A\u2013E)", "Half-yearly",
                "Std 10 \u00b7 Maths", "2026-11-12", 180, 80.0, true, null, null, null,
            ),
        ),
    ),
    fakeInterActor(),
)

/** Runs every screenshot group; a failing group is reported and the rest still run. */
fun releaseScreenshots() {
    // Function references are used so that it.name can print the group's name when that group
    // fails.
    listOf(
        ::chatScreenshots, ::awardScreenshots, ::noticeScreenshots,
        ::doubtScreenshots, ::questionPaperScreenshots, ::homeworkScreenshots,
    ).forEach {
        // runCatching also stops a group at its first failure, so the shots after it in that group
        // are skipped. Nothing is rethrown, so releaseScreenshots returns normally even if every
        // group fails; failures show up only in the printed output.
        runCatching { it() }.onFailure { e ->
            println("SCREENSHOT FAILED in ${it.name}: ${e::class.simpleName}: ${e.message}")
        }
    }
}
