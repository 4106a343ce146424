/*
 * Each value is a composable lambda that calls one screen function with a UI state built inline
 * and an interactor from fakeInterActor for that screen's interactor type. Data only flows inward:
 * states are built from literals or from shared helpers such as chatDetail(), chatTools(),
 * batches, doubts and now, so no lambda keeps state or relies on another running first. Several
 * values render the same screen and differ from a baseline in one or two fields, set through copy
 * or named arguments. Timestamps are written as offsets from now, so each shown time keeps a fixed
 * distance from it.
 */
package screenshot

import androidx.compose.runtime.Composable

import data.network.dto.ChatPersonDto
import data.network.dto.ChatReportDto
import data.network.dto.NoticeAudienceStudentDto
import data.network.dto.OfficeHoursDto
import data.network.dto.QuestionPaperDto
import data.network.dto.QuickReplyDto
import data.network.dto.ScheduledNoticeDto
import data.network.dto.SeenByDto
import data.network.dto.StudentAwardsDto
import data.network.dto.WaitingChatDto

import ui.awards.manage.AwardBadgesInterActor
import ui.awards.manage.AwardBadgesScreen
import ui.awards.manage.AwardBadgesUiState
import ui.awards.studentAwards.StudentAwardsInterActor
import ui.awards.studentAwards.StudentAwardsScreen
import ui.awards.studentAwards.StudentAwardsUiState
import ui.chat.chatDetail.ChatDetailInterActor
import ui.chat.chatDetail.ChatDetailScreen
import ui.chat.chatList.ChatListInterActor
import ui.chat.chatList.ChatListScreen
import ui.chatTools.broadcast.BroadcastMessageInterActor
import ui.chatTools.broadcast.BroadcastMessageScreen
import ui.chatTools.broadcast.BroadcastMessageUiState
import ui.chatTools.broadcast.BroadcastStudent
import ui.chatTools.detail.ChatToolsInterActor
import ui.chatTools.reports.ReportedMessagesInterActor
import ui.chatTools.reports.ReportedMessagesScreen
import ui.chatTools.reports.ReportedMessagesUiState
import ui.chatTools.settings.ChatSettingsInterActor
import ui.chatTools.settings.ChatSettingsScreen
import ui.chatTools.settings.ChatSettingsUiState
import ui.chatTools.waiting.WaitingInboxInterActor
import ui.chatTools.waiting.WaitingInboxScreen
import ui.chatTools.waiting.WaitingInboxUiState
import ui.doubts.DoubtsInboxInterActor
import ui.doubts.DoubtsInboxScreen
import ui.doubts.DoubtsInboxUiState
import ui.doubts.StudentDoubtsInterActor
import ui.doubts.StudentDoubtsScreen
import ui.doubts.StudentDoubtsUiState
import ui.notices.common.NoticeCategory
import ui.notices.composer.NoticeComposerInterActor
import ui.notices.composer.NoticeComposerScreen
import ui.notices.composer.NoticeComposerUiState
import ui.notices.responses.NoticeResponsesInterActor
import ui.notices.responses.NoticeResponsesScreen
import ui.notices.responses.NoticeResponsesUiState
import ui.notices.scheduled.ScheduledNoticesInterActor
import ui.notices.scheduled.ScheduledNoticesScreen
import ui.notices.scheduled.ScheduledNoticesUiState
import ui.questionPapers.QuestionPapersInterActor
import ui.questionPapers.QuestionPapersScreen
import ui.questionPapers.QuestionPapersUiState

/** Screen contents rendered for the release screenshots, each with sample data and no-op interactors. */
internal object `ComposableSingletons$ReleaseScreenshotsKt` {
  /**
   * All list content comes from chatList(), so changing that helper changes this rendering too.
   */
  internal val `lambda$1883273129`: @Composable () -> Unit = {
    ChatListScreen(chatList(), fakeInterActor<ChatListInterActor>())
  }

  /**
   * Baseline for the chat detail variants below. The third argument is a predicate over items with
   * senderId and senderType, and here it is true only for senderType "admin". Most of the later
   * variants keep this predicate and change a single field with copy.
   */
  internal val `lambda$838154848`: @Composable () -> Unit = {
    ChatDetailScreen(
      chatDetail(),
      fakeInterActor<ChatDetailInterActor>(),
      { it.senderType == "admin" },
      chatTools(),
      fakeInterActor<ChatToolsInterActor>(),
    )
  }

  /**
   * Passes true to both chatDetail and chatTools. The predicate needs senderId 12 and senderType
   * "student" together, so it matches that one student sender instead of admin senders.
   */
  internal val `lambda$1698947655`: @Composable () -> Unit = {
    ChatDetailScreen(
      chatDetail(true),
      fakeInterActor<ChatDetailInterActor>(),
      { it.senderId == 12 && it.senderType == "student" },
      chatTools(true),
      fakeInterActor<ChatToolsInterActor>(),
    )
  }

  /**
   * Replaces only the poll in the tools state with the shared poll value. Every other tools field
   * stays as chatTools() built it.
   */
  internal val `lambda$_1733079618`: @Composable () -> Unit = {
    ChatDetailScreen(
      chatDetail(),
      fakeInterActor<ChatDetailInterActor>(),
      { it.senderType == "admin" },
      chatTools().copy(poll = poll),
      fakeInterActor<ChatToolsInterActor>(),
    )
  }

  /**
   * The two lists are passed to SeenByDto by position. Three people go to the first list and two
   * to the second, so swapping the lists would move those people into the other group the
   * constructor defines.
   */
  internal val `lambda$_1979392705`: @Composable () -> Unit = {
    ChatDetailScreen(
      chatDetail(),
      fakeInterActor<ChatDetailInterActor>(),
      { it.senderType == "admin" },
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
      fakeInterActor<ChatToolsInterActor>(),
    )
  }

  /**
   * isSearchActive and a non-empty searchQuery are set together, so the screen gets both the
   * active flag and a query.
   */
  internal val `lambda$2069261504`: @Composable () -> Unit = {
    ChatDetailScreen(
      chatDetail().copy(isSearchActive = true, searchQuery = "test"),
      fakeInterActor<ChatDetailInterActor>(),
      { it.senderType == "admin" },
      chatTools(),
      fakeInterActor<ChatToolsInterActor>(),
    )
  }

  /**
   * showTemplates on the detail state is the only change from the baseline.
   */
  internal val `lambda$1822948417`: @Composable () -> Unit = {
    ChatDetailScreen(
      chatDetail().copy(showTemplates = true),
      fakeInterActor<ChatDetailInterActor>(),
      { it.senderType == "admin" },
      chatTools(),
      fakeInterActor<ChatToolsInterActor>(),
    )
  }

  /**
   * This flag lives on the tools state, while showTemplates above lives on the detail state.
   */
  internal val `lambda$1576635330`: @Composable () -> Unit = {
    ChatDetailScreen(
      chatDetail(),
      fakeInterActor<ChatDetailInterActor>(),
      { it.senderType == "admin" },
      chatTools().copy(showPollCreator = true),
      fakeInterActor<ChatToolsInterActor>(),
    )
  }

  /**
   * Every time is subtracted from now, so all of them lie in the past. In the second chat,
   * waitingSince is now - 21600 and lastMessageAt is now - 18000, so the wait began 3600 before
   * the last message; only that chat sets unreadCount. The third chat gives lastMessageType
   * "image" and no text.
   */
  internal val `lambda$1330322243`: @Composable () -> Unit = {
    WaitingInboxScreen(
      WaitingInboxUiState(
        false,
        listOf(
          WaitingChatDto(
            2, 11, "Aarav Patel",
            lastSenderName = "Neha Joshi",
            lastMessageText = "Sir, I missed today's class. Can you share the notes?",
            lastMessageAt = now - 1320L,
            waitingSince = now - 1320L,
          ),
          WaitingChatDto(
            8, 15, "Kabir Singh",
            lastSenderName = "You",
            lastMessageText = "When is the next fee due?",
            lastMessageAt = now - 18000L,
            waitingSince = now - 21600L,
            unreadCount = 3,
          ),
          WaitingChatDto(
            9, 16, "Ananya Venkataraman Iyer",
            lastSenderName = "Rahul Desai",
            lastMessageType = "image",
            lastMessageAt = now - 172800L,
            waitingSince = now - 172800L,
          ),
        ),
        true,
      ),
      fakeInterActor<WaitingInboxInterActor>(),
    )
  }

  /**
   * OfficeHoursDto gets true as its first positional argument plus an away message. The three
   * quick replies use ids 1 to 3, and other state fields keep their defaults.
   */
  internal val `lambda$1084009156`: @Composable () -> Unit = {
    ChatSettingsScreen(
      ChatSettingsUiState(
        OfficeHoursDto(true, awayMessage = "We reply between 4 and 8 PM. For urgent matters call the office."),
        quickReplies = listOf(
          QuickReplyDto(1, "Noted, thank you."),
          QuickReplyDto(2, "Please check the notes shared in the batch group."),
          QuickReplyDto(3, "Fees can be paid online from the Fees tab."),
        ),
      ),
      fakeInterActor<ChatSettingsInterActor>(),
    )
  }

  /**
   * The first report passes its reason by position and fills in chat type and chat name. The
   * second passes null for the reason and "resolved" by position, and it has an image message with
   * no text. Its reportedAt and messageSentAt are both now - 259200.
   */
  internal val `lambda$837696069`: @Composable () -> Unit = {
    ReportedMessagesScreen(
      ReportedMessagesUiState(
        false,
        listOf(
          ChatReportDto(
            1, 1, 201L, "Rude language",
            reportedAt = now - 3600L,
            messageText = "This is a stupid question",
            messageSentAt = now - 7200L,
            senderName = "Kabir Singh",
            senderType = "student",
            reporterName = "Neha Joshi",
            reporterType = "staff",
            chatType = "batch",
            chatName = "Std 10 - Morning",
          ),
          ChatReportDto(
            2, 4, 202L, null, "resolved", now - 259200L,
            messageType = "image",
            messageSentAt = now - 259200L,
            senderName = "Unknown sender",
            senderType = "student",
            reporterName = "Diya Sharma",
            reporterType = "student",
          ),
        ),
      ),
      fakeInterActor<ReportedMessagesInterActor>(),
    )
  }

  /**
   * All four students belong to batch 1, which matches the second state argument. The selected set
   * 11, 12, 13 leaves out the fourth student, whose parent name is null. The template keeps
   * {parent} and {student} exactly as written.
   */
  internal val `lambda$591382982`: @Composable () -> Unit = {
    BroadcastMessageScreen(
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
      fakeInterActor<BroadcastMessageInterActor>(),
    )
  }

  /**
   * The first positional flag is false, and canAward and canManage are both true. All other fields
   * use their defaults.
   */
  internal val `lambda$1150382627`: @Composable () -> Unit = {
    AwardBadgesScreen(
      AwardBadgesUiState(false, canAward = true, canManage = true),
      fakeInterActor<AwardBadgesInterActor>(),
    )
  }

  /**
   * One named student with a StudentAwardsDto built entirely from its defaults.
   */
  internal val `lambda$2104611522`: @Composable () -> Unit = {
    StudentAwardsScreen(
      StudentAwardsUiState("Aarav Patel", false, StudentAwardsDto()),
      fakeInterActor<StudentAwardsInterActor>(),
    )
  }

  /**
   * Only batches is filled in, so the composer shows its default category and empty fields.
   */
  internal val `lambda$1412301255`: @Composable () -> Unit = {
    NoticeComposerScreen(
      NoticeComposerUiState(batches = batches),
      fakeInterActor<NoticeComposerInterActor>(),
    )
  }

  /**
   * The EVENT category comes with an eventDate and notifyParents. No attachment or schedule fields
   * are set.
   */
  internal val `lambda$1768975230`: @Composable () -> Unit = {
    NoticeComposerScreen(
      NoticeComposerUiState(
        category = NoticeCategory.EVENT,
        title = "Parent-Teacher Meeting",
        body = "Please bring the progress report signed.",
        eventDate = "2026-10-18",
        batches = batches,
        notifyParents = true,
      ),
      fakeInterActor<NoticeComposerInterActor>(),
    )
  }

  /**
   * The HOLIDAY category uses the holiday range fields in place of a body. reopensOn is the day
   * after holidayEnd, and addToCalendar is true.
   */
  internal val `lambda$1285299903`: @Composable () -> Unit = {
    NoticeComposerScreen(
      NoticeComposerUiState(
        category = NoticeCategory.HOLIDAY,
        title = "Diwali vacation",
        holidayStart = "2026-10-29",
        holidayEnd = "2026-11-05",
        reopensOn = "2026-11-06",
        batches = batches,
        addToCalendar = true,
      ),
      fakeInterActor<NoticeComposerInterActor>(),
    )
  }

  /**
   * attachment is set to null explicitly. Both notify flags are on, and isScheduled is paired with
   * a scheduleDate and scheduleTime so the scheduled form has values to show.
   */
  internal val `lambda$801624576`: @Composable () -> Unit = {
    NoticeComposerScreen(
      NoticeComposerUiState(
        category = NoticeCategory.URGENT,
        title = "Classes cancelled today",
        body = "Due to heavy rain all classes are cancelled today.",
        attachment = null,
        batches = batches,
        notifyStudents = true,
        notifyParents = true,
        isScheduled = true,
        scheduleDate = "2026-10-10",
        scheduleTime = "07:00",
      ),
      fakeInterActor<NoticeComposerInterActor>(),
    )
  }

  /**
   * Of the five audience entries, two pass only id, name and false. The other three also pass two
   * flags and a response string of "yes", "maybe" or "no". The positional "all" and the two true
   * flags follow the list.
   */
  internal val `lambda$_649401405`: @Composable () -> Unit = {
    NoticeResponsesScreen(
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
      fakeInterActor<NoticeResponsesInterActor>(),
    )
  }

  /**
   * The first notice is scheduled for now + 50400 and the second for now + 259200, with audience
   * "batch" and ids 1 and 2. The third is at now - 86400 with status "failed" and an errorMessage,
   * so it is the only past and failed entry.
   */
  internal val `lambda$_1133076732`: @Composable () -> Unit = {
    ScheduledNoticesScreen(
      ScheduledNoticesUiState(
        false,
        listOf(
          ScheduledNoticeDto(
            1, "Classes cancelled today", "Due to heavy rain all classes are cancelled today.",
            category = "urgent",
            scheduledAt = now + 50400L,
          ),
          ScheduledNoticeDto(
            2, "Exam timetable", "Unit test 2 starts on 20th October.", "batch", listOf(1, 2), "exam",
            now + 259200L,
          ),
          ScheduledNoticeDto(
            3, "Fee reminder", "October fees due on 10th.",
            category = "fee",
            scheduledAt = now - 86400L,
            status = "failed",
            errorMessage = "No students in the selected batch",
          ),
        ),
      ),
      fakeInterActor<ScheduledNoticesInterActor>(),
    )
  }

  /**
   * selectedStatus is set to null by name, which leaves the status filter empty while the doubts
   * and batches lists are filled.
   */
  internal val `lambda$_1961634439`: @Composable () -> Unit = {
    DoubtsInboxScreen(
      DoubtsInboxUiState(false, doubts, batches, selectedStatus = null),
      fakeInterActor<DoubtsInboxInterActor>(),
    )
  }

  internal val `lambda$914210459`: @Composable () -> Unit = {
    DoubtsInboxScreen(
      DoubtsInboxUiState(
        false, doubts, batches,
        answeringDoubt = doubts[0],
        answerText = "At the top the velocity is zero, but gravity still acts on it, so the acceleration is g = 9.8 m/s\u00b2 downward.",
      ),
      fakeInterActor<DoubtsInboxInterActor>(),
    )
  }

  /**
   * Indexing doubts[2] needs at least three entries in doubts. The only batch pair has id 1.
   */
  internal val `lambda$1895547396`: @Composable () -> Unit = {
    StudentDoubtsScreen(
      StudentDoubtsUiState(
        false,
        listOf(doubts[0], doubts[2]),
        listOf(1 to "Std 10 - Morning"),
      ),
      fakeInterActor<StudentDoubtsInterActor>(),
    )
  }

  /**
   * The positional true, 1, subject and question fill the ask form. Batch id 1 matches the single
   * pair in the batch list.
   */
  internal val `lambda$_1445191005`: @Composable () -> Unit = {
    StudentDoubtsScreen(
      StudentDoubtsUiState(
        false,
        listOf(doubts[2]),
        listOf(1 to "Std 10 - Morning"),
        true,
        1,
        "Physics",
        "What is the difference between speed and velocity?",
      ),
      fakeInterActor<StudentDoubtsInterActor>(),
    )
  }

  internal val `lambda$327291441`: @Composable () -> Unit = {
    QuestionPapersScreen(
      QuestionPapersUiState(
        false,
        listOf(
          QuestionPaperDto(
            1L, "Unit Test 2 - Physics", "Unit Test 2", "Std 10 \u00b7 Physics", "2026-10-20", 90, 50.0, true,
            "p1", "k1", now - 86400L,
          ),
          QuestionPaperDto(
            2L, "Weekly test - Organic Chemistry", null, "Std 12 \u00b7 Chemistry", null, 60, 25.0, false,
            "p2", null, now - 518400L,
          ),
          QuestionPaperDto(
            3L, "Half-yearly Mathematics Paper (Board pattern, Sections A\u2013E)", "Half-yearly",
            "Std 10 \u00b7 Maths", "2026-11-12", 180, 80.0, true, null, null, null,
          ),
        ),
      ),
      fakeInterActor<QuestionPapersInterActor>(),
    )
  }

  /**
   * Only the first argument is given, so the list and every other field keep their defaults.
   */
  internal val `lambda$_1923179366`: @Composable () -> Unit = {
    QuestionPapersScreen(
      QuestionPapersUiState(false),
      fakeInterActor<QuestionPapersInterActor>(),
    )
  }
}
