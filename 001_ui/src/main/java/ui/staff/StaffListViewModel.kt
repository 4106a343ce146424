/*
 * Holds the staff-list screen state. Two coroutines started in init feed the roster and today's
 * attendance into the shared UI state, and the interActor object handles every user action. Filter
 * changes and message-draft edits go through updateFilter and updateMessage, and both rewrite the
 * state with an atomic update. Export and send look up staff by id in the roster already loaded
 * through staffOf, so ids that are not loaded or are outside the user's scope are dropped without
 * notice. The message composer lives in state as a nullable draft: opening creates it, edits apply
 * only while it exists, and closing or a successful send clears it.
 */
package ui.staff

import androidx.lifecycle.viewModelScope
import data.domain.useCaseModel.StaffListItem
import data.localDb.StaffAttendanceStatusTypeConverter
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import org.jetbrains.compose.resources.getString
import platform.makeCall
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_msgs_staff
import ui.attendance.tab.AttendanceSection
import ui.common.ExcelExport
import ui.home.model.HomeTab
import ui.home.openHomeTab
import ui.kit.MessageDraft
import ui.messageSender.BulkMessenger
import ui.messageSender.BulkRecipient
import ui.staff.attendance.repository.StaffAttendanceRepository
import ui.staff.repository.StaffRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.getStringFromDate
import utils.inStaffScope
import utils.newLocalDate

/**
 * Staff-list filtering + its bulk actions (call, attendance, add, export,
 * WhatsApp/SMS message).
 */
class StaffListViewModel(
    private val staffRepository: StaffRepository,
    private val staffAttendanceRepository: StaffAttendanceRepository,
    private val excel: ExcelExport,
    private val messenger: BulkMessenger,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<StaffListUiState>(
    StaffListUiState(
        canAdd = sharePref.isAdmin || sharePref.currentUser.permissions.add.staff,
        canMark = sharePref.isAdmin || sharePref.currentUser.permissions.add.staffAttendance,
    ),
) {
    init {
        analyticsService.setCurrentScreen("ui2_staff_list")
        // Both collectors run as children of one viewModelScope launch. Each updates the state on
        // its own, and both stop when the ViewModel's scope is cancelled.
        viewModelScope.launch {
            // Keep only the staff the current user may see, sorted by name.
            launch {
                // Each roster emission replaces the whole list and clears isLoading, so the
                // loading flag drops on the first emission. The attendance map is left untouched.
                staffRepository.collectAllStaff().collect { staff ->
                    _uiState.update {
                        it.copy(
                            staff = staff.inStaffScope(sharePref.currentUser) { s -> s.staffId }
                                .sortedBy { s -> s.name.lowercase() },
                            isLoading = false,
                        )
                    }
                }
            }
            // Today's staff attendance (dd-MM-yyyy), keyed by staff id.
            launch {
                // The date string is computed once when this collector starts, so this stream
                // stays on that day for as long as the ViewModel lives.
                staffAttendanceRepository
                    .getStaffAttendanceList(newLocalDate().getStringFromDate(DateFormat.DD_MM_YYYY))
                    .collect { attendance ->
                        _uiState.update {
                            it.copy(
                                today = attendance
                                    .mapNotNull { a ->
                                        val status =
                                            StaffAttendanceStatusTypeConverter.toStaffAttendanceStatusType(a.status)
                                        // Records whose status the converter maps to null are
                                        // dropped. If a staff id appears twice, toMap keeps the
                                        // later entry.
                                        status?.let { s -> a.staffId to s }
                                    }
                                    .toMap(),
                            )
                        }
                    }
            }
        }
    }

    val interActor: StaffListInterActor = object : StaffListInterActor {
        override val navigator: Navigator get() = this@StaffListViewModel.navigator

        // Only the query changes; the left, not-marked and position filters keep their current
        // values.
        override fun setQuery(query: String) = updateFilter { it.copy(query = query) }

        // Switching the left view on or off also resets notMarkedToday and position, so the left
        // view is never narrowed by those filters.
        override fun toggleLeft() =
            updateFilter { it.copy(showLeft = !it.showLeft, notMarkedToday = false, position = null) }

        // Turning notMarked on or off always forces showLeft off. The not-marked and position
        // filters can still combine with each other.
        override fun toggleNotMarked() =
            updateFilter { it.copy(showLeft = false, notMarkedToday = !it.notMarkedToday) }

        // A null position clears the role filter. Like toggleNotMarked, this also leaves the left
        // view.
        override fun setPosition(position: String?) =
            updateFilter { it.copy(showLeft = false, position = position) }

        override fun openStaff(staffId: Int) =
            navigateTo(AppScreens.StaffProfileScreen.route, staffId.toNavigationJson("staffId"))

        override fun call(number: String) {
            track("ui2_staff_list_call")
            makeCall(number)
        }

        override fun markAttendance() {
            track("ui2_staff_list_mark")
            // Open the app-level Attendance tab straight on the Staff section.
            openHomeTab(HomeTab.Attendance, AttendanceSection.Staff)
        }

        override fun addStaff() {
            track("ui2_staff_list_add")
            navigateTo(AppScreens.AddStaffScreen.route)
        }

        // Rows follow the order of staffIds, and an empty position becomes a blank Role cell. The
        // save runs in a coroutine, so export returns before the file is written.
        override fun export(staffIds: List<Int>) {
            track("ui2_staff_list_export")
            val rows = staffOf(staffIds).map { s ->
                kotlinx.serialization.json.buildJsonObject {
                    put("Name", kotlinx.serialization.json.JsonPrimitive(s.name))
                    put("Role", kotlinx.serialization.json.JsonPrimitive(s.position.orEmpty()))
                    put("Mobile", kotlinx.serialization.json.JsonPrimitive(s.mobile))
                    put("Second mobile", kotlinx.serialization.json.JsonPrimitive(s.mobile2))
                    put("Status", kotlinx.serialization.json.JsonPrimitive(s.status.name))
                }
            }
            viewModelScope.launch { excel.save(rows, "StaffList") }
        }

        // ── Message ────────────────────────────────────────────────────────────
        override fun openMessage(staffIds: List<Int>) {
            track("ui2_staff_list_message")
            _uiState.update { it.copy(message = MessageDraft(staffIds)) }
        }

        // Editing clears the empty flag, so an earlier "nothing to send" warning goes away.
        // Through updateMessage, this does nothing when no draft is open.
        override fun setMessageText(text: String) = updateMessage { it.copy(text = text, empty = false) }

        override fun setMessageImage(image: ByteArray?) = updateMessage { it.copy(image = image, empty = false) }

        override fun closeMessage() = _uiState.update { it.copy(message = null) }

        override fun sendMessage(whatsApp: Boolean) {
            // With no open draft, the call is ignored.
            val draft = currentState.message ?: return
            // A draft that fails canSend for the chosen channel is flagged empty instead of being
            // sent, and the composer stays open.
            if (!draft.canSend(whatsApp)) {
                updateMessage { it.copy(empty = true) }
                return
            }
            viewModelScope.launch {
                val title = getString(Res.string.ins_msgs_staff)
                val recipients = staffOf(draft.to).map { s ->
                    val number = s.mobile2.ifBlank { s.mobile }
                    BulkRecipient(s.name, s.pic, number, s.mobile, draft.text)
                }
                // SMS counts as handed over right away; the WhatsApp result says
                // whether the message was handed over.
                val delivered = if (!whatsApp) {
                    messenger.sms(recipients, title)
                    true
                } else {
                    messenger.whatsApp(recipients, title, "Message Sent", draft.image)
                }
                // Close only on a real hand-off; otherwise keep the composer open
                // so the text/photo isn't lost.
                if (delivered) {
                    track(if (whatsApp) "ui2_staff_list_message_whatsapp_done" else "ui2_staff_list_message_sms_done")
                    _uiState.update { it.copy(message = null) }
                }
            }
        }
    }

    /** Map ids to the already-loaded roster, preserving the requested order. */
    private fun staffOf(ids: List<Int>): List<StaffListItem> {
        // The lookup map is rebuilt from the current roster on each call. If two entries shared an
        // id, associateBy would keep the last one.
        val byId = currentState.staff.associateBy { it.staffId }
        // For example, ids [5, 9, 2] with 9 not loaded give the staff for 5 and then 2.
        return ids.mapNotNull { byId[it] }
    }

    private fun updateFilter(change: (StaffFilter) -> StaffFilter) =
        _uiState.update { it.copy(filter = change(it.filter)) }

    /**
     * Because of let, an edit made while no draft is open leaves message null rather than creating
     * a draft.
     */
    private fun updateMessage(change: (MessageDraft) -> MessageDraft) =
        _uiState.update { it.copy(message = it.message?.let(change)) }
}
