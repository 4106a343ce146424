package screenshot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import data.network.dto.ChatPollDto
import data.network.dto.DoubtDto
import data.network.dto.NoticeDetailDto
import data.network.dto.NoticeFields
import data.network.dto.OfficeHoursViewDto
import data.network.dto.PinnedMessageDto
import data.network.dto.ReplyInfoDto
import data.network.dto.StudentAwardGroupDto
import data.network.dto.StudentAwardItemDto
import data.network.dto.StudentAwardsDto

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate

import repository.ChatConversationExtras

import ui.awards.manage.AwardBadgesScreen
import ui.awards.manage.AwardBadgesUiState
import ui.awards.studentAwards.StudentAwardsScreen
import ui.awards.studentAwards.StudentAwardsUiState
import ui.chat.chatDetail.ChatDetailUiState
import ui.chat.chatList.ChatListUiState
import ui.chatTools.detail.ChatToolsUiState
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
import ui.theme.LorrizaAppTheme
import ui.work.CheckHomeworkScreen
import ui.work.CheckHomeworkUiState

/**
 * Passed as the second argument to every renderToFile call in this file, so changing it affects
 * every screenshot.
 */
private const val G = "release314"

/**
 * Read once when this file's top-level properties initialize. Every fixture subtracts its ago from
 * this one value, so the relative ages stay fixed across all renders in a run.
 */
private val now: Long = Clock.System.now().epochSeconds
// Time units: epoch seconds.
private const val MIN = 60L
/**
 * 60 * MIN.
 */
private const val HOUR = 3600L
/**
 * 24 * HOUR.
 */
private const val DAY = 86400L

/**
 * subject_id cycles through 0..7. Ids 1 to 3 give 1 to 3, and id 8 would give 0.
 */
private fun batch(id: Int, name: String) = BatchListItem(
    batch_profile_id = id, subject_id = (id % 8), batch_name = name,
    active_close_status = ActiveCloseStatus.Active, total_student_count = 24, extra_class_count = 0,
)

/**
 * Ids 1 to 3 are the batchId values used by conversations, doubts and the exam notice.
 */
private val batches = listOf(
    batch(1, "Std 10 - Morning"),
    batch(2, "Std 10 - Evening"),
    batch(3, "Std 12 Science"),
)

/**
 * Direct conversations fill otherUserType, otherUserId (reusing the conversation id) and title,
 * and leave batchName null. Batch conversations do the opposite. With ago = 4 * MIN, lastMessageAt
 * and updatedAt are both now - 240.
 */
private fun conv(
    id: Int, type: String, name: String, last: String, ago: Long, unread: Int = 0, batchId: Int? = null,
) = ConversationEntity(
    id = id, accountId = 1, type = type,
    otherUserType = if (type == "direct") "student" else null,
    otherUserId = if (type == "direct") id else null,
    title = if (type == "direct") name else null, avatarUrl = null,
    batchId = batchId, batchName = if (type == "batch") name else null,
    lastMessagePreview = last, lastMessageAt = now - ago, unreadCount = unread,
    pinned = false, updatedAt = now - ago,
)

/**
 * Ordered by ago from 4 minutes to 3 days, so the newest conversation comes first. Only batch
 * conversations carry a batchId, and each one points at an entry in batches.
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
 * Keyed by conversation id. Conversations 2 and 5 have no entry, so their rows get no extras.
 * Entry 4 carries no member counts, and entry 6 carries no sender name.
 */
private val listExtras: Map<Int, ChatConversationExtras> = mapOf(
    1 to ChatConversationExtras(
        lastSenderType = "staff", lastSenderId = 7, lastSenderName = "Neha Joshi",
        memberCount = 32, teacherCount = 3,
    ),
    3 to ChatConversationExtras(lastSenderType = "admin",
        lastSenderId = 1, lastSenderName = "You", memberCount = 18, teacherCount = 2),
    4 to ChatConversationExtras(lastSenderType = "student", lastSenderId = 4,
        lastSenderName = "Diya Sharma"),
    6 to ChatConversationExtras(lastSenderType = "admin", lastSenderId = 1, memberCount = 27, teacherCount = 2),
)

/**
 * myUserId = 1 matches the admin sender id 1 used in listExtras and groupMessages, where that
 * sender is named "You".
 */
private fun chatList(dark: Boolean = false) = ChatListUiState(
    conversations = conversations,
    myTypingInConv = mapOf(1 to 1, 2 to 2, 3 to 3),
    canStartChat = true, canBroadcast = true,
    waitingCount = 4, showWaitingInbox = true,
    onlineUserIds = listOf(1),
    conversationExtras = listExtras,
    myUserType = "admin", myUserId = 1,
)

/**
 * Listed oldest first: ago drops from 180 min to 4 min. Message 103 replies to 102, and 104 is a
 * file message with null text. The two read = false messages match unreadCount = 2 in chatDetail.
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
 * serverId is copied from createdAt, so the messages only get distinct serverIds while their ago
 * values differ. For example, ago = 3 * HOUR gives now - 10800 for createdAt, updatedAt and
 * serverId alike.
 */
private fun msg(
    id: Long, senderType: String, senderId: Int, name: String, text: String?, ago: Long,
    type: String = "text", replyTo: Long? = null, read: Boolean = true,
) = ChatMessageEntity(
    id = id, accountId = 1, senderType = senderType, senderId = senderId, type = type,
    text = text,
    attachmentUrl = null,
    attachmentName = if (type == "file") "Chapter-4-Motion.pdf" else null,
    fileSize = if (type == "file") 1_400_000L else null,
    mimeType = if (type == "file") "application/pdf" else null,
    thumbnailUrl = null,
    replyToId = replyTo, senderName = name, editedAt = null, deletedAt = null,
    createdAt = now - ago, updatedAt = now - ago, readByMe = read, serverId = now - ago,
)

/**
 * options, ownerTotalVotes and ownOptionVoters are parallel lists with one entry per option. The
 * totals add up to ownerTotalVoters: 14 + 6 + 3 = 23. messageId 105 points at the message with the
 * same question in groupMessages, and chatTools keys the poll by 105L too.
 */
private val poll = ChatPollDto(
    id = 1, messageId = 105, question = "Extra class on Sunday?",
    options = listOf("Yes, 10 AM", "Yes, 4 PM", "No"),
    ownerSenderType = "admin", ownerSenderId = 1,
    ownerTotalVotes = listOf(14, 6, 3), ownerTotalVoters = 23,
    ownVotes = emptyList(),
    ownOptionVoters = listOf(
        listOf("Aarav Patel", "Diya Sharma"),
        listOf("Riya Mehta"),
        listOf("Kabir Singh"),
    ),
)

/**
 * student flips both canPost and isStudent, so one fixture yields the admin and student views.
 */
private fun chatDetail(student: Boolean = false): ChatDetailUiState = ChatDetailUiState(
    conversationId = 1, type = "batch", title = "Std 10 - Morning",
    myUserId = 1,
    messages = groupMessages,
    canPost = !student, isStudent = student,
    hasPolls = true, unreadCount = 2, lastReadMessageId = 106, subtitle = "32 students · 3 teachers",
)

/**
 * student turns claim and unclaim off, turns member status on, and is the only case with
 * replyInfo.
 */
private fun chatTools(student: Boolean = false): ChatToolsUiState = ChatToolsUiState(
    hasPinned = true, hasReportable = true, hasMentions = true,
    canClaim = !student, canUnclaim = !student, showMemberStatus = student,
    conversationType = "batch", batchName = "Std 10 - Morning",
    pinnedMessage = PinnedMessageDto(messageId = 101, text = "Tomorrow's test is on chapter 4 and 5 — Motion and Force."),
    replyInfo = if (student) ReplyInfoDto(OfficeHoursViewDto(960, 1200, "1111110",
        "We reply between 4 and 8 PM", false), 35) else null,
    polls = mapOf(105L to poll),
)

private fun chatScreenshots() {
    // Renders light then dark. sfx is empty for light, giving names like 01_ChatList and
    // 01_ChatListDark.
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "Dark" else ""
        renderToFile("01_ChatList$sfx", G, darkTheme = dark) { RenderChatList(chatList()) }
        renderToFile("02_ChatGroupAdmin$sfx", G, heightDp = 1100, darkTheme = dark) { RenderChatDetail(chatDetail(false)) }
    }
    renderToFile("03_ChatGroupStudent", G, heightDp = 1100) { RenderChatDetail(chatDetail(true)) }
    renderToFile("04_ChatPollVoters", G, heightDp = 1100) { RenderPollVoters() }
    renderToFile("05_ChatSeenBy", G, heightDp = 1100) { RenderSeenBy() }
    renderToFile("06_ChatSearch", G, heightDp = 1100) { RenderChatSearch() }
    renderToFile("07_ChatInfo", G, heightDp = 1100) { RenderChatInfo() }
    renderToFile("08_ChatPollComposer", G, heightDp = 1100) { RenderPollComposer() }
    renderToFile("10_WaitingInbox", G) { RenderWaitingInbox() }
    renderToFile("11_ChatSettings", G, heightDp = 1200) { RenderChatSettings() }
    renderToFile("12_ReportedMessages", G) { RenderReportedMessages() }
    renderToFile("13_BroadcastMessage", G, heightDp = 1100) { RenderBroadcast() }
}

// ───────────────────── Awards ────────────────────────────────────────────────
private fun awardScreenshots() {
    // Test Topper's last value of 0 keeps a zero case in the grid.
    val badges = listOf(
        AwardBadgeDto(1, 1, "Star Performer", 42),
        AwardBadgeDto(2, 2, "Perfect Attendance", 18),
        AwardBadgeDto(3, 3, "Homework Hero", 27),
        AwardBadgeDto(4, 4, "Most Improved", 9),
        AwardBadgeDto(5, 5, "Helping Hand", 5),
        AwardBadgeDto(6, 6, "Test Topper", 0),
    )
    // Same light/dark pairing as the chat list, with Dark appended to the file name.
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "Dark" else ""
        renderToFile("20_AwardBadges$sfx", G, darkTheme = dark) {
            val state = AwardBadgesUiState(
                isLoading = false, badges = badges, canManage = true, aiEnabled = true,
            )
            AwardBadgesScreen(state, fakeInterActor())
        }
    }
    // Light only; the editor is open over the same badge list.
    renderToFile("21_AwardBadgeEditor", G) {
        val state = AwardBadgesUiState(
            isLoading = false, badges = badges, canManage = true, aiEnabled = true,
            editor = "coaching", editorOpen = true,
        )
        AwardBadgesScreen(state, fakeInterActor())
    }
    // Other state fields keep their defaults here.
    renderToFile("22_AwardBadgesEmpty", G) {
        AwardBadgesScreen(AwardBadgesUiState(badges = emptyList(), canManage = true), fakeInterActor())
    }

    // Each group's count (3, 2, 2) equals the size of its item list, and its date equals its
    // newest item's date. Items are kept newest first; keep these in step when editing.
    val awards = StudentAwardsDto(
        7, listOf(
            StudentAwardGroupDto(
                1, 1, "Star Performer", 3, "2026-10-04", listOf(
                    StudentAwardItemDto(id = 1, awardedOn = "2026-10-04", note = "Scored 48/50 in the Motion test", awardedBy = "Neha Joshi"),
                    StudentAwardItemDto(id = 2, awardedOn = "2026-09-12", note = null, awardedBy = "Admin"),
                    StudentAwardItemDto(id = 3, awardedOn = "2026-08-20", note = "Best project", awardedBy = "Rahul Desai"),
                ),
            ),
            StudentAwardGroupDto(
                2, 2, "Perfect Attendance", 2, "2026-09-30", listOf(
                    StudentAwardItemDto(id = 4, awardedOn = "2026-09-30"),
                    StudentAwardItemDto(id = 5, awardedOn = "2026-08-31"),
                ),
            ),
            StudentAwardGroupDto(
                3, 3, "Homework Hero", 2, "2026-09-18", listOf(
                    StudentAwardItemDto(id = 6, awardedOn = "2026-09-18"),
                    StudentAwardItemDto(id = 7, awardedOn = "2026-07-10"),
                ),
            ),
        ),
    )
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "Dark" else ""
        renderToFile("23_StudentAwards$sfx", G, heightDp = 1000, darkTheme = dark) {
            val state = StudentAwardsUiState(studentName = "Aarav Patel", isLoading = false, awards = awards)
            StudentAwardsScreen(state, fakeInterActor())
        }
    }
    // Same first argument as awards, but with no groups.
    renderToFile("24_StudentAwardsEmpty", G) {
        StudentAwardsScreen(
            StudentAwardsUiState(
                studentName = "Aarav Patel",
                awards = StudentAwardsDto(7, emptyList()),
            ),
            fakeInterActor(),
        )
    }
}

// ───────────────────── Notices & Exams ────────────────────────────────────────
private fun noticeScreenshots() {
    renderToFile("30_NoticeTypePicker", G, heightDp = 1000) { RenderNoticeTypePicker() }

    renderToFile("31_NoticeEvent", G, heightDp = 1600) { RenderNoticeComposer(NoticeCategory.EVENT) }
    renderToFile("32_NoticeHoliday", G, heightDp = 1600) { RenderNoticeComposer(NoticeCategory.HOLIDAY) }
    renderToFile("33_NoticeUrgentScheduled", G, heightDp = 1600) { RenderNoticeUrgentSchedule() }

    // Exam flow: audience + timetable + preview, then the styled parent-side card.
    val examState = NoticeComposerUiState(
        category = NoticeCategory.EXAM,
        fields = NoticeFields(
            title = "Unit Test 2",
            examSyllabus = "Maths: Ch 1–4 · Science: Ch 1–3 · English: Grammar + Lesson 1–5",
        ),
        paperRows = listOf(
            PaperRow("12/10/2026", "Maths", "09:00", "50"),
            PaperRow("14/10/2026", "Science", "09:00", "50"),
            PaperRow("16/10/2026", "English", "09:00", "40"),
        ),
        batches = batches,
        selectedBatchIds = listOf(1),
    )
    renderToFile("36_NoticeExam", G, heightDp = 1500) { NoticeComposerScreen(examState, fakeInterActor()) }
    // The height fits a single card on the themed background.
    renderToFile("37_NoticeExamParent", G, heightDp = 560) {
        val texts = rememberNoticeTexts()
        // The same folded fields feed both the card message and the NoticeDetailDto, so the
        // preview text and the detail cannot drift apart.
        val fields = foldFields(examState)
        Column(Modifier.fillMaxSize().background(LorrizaAppTheme.colors.background).padding(12.dp)) {
            // audienceIds "[1]" mirrors selectedBatchIds = listOf(1) in examState. createdAt is
            // 7200 seconds before now.
            SmartNoticeCard(
                ann = Announcement(1, 0, composerTitle(examState, texts),
                    buildNoticeMessage(NoticeCategory.EXAM, fields, texts),
                    audience = "batch", audienceIds = "[1]", createdAt = now - 2 * HOUR, isPublished = true,
                    scheduledAt = 0),
                detail = NoticeDetailDto(1, NoticeCategory.EXAM.key, fields),
                studentActions = NoticeStudentActions(null, false, {}, {}, null, {}),
            )
        }
    }

    // Responses + scheduled notices.
    renderToFile("34_NoticeResponses", G, heightDp = 1000) { RenderNoticeResponses() }
    renderToFile("35_ScheduledNotices", G) { RenderScheduledNotices() }
}

// ───────────────────── Doubts ──────────────────────────────────────────────────
private val doubts = listOf(
    DoubtDto(id = 1, batchId = 1, batchName = "Std 10 - Morning", studentId = 11, studentName = "Aarav Patel",
        subject = "Physics",
        question = "Why does a ball thrown upwards have zero velocity at the top but still has acceleration?",
        createdAt = now - 40 * MIN),
    DoubtDto(id = 2, batchId = 3, batchName = "Std 12 Science", studentId = 16, studentName = "Ananya Venkataraman Iyer",
        subject = "Chemistry",
        question = "How to identify the chiral carbon quickly?", imageUrl = "img1",
        createdAt = now - 5 * HOUR),
    DoubtDto(id = 3, batchId = 1, batchName = "Std 10 - Morning", studentId = 12, studentName = "Diya Sharma",
        subject = "Maths",
        question = "Exercise 4.2 question 7 — I get 12 but the answer says 15.",
        status = "solved", answer = "You missed the negative root. Check the second step again; the answer is 15.",
        answeredBy = "Neha Joshi", answeredAt = now - 1 * DAY, createdAt = now - 2 * DAY),
)

private fun doubtScreenshots() {
    // Same light/dark pairing as the other groups.
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "Dark" else ""
        renderToFile("40_DoubtsInbox$sfx", G, darkTheme = dark) { RenderDoubtsInbox() }
    }
    renderToFile("41_DoubtAnswering", G) { RenderDoubtAnswering() }
    renderToFile("42_StudentDoubts", G) { RenderStudentDoubts() }
    renderToFile("43_StudentAskDoubt", G) { RenderStudentAskDoubt() }
}

// ───────────────────── Question papers ─────────────────────────────────────────
private fun questionPaperScreenshots() {
    renderToFile("50_QuestionPapers", G) { RenderQuestionPapers() }
    renderToFile("51_QuestionPapersEmpty", G) {
        QuestionPaperScreen(QuestionPaperListUiState(), fakeInterActor())
    }
}

// ───────────────────── Homework submissions tracker ───────────────────────────
private fun homeworkScreenshots() {
    val day = LocalDate(2026, 10, 12)
    val info = "Maths: Exercise 4.2, Q1–10 in the notebook."
    val names = listOf(
        "Aarav Patel", "Diya Sharma", "Mohammed Irfan Shaikh", "Riya Mehta", "Kabir Singh",
        "Ananya Iyer", "Vivaan Joshi", "Saanvi Desai", "Arjun Nair", "Ishita Verma",
        "Yash Chauhan", "Meera Pillai",
    )
    // i is zero-based, so ids and the other indexed fields run from 1 to 12. Indices 2 and 7 are
    // the third and eighth names, Mohammed Irfan Shaikh and Saanvi Desai.
    val items = names.mapIndexed { i, n ->
        // Two students are marked not submitted; the rest stay assigned.
        HomeWorkDetailItem(
            i + 1, 1, 1, i + 1, "", n, i + 1, i + 1, "Std 10 - Morning", info, day,
            when (i) {
                2, 7 -> HomeWorkStatus.NotSubmitted
                else -> HomeWorkStatus.Assigned
            },
            null, null,
        )
    }
    renderToFile("60_HomeworkMarkRemaining", G, heightDp = 1000) {
        // submissionDate is the day after day.
        val model = HomeWorkModel(
            1, 1, "Std 10 - Morning", 1, info, day,
            submissionDate = LocalDate(2026, 10, 13), subjectName = "Maths",
            submittedCount = 2, totalCount = 10,
        )
        val state = CheckHomeworkUiState(1, model, items, isSubmitting = false)
        CheckHomeworkScreen(state, fakeInterActor())
    }
}

/** Runs every screenshot group; a failing group is reported and the rest still run. */
fun releaseScreenshots() {
    listOf(
        ::chatScreenshots, ::awardScreenshots, ::noticeScreenshots,
        ::doubtScreenshots, ::questionPaperScreenshots, ::homeworkScreenshots,
    ).forEach {
        // runCatching catches any Throwable from the group, so a failure ends that group at the
        // failing render and skips its later renders. The next group still runs, and it.name
        // prints the function's name, such as chatScreenshots.
        runCatching { it() }.onFailure { e ->
            println("SCREENSHOT FAILED in ${it.name}: ${e::class.simpleName}: ${e.message}")
        }
    }
}
