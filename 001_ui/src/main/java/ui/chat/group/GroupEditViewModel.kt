/*
 * Drives a screen that creates a new chat group or edits an existing one, chosen by the
 * conversationId decoded from the navigation argument, where 0 means a new group. Active staff and
 * students are merged into one list of people to pick from, with the current user left out. For an
 * existing group, loadGroup fills the name, the saved member set and the selection from the
 * server. Saving compares the selection with the saved set to send rename, add and remove calls,
 * then syncs and reloads. Leave and delete each set a confirmation flag first and return to the
 * chat list on success.
 */
package ui.chat.group

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import androidx.savedstate.read
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.ChatGroupPick
import repository.ChatGroupRepository
import repository.ChatRepository
import repository.chatIdentity
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_group_left
import lorriza.composeapp.generated.resources.chat_group_pick_someone
import lorriza.composeapp.generated.resources.chat_group_saved
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref

class GroupEditViewModel(
    private val groupRepository: ChatGroupRepository,
    private val chatRepository: ChatRepository,
    private val staffRepository: StaffRepository,
    private val studentRepository: StudentRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    arguments: SavedState?,
) : BaseViewModel<GroupEditUiState>(GroupEditUiState()) {

    private val me = sharePref.chatIdentity()
    val interActor: GroupEditInterActor

    init {
        val params = try {
            // Any decoding failure falls back to an empty map, which makes conversationId 0 below.
            Json.decodeFromString<Map<String, String>>(arguments?.read { getStringOrNull("json") }.orEmpty())
        } catch (e: Exception) {
            emptyMap()
        }
        // A missing or non-numeric id gives 0, so the screen opens as a new group. canManage is
        // true only in that case until loadGroup replaces it with the server's value.
        val conversationId = params["conversationId"]?.toIntOrNull() ?: 0
        _uiState.update {
            it.copy(
                conversationId = conversationId,
                canManage = conversationId == 0,
                isAdmin = me.first == "admin",
            )
        }

        // combine emits again whenever either list changes, so people stays current. Entries are
        // dropped when their key equals the current user's "type:id" string.
        staffRepository.collectAllStaff()
            .combine(studentRepository.collectAllStudentsList()) { staff, students ->
                (staff.filter { it.status == ActiveCloseStatus.Active }
                    .map { GroupPerson("staff", it.staffId, it.name, it.pic) }) +
                (students.filter { it.status == ActiveCloseStatus.Active }
                    .map { GroupPerson("student", it.studentId, it.name, it.pic) })
            }
            .onEach { all -> _uiState.update { it.copy(people = all.filter { p -> p.key != "${me.first}:${me.second}" }) } }
            .launchIn(viewModelScope)

        if (conversationId != 0) loadGroup()

        interActor = object : GroupEditInterActor {
            override fun onBack() = navigator.navigate(NavigationCommand.Back)
            // Names are capped at 100 characters, and editing clears any earlier empty-name error.
            override fun onNameChange(name: String) = _uiState.update { it.copy(name = name.take(100), nameError = false) }
            override fun onSearch(query: String) = _uiState.update { it.copy(search = query) }
            override fun onFilter(filter: GroupPeopleFilter) = _uiState.update { it.copy(filter = filter) }
            override fun onToggle(person: GroupPerson) {
                val current = currentState
                // Ignored when the user can't manage the group or the person is the creator, so
                // the creator can never be deselected.
                if (!current.canManage || person.key == current.creatorKey) return
                _uiState.update {
                    it.copy(selected = if (it.selected.contains(person.key)) it.selected - person.key else it.selected + person.key)
                }
            }

            override fun onSave() {
                val current = currentState
                // The isSaving check stops a second tap from sending duplicate requests while a
                // save is running.
                if (current.isSaving || !current.canManage) return
                // Collapses runs of whitespace, e.g. "  Maths   Club " becomes "Maths Club".
                val name = current.name.trim().replace(Regex("\\s+"), " ")
                if (name.isEmpty()) return _uiState.update { it.copy(nameError = true) }
                if (current.selected.isEmpty()) {
                    viewModelScope.launch { toast(getString(Res.string.chat_group_pick_someone), ToastType.Warning) }
                    return
                }
                _uiState.update { it.copy(isSaving = true) }
                viewModelScope.launch {
                    // On a successful create, syncNow runs before openChat so the new conversation
                    // is known when the detail screen opens. A failed create only clears isSaving.
                    if (current.isNew) {
                        val result = result(groupRepository.create(name, current.selected.picks()))
                        _uiState.update { it.copy(isSaving = false) }
                        if (result.first && result.second != null) {
                            chatRepository.syncNow()
                            openChat(result.second!!.conversationId, name)
                        }
                        return@launch
                    }

                    val id = current.conversationId
                    var ok = true
                    // The steps run in order: rename, then add, then remove. Once one fails, the
                    // later ones are skipped.
                    if (name != current.savedName) ok = result(groupRepository.rename(id, name)).first
                    // Set differences, e.g. saved {staff:1, student:2} and selected {student:2,
                    // staff:3} give added {staff:3} and removed {staff:1}.
                    val added = current.selected - current.savedMembers
                    val removed = current.savedMembers - current.selected
                    if (ok && added.isNotEmpty()) ok = result(groupRepository.addMembers(id, added.picks())).first
                    if (ok && removed.isNotEmpty()) ok = result(groupRepository.removeMembers(id, removed.picks())).first
                    // Sync and reload run even after a failure, so the screen shows the server's
                    // state again. The saved toast appears only when every step succeeded.
                    _uiState.update { it.copy(isSaving = false) }
                    chatRepository.syncNow()
                    loadGroup()
                    if (ok) toast(getString(Res.string.chat_group_saved))
                }
            }

            override fun onRequestLeave(show: Boolean) = _uiState.update { it.copy(confirmLeave = show) }
            override fun onConfirmLeave() {
                _uiState.update { it.copy(isSaving = true, confirmLeave = false) }
                viewModelScope.launch {
                    // Reads conversationId at the moment the coroutine runs, not when the dialog
                    // was confirmed.
                    val ok = result(groupRepository.leave(currentState.conversationId)).first
                    _uiState.update { it.copy(isSaving = false) }
                    if (!ok) return@launch
                    chatRepository.syncNow()
                    toast(getString(Res.string.chat_group_left))
                    navigator.navigate(NavigationCommand.BackTo(AppScreens.ChatListScreen.route))
                }
            }

            override fun onRequestDelete(show: Boolean) = _uiState.update { it.copy(confirmDelete = show) }
            override fun onConfirmDelete() {
                _uiState.update { it.copy(isSaving = true, confirmDelete = false) }
                viewModelScope.launch {
                    val ok = result(chatRepository.deleteConversation(currentState.conversationId)).first
                    _uiState.update { it.copy(isSaving = false) }
                    if (ok) navigator.navigate(NavigationCommand.BackTo(AppScreens.ChatListScreen.route))
                }
            }
        }
    }

    private fun loadGroup() {
        viewModelScope.launch {
            // Every emission from info updates the state, so repeated calls keep reapplying server
            // data as it arrives.
            groupRepository.info(currentState.conversationId).collect { state ->
                when (state.status) {
                    Status.LOADING -> _uiState.update { it.copy(isLoading = true) }
                    Status.FAILURE -> _uiState.update { it.copy(isLoading = false, error = state.message) }
                    Status.SUCCESS -> {
                        val detail = state.data ?: return@collect
                        // Admin members are kept out of the keys, so they are never selected and
                        // can never end up in the removed set. The full list is still kept in
                        // members below.
                        val members = detail.members.filterNot { it.userType == "admin" }
                        // Member keys have the form "userType:userId"
                        val keys = members.map { "${it.userType}:${it.userId}" }.toSet()
                        // selected is reset to the saved keys, which throws away any unsaved
                        // toggles each time the group reloads.
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                name = detail.name,
                                savedName = detail.name,
                                savedMembers = keys,
                                selected = keys,
                                creatorKey = detail.createdByType.takeIf { type -> type == "staff" }
                                    ?.let { type -> "$type:${detail.createdById}" },
                                canManage = detail.canManage,
                                canLeave = me.first == "staff" && keys.contains("${me.first}:${me.second}"),
                                members = detail.members,
                                error = null,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Waits past LOADING for the first final state and reduces it to (succeeded, data). data may
     * be null even when the call succeeded.
     */
    private suspend fun <T> result(flow: Flow<DataState<T>>): Pair<Boolean, T?> {
        val state = flow.first { it.status != Status.LOADING }
        return (state.status == Status.SUCCESS) to state.data
    }

    /**
     * Turns "type:id" keys back into picks, e.g. "student:42" gives ChatGroupPick("student", 42).
     * A key without exactly one colon, or with a non-numeric id, is dropped silently.
     */
    private fun Collection<String>.picks(): List<ChatGroupPick> = mapNotNull {
        val parts = it.split(":")
        if (parts.size != 2) null else parts[1].toIntOrNull()?.let { id -> ChatGroupPick(parts[0], id) }
    }

    private fun openChat(conversationId: Int, name: String) {
        val payload = Json.encodeToString(
            mapOf("conversationId" to conversationId.toString(), "otherUserName" to name)
        )
        // The route carries the conversation id and the group name as a JSON query argument.
        // ToAndClear is used so that Back does not return to this editor.
        navigator.navigate(NavigationCommand.ToAndClear("${AppScreens.ChatDetailScreen.route}?json=$payload"))
    }

    /**
     * Suspends so that callers can show localized text fetched with getString. The toast type
     * defaults to Info.
     */
    private suspend fun toast(text: String, type: ToastType = ToastType.Info) {
        Toast.show(ToastData(text, type))
    }
}
