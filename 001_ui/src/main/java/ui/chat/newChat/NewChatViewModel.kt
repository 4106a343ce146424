/*
 * Builds the contact list for a new-chat screen and turns a tap on a contact into navigation to a
 * chat detail screen. At construction the current user decides where contacts come from: a student
 * gets the institute admin plus all staff, while anyone else gets staff, active students, active
 * batches and group conversations combined from four flows. Each emission replaces the contacts in
 * state and clears isLoading. The interActor object receives UI events, and the search query and
 * tab are only stored in state. Tapping a group navigates at once, while direct and batch contacts
 * first get a conversation id from the repository, which is then passed with a display name as
 * JSON in the route query.
 */
package ui.chat.newChat

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.ChatRepository
import ui.batch.repository.BatchRepository
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.User

/**
 * Starts from a default NewChatUiState held by BaseViewModel, and every change below goes through
 * _uiState.update.
 */
class NewChatViewModel(
    private val chatRepository: ChatRepository,
    private val staffRepository: StaffRepository,
    private val studentRepository: StudentRepository,
    private val batchRepository: BatchRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<NewChatUiState>(NewChatUiState()) {

    init {
        // The user is read once at construction, so the contact set and showTabs follow the
        // role at that moment.
        when (val user = sharePref.currentUser) {
            is User.StudentUser -> {
                val s = user.profile
                // The admin contact is built once from the student profile and put in front of
                // every staff emission, so it stays first even when the staff list is empty.
                val admin = ContactItem(
                    id = s.adminId,
                    name = s.instituteName,
                    userType = "admin",
                    photoUrl = s.instituteImage,
                )
                staffRepository.collectAllStaff()
                    .onEach { staffList ->
                        val staffContacts = staffList.map { st ->
                            ContactItem(
                                id       = st.staffId,
                                name     = st.name,
                                userType = "staff",
                                photoUrl = st.pic,
                            )
                        }
                        // Each staff emission replaces the whole contact list, and isLoading is
                        // cleared here on the first one.
                        _uiState.update { it.copy(isLoading = false, contacts = listOf(admin) + staffContacts) }
                    }
                    .launchIn(viewModelScope)
            }
            else -> {
                // Non-student users may start group chats
                _uiState.update { it.copy(showTabs = true) }
                // combine emits only after each of the four flows has emitted at least once, then
                // again whenever any of them emits, rebuilding every contact from each flow's
                // latest list.
                combine(
                    staffRepository.collectAllStaff(),
                    studentRepository.collectAllStudentsList(),
                    batchRepository.collectBatchesList(),
                    chatRepository.observeConversations(),
                ) { staffList, studentList, batchList, conversations ->
                    val staffContacts = staffList.map { s ->
                        ContactItem(
                            id       = s.staffId,
                            name     = s.name,
                            userType = "staff",
                            photoUrl = s.pic,
                        )
                    }
                    // Students and batches whose status is anything other than Active are dropped,
                    // but staff are not filtered.
                    val studentContacts = studentList
                        .filter { it.status == ActiveCloseStatus.Active }
                        .map { s ->
                            ContactItem(
                                id       = s.studentId,
                                name     = s.name,
                                userType = "student",
                                photoUrl = s.pic,
                            )
                        }
                    val batchContacts = batchList
                        .filter { it.batchStatus == ActiveCloseStatus.Active }
                        .map { b ->
                            ContactItem(
                                id       = b.batchId,
                                name     = b.batchName,
                                userType = "batch",
                            )
                        }
                    // Group names sort case-insensitively, and a null name sorts as an empty
                    // string, so it comes first. For example, "beta", null and "Alpha" end up in
                    // the order null, "Alpha", "beta".
                    val groupContacts = conversations
                        .filter { it.conversationType == "group" }
                        .sortedBy { it.otherUserName?.lowercase() ?: "" }
                        .map { conv ->
                            ContactItem(
                                id       = conv.conversationId,
                                name     = conv.otherUserName ?: "",
                                userType = "group",
                                photoUrl = conv.otherUserPic,
                            )
                        }
                    // The result always lists staff, then students, then batches, then groups, and
                    // the order inside the first three follows the repositories.
                    staffContacts + studentContacts + batchContacts + groupContacts
                }
                    .onEach { contacts ->
                        _uiState.update { it.copy(isLoading = false, contacts = contacts) }
                    }
                    .launchIn(viewModelScope)
            }
        }
    }

    val interActor = object : NewChatInterActor {
        override fun onSearchQueryChanged(query: String) {
            _uiState.update { it.copy(searchQuery = query) }
        }

        override fun onNewGroup() {
            navigator.navigate(NavigationCommand.To(AppScreens.GroupEditScreen.route))
        }

        override fun onTabChange(tab: NewChatTab) {
            _uiState.update { it.copy(tab = tab) }
        }

        override fun onBack() {
            navigator.navigate(NavigationCommand.Back)
        }

        // Branches on the userType strings set above. "group" and "batch" have their own paths,
        // and every other type, such as "staff", "student" or "admin", gets a direct conversation
        // keyed by type and id.
        override fun onContactClick(contact: ContactItem) {
            if (contact.userType == "group") {
                // A group contact's id is already a conversation id, so no repository call is
                // made. This JSON has no otherUserPic key, unlike the other two paths.
                val json = Json.encodeToString(
                    mapOf("conversationId" to contact.id.toString(), "otherUserName" to contact.name)
                )
                navigator.navigate(NavigationCommand.To("${AppScreens.ChatDetailScreen.route}?json=$json"))
                return
            }
            if (contact.userType == "batch") {
                openBatchConversation(contact)
                return
            }
            // Each tap launches its own collection in viewModelScope, so repeated taps start
            // separate requests, and every SUCCESS emission that has a conversation id navigates.
            viewModelScope.launch {
                chatRepository.getOrCreateDirectConversation(contact.userType, contact.id)
                    .collect { state ->
                        when (state.status) {
                            // LOADING emissions are ignored and do not touch isLoading.
                            Status.LOADING -> Unit
                            Status.SUCCESS -> {
                                // A SUCCESS without data or a conversationId ends that emission
                                // quietly, with no navigation and no error.
                                val convId = state.data?.conversationId ?: return@collect
                                val json = Json.encodeToString(
                                    mapOf(
                                        "conversationId" to convId.toString(),
                                        "otherUserName"  to contact.name,
                                        "otherUserPic"   to (contact.photoUrl ?: ""),
                                    )
                                )
                                navigator.navigate(
                                    NavigationCommand.To("${AppScreens.ChatDetailScreen.route}?json=$json")
                                )
                            }
                            // Failures only set error; the screen stays where it is.
                            Status.FAILURE -> _uiState.update { it.copy(error = state.message) }
                        }
                    }
            }
        }
    }

    /**
     * Works like the direct path, but asks for the conversation by batch id alone and sends an
     * empty picture, because batch contacts are built without a photoUrl.
     */
    private fun openBatchConversation(contact: ContactItem) {
        viewModelScope.launch {
            chatRepository.getOrCreateBatchConversation(contact.id)
                .collect { state ->
                    when (state.status) {
                        Status.LOADING -> Unit
                        Status.SUCCESS -> {
                            val convId = state.data?.conversationId ?: return@collect
                            val json = Json.encodeToString(
                                mapOf(
                                    "conversationId" to convId.toString(),
                                    "otherUserName"  to contact.name,
                                    "otherUserPic"   to "",
                                )
                            )
                            navigator.navigate(
                                NavigationCommand.To("${AppScreens.ChatDetailScreen.route}?json=$json")
                            )
                        }
                        // As with direct chats, a failure only records the message in error and
                        // leaves navigation alone.
                        Status.FAILURE -> _uiState.update { it.copy(error = state.message) }
                    }
                }
        }
    }
}
