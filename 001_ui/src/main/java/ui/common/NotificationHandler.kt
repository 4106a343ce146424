package ui.common

import com.mmk.kmpnotifier.notification.NotifierManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.PendingNavigationManager
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.StartUpRepository
import ui.assistant.AssistantPush
import ui.studentApp.home.StudentHomeTabRequests
import ui.studentApp.home.StudentTab
import utils.SharePref
import utils.User

/**
 * Routes a tapped push notification to the right screen.
 *
 * A tap is held in [pendingTap] until the app has settled on its start screen (not the loading or
 * splash screen), then handled once. If the notification is for the active account the matching
 * screens are pushed on top of the current one; a student tab type selects that tab instead.
 * If it is for another saved account, the app switches to that account, re-arms the tap tagged
 * with [AFTER_SWITCH] and goes through the loading screen, so the tap is routed afterwards.
 * If no saved account matches, an error toast is shown.
 */
object NotificationHandler {

    /** Latest unrouted tap; cleared once it is taken for handling. */
    private val pendingTap = MutableStateFlow<Map<String, *>?>(null)

    /** Marks a tap that was re-armed after switching to its target account. */
    private const val AFTER_SWITCH = "_lorrizaAfterSwitch"

    private var listening = false

    /** True after an account switch until the loading screen is shown; holds routing off meanwhile. */
    private var waitingForLoading = false

    /** True once the app has reached its start screen after loading/splash. */
    private var settled = false

    /** Delay (ms) after the start screen is first reached before a tap is routed. */
    private const val SETTLE_MS = 400L

    /** Registers the notification listener once. */
    fun listen() {
        // run() calls listen() every time it starts; this flag keeps a single listener registered.
        if (listening) return
        listening = true
        NotifierManager.addListener(object : NotifierManager.Listener {
            override fun onNotificationClicked(data: Map<String, *>) {
                // A tap without a type leaves any earlier pending tap in place.
                if (data["type"] == null) return
                // A fresh tap cancels the hold from an earlier switch.
                waitingForLoading = false
                pendingTap.value = data
            }
            // Forward every push payload to the assistant.
            override fun onPayloadData(data: Map<String, *>) {
                AssistantPush.onPayload(data)
            }
        })
    }

    /**
     * Arms the router from an entry of the in-app notification history, as if the notification
     * had been tapped. Entries without a `type` are ignored.
     */
    fun openFromHistory(data: Map<String, String>) {
        if (data["type"] == null) return
        waitingForLoading = false
        pendingTap.value = data
    }

    /**
     * Collects pending taps together with the current screen. [screens] emits the current route
     * and the start destination's route. Loading and splash screens reset the settle gate; the gate
     * opens when the current route equals the start route, and the first tap after that waits
     * [SETTLE_MS] before it is handled.
     */
    suspend fun run(
        screens: Flow<Pair<String?, String?>>,
        sharePref: SharePref,
        startUpRepository: StartUpRepository,
        navigator: Navigator,
    ) {
        listen()
        combine(pendingTap, screens) { data, s -> Triple(data, s.first, s.second) }.collect { (data, route, start) ->
            if (route == null) return@collect
            // The route may carry arguments after the base route, hence the prefix check.
            if (route.startsWith(AppScreens.LoadingScreen.route)) {
                waitingForLoading = false
                // The loading screen clears the switch hold and the settle gate. After a switch,
                // the start screen must be reached again and the settle delay runs again.
                settled = false
                return@collect
            }
            if (route.startsWith(AppScreens.SplashScreen.route)) {
                settled = false
                return@collect
            }
            // Routes are compared without their "?" arguments, so a start route carrying args
            // still counts as the start screen. This is evaluated only while not yet settled.
            val sameStart = !settled && start != null && route.substringBefore("?") == start.substringBefore("?")
            if (sameStart) settled = true
            val data0 = data ?: return@collect
            if (!settled || waitingForLoading) return@collect
            // The delay applies only on the emission that first reaches the start screen. Later
            // taps on a settled app are routed at once.
            if (sameStart) delay(SETTLE_MS)
            // The tap is consumed only if it is still the pending value, so it is handled once. If
            // a newer tap replaced it during the settle delay, it is dropped and the newer tap is
            // routed on its own emission.
            if (!pendingTap.compareAndSet(data0, null)) return@collect
            handleTap(data0, sharePref, startUpRepository, navigator)
        }
    }

    /** The account a notification is addressed to, taken from its payload. */
    private data class Target(val instituteCode: String?, val role: String?, val id: Int?) {
        val isEmpty: Boolean get() = instituteCode == null && role == null && id == null

        /** True when [user] is the account this notification is for: same institute (case-
         *  insensitive), same role, and, if a role is given, the same id. An empty target or
         *  [User.None] never matches. */
        fun matches(user: User): Boolean {
            // Because an empty target never matches, a payload with no account fields is handled
            // by the active-account check instead.
            if (user == User.None || isEmpty) return false
            instituteCode?.let { if (!it.equals(user.instituteCode, ignoreCase = true)) return false }
            // The role from the payload must exactly equal "admin", "staff" or "student". The
            // comparison is case-sensitive, unlike the institute code.
            role?.let { if (it != getRole(user)) return false }
            // The id is only compared when a role is given.
            if (id != null && role != null) {
                if (id != getOwnId(user)) return false
            }
            return true
        }
    }

    private fun getRole(user: User): String? = when (user) {
        is User.AdminUser -> "admin"
        is User.StaffUser -> "staff"
        is User.StudentUser -> "student"
        User.None -> null
    }

    private fun getOwnId(user: User): Int? = when (user) {
        is User.AdminUser -> user.adminId
        is User.StaffUser -> user.staff.staffId
        is User.StudentUser -> user.profile.studentId
        User.None -> null
    }

    /** Handles one tap: routes it for the active account, or switches to the matching saved
     *  account and re-arms the tap, or reports that no saved account matches. */
    private suspend fun handleTap(
        data: Map<String, *>,
        sharePref: SharePref,
        startUpRepository: StartUpRepository,
        navigator: Navigator,
    ) {
        val type = data["type"]?.toString() ?: return
        // Blank fields count as absent, so they widen the match instead of failing it.
        val instituteCode = data["instituteCode"]?.toString()?.takeIf { it.isNotBlank() }
        val role = data["receiverType"]?.toString()?.takeIf { it.isNotBlank() }
        // A non-numeric receiverId becomes null, so the id is neither compared nor preferred.
        val receiverId = data["receiverId"]?.toString()?.toIntOrNull()
        val target = Target(instituteCode, role, receiverId)
        val jsonArgs = when (type) {
            "feature_status" -> data["featureRequestId"]?.toString()?.toIntOrNull()?.let { """{"featureRequestId":$it}""" }
            "course" -> data["courseId"]?.toString()?.toIntOrNull()?.let { id ->
                val lessonId = data["lessonId"]?.toString()?.toIntOrNull()
                // The ids are plain integers, so the regexes in buildDestinationRoutes can read
                // them back. For example, {"id":12,"lessonId":7} yields course 12 and lesson 7, so
                // three screens are stacked.
                if (lessonId != null) """{"id":$id,"lessonId":$lessonId}""" else """{"id":$id}"""
            }
            "chat" -> data["conversationId"]?.toString()?.let { id ->
                Json.encodeToString(mapOf("conversationId" to id, "otherUserName" to (data["otherUserName"]?.toString() ?: "Chat")))
            }
            "quiz" -> data["quizId"]?.toString()?.toIntOrNull()?.let { """{"quizId":$it}""" }
            // Course id plus the course title when one is present.
            "course_doubt" -> data["courseId"]?.toString()?.toIntOrNull()?.let { id ->
                buildJsonObject {
                    put("id", JsonPrimitive(id))
                    // A blank title is left out, so the doubts screen gets only the id.
                    data["courseTitle"]?.toString()?.takeIf { it.isNotBlank() }?.let { put("title", JsonPrimitive(it)) }
                }.toString()
            }
            else -> null
        }

        val active = sharePref.currentUser
        val afterSwitch = data[AFTER_SWITCH] != null
        // A payload with no account fields is routed for whoever is active. A re-armed tap is
        // routed without checking the target again.
        if (active != User.None && (target.isEmpty || afterSwitch || target.matches(active))) {
            navigateForActiveUser(type, active, jsonArgs, navigator)
            return
        }

        // Not the active account: switch to a saved account that matches, preferring the one
        // whose own id equals the payload's receiverId.
        val candidates = sharePref.savedUsers.filter(target::matches)
        // The match by id only matters when no role is given, because matches() already checks the
        // id when a role is present. For example, with role null and receiverId 5, an account
        // whose own id is 5 is chosen over another account from the same institute.
        val matchingUser = candidates.firstOrNull { target.id != null && getOwnId(it) == target.id } ?: candidates.firstOrNull()
        if (matchingUser != null) {
            startUpRepository.switchProfile(matchingUser)
            PendingNavigationManager.clear()
            // Re-arm the tap so it is routed for the new account once loading has finished.
            waitingForLoading = true
            // The tag sends the re-armed tap through the active-account branch after the switch,
            // even if the target would not match the new account by itself. The added key also
            // makes the map unequal to the tap that was just taken.
            pendingTap.value = data + (AFTER_SWITCH to "1")
            navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.LoadingScreen.route))
            return
        }

        // Pending navigation is dropped even when no account matches, before the error toast is
        // shown.
        PendingNavigationManager.clear()
        Toast.show(ToastData("That notification is for an account no longer on this device", ToastType.Error))
    }

    /** Opens the student tab for [type] if it has one, otherwise pushes the destination stack. */
    private fun navigateForActiveUser(type: String, user: User, jsonArgs: String?, navigator: Navigator) {
        // A student tab wins over any destination stack. The tab is requested first, then the app
        // returns to the home screen that reads it.
        studentTabFor(type, user)?.let { tab ->
            StudentHomeTabRequests.pending.value = tab
            navigator.navigate(NavigationCommand.BackTo(AppScreens.StudentHomeScreen.route))
            return
        }
        val destinationRoutes = buildDestinationRoutes(type, user, jsonArgs)
        // An empty list navigates nowhere. The tap has already been consumed, so it is not
        // retried.
        if (destinationRoutes.isEmpty()) return
        navigator.navigate(NavigationCommand.Stack(destinationRoutes))
    }

    /** Builds the destination stack for the notification [type], root screen first. An unknown
     *  `type` gives an empty list. */
    @Suppress("CyclomaticComplexMethod")
    private fun buildDestinationRoutes(type: String, user: User, jsonArgs: String?): List<String> {
        val isStudent = user is User.StudentUser
        return when (type) {
            "admission" -> if (isStudent) emptyList() else listOf(AppScreens.AdmissionScreen.route)
            "award" -> if (user is User.StudentUser) {
                // The awards screen is opened for the student's own id, not an id from the
                // payload.
                listOf("${AppScreens.StudentAwardsScreen.route}?json={\"id\":${user.profile.studentId}}")
            } else {
                emptyList()
            }
            "enquiry" -> if (isStudent) emptyList() else listOf(AppScreens.EnquiriesScreen.route)
            "feature_status" -> if (user is User.AdminUser) listOfNotNull(
                AppScreens.FeatureRequestListScreen.route,
                jsonArgs?.let { "${AppScreens.FeatureRequestDetailScreen.route}?json=$it" },
            ) else emptyList()
            "leave" -> listOf(AppScreens.LeaveScreen.route)
            "paymentConfirmation" -> listOf(
                if (isStudent) AppScreens.StudentFeesScreen.route
                else AppScreens.PaymentConfirmationsScreen.route,
            )
            "chat_message" -> if (isStudent) emptyList() else listOf(AppScreens.AssistantScreen.route)
            "chat" -> if (jsonArgs != null) {
                listOf(AppScreens.ChatListScreen.route, "${AppScreens.ChatDetailScreen.route}?json=$jsonArgs")
            } else {
                listOf(AppScreens.ChatListScreen.route)
            }
            "chat_waiting" -> if (isStudent) {
                emptyList()
            } else {
                listOf(AppScreens.ChatListScreen.route, AppScreens.WaitingInboxScreen.route)
            }
            "chat_report" -> if (user is User.AdminUser) listOf(AppScreens.ReportedMessagesScreen.route) else emptyList()
            "doubt" -> if (isStudent) emptyList() else listOf(AppScreens.DoubtsInboxScreen.route)
            "doubt_answer" -> if (isStudent) listOf(AppScreens.StudentDoubtsScreen.route) else emptyList()
            "fee" -> if (isStudent) listOf(AppScreens.StudentFeesScreen.route) else emptyList()
            "suggestion" -> listOf(AppScreens.SuggestionBoxScreen.route)
            "student_list_ready" -> if (user is User.AdminUser) {
                listOf(AppScreens.StudentsScreen.route)
            } else {
                emptyList()
            }
            "attendance" -> emptyList()
            "payment_confirmed" -> if (isStudent) {
                listOf(AppScreens.StudentFeesScreen.route)
            } else {
                emptyList()
            }
            "course" -> if (isStudent) {
                // A lesson id in the args lands on that lesson's doubts tab.
                val courseId = jsonArgs?.let { Regex("\"id\":(\\d+)").find(it)?.groupValues?.get(1) }
                val lessonId = jsonArgs?.let { Regex("\"lessonId\":(\\d+)").find(it)?.groupValues?.get(1) }
                listOfNotNull(
                    AppScreens.StudentCoursesScreen.route,
                    courseId?.let { "${AppScreens.StudentCourseScreen.route}?json={\"id\":$it}" },
                    if (courseId != null && lessonId != null) {
                        "${AppScreens.CourseLessonScreen.route}?json={" +
                            "\"lessonId\":$lessonId,\"courseId\":$courseId,\"tab\":\"doubts\"}"
                    } else {
                        null
                    },
                )
            } else {
                emptyList()
            }
            "course_doubt" -> if (isStudent) {
                emptyList()
            } else {
                // Only the course detail screen needs the id pulled out. The doubts screen gets
                // the full args, including the title.
                val courseId = jsonArgs?.let { Regex("\"id\":(\\d+)").find(it)?.groupValues?.get(1) }
                listOfNotNull(
                    AppScreens.CourseListScreen.route,
                    courseId?.let { "${AppScreens.CourseDetailScreen.route}?json={\"id\":$it}" },
                    jsonArgs?.let { "${AppScreens.CourseDoubtsScreen.route}?json=$it" },
                )
            }
            "assistant_reply" -> if (isStudent) emptyList() else listOf(AppScreens.AssistantScreen.route)
            "exam" -> listOf(if (isStudent) AppScreens.StudentExamsScreen.route else AppScreens.ExamsScreen.route)
            "homework" -> listOf(
                if (isStudent) AppScreens.StudentHomeworkScreen.route
                else AppScreens.WorkListScreen.route,
            )
            "lecture_scheduled", "lecture_rescheduled", "lecture_cancelled", "lecture_reminder", "lecture_live" -> listOf(
                if (isStudent) AppScreens.StudentLectureListScreen.route
                else AppScreens.OnlineLectureListScreen.route,
            )
            "announcement" -> listOf(
                if (isStudent) AppScreens.StudentAnnouncementsScreen.route
                else AppScreens.AnnouncementListScreen.route,
            )
            "birthday" -> emptyList()
            "classwork" -> listOf(
                if (isStudent) AppScreens.StudentClassworkScreen.route
                else "${AppScreens.WorkListScreen.route}?json={\"classwork\":1}",
            )
            "poll" -> listOf(
                if (isStudent) AppScreens.StudentAnnouncementsScreen.route
                else AppScreens.AnnouncementListScreen.route,
            )
            "quiz" -> if (isStudent) {
                listOfNotNull(
                    AppScreens.StudentQuizzesScreen.route,
                    jsonArgs?.let { "${AppScreens.QuizPlayScreen.route}?json=$it" },
                )
            } else {
                emptyList()
            }

            else -> emptyList()
        }
    }

    /** The student home tab that shows notifications of [type], if any. */
    private fun studentTabFor(type: String, user: User): StudentTab? =
        if (user is User.StudentUser && type == "attendance") StudentTab.Progress else null
}
