package repository

import data.localDb.entity.ChatMessageEntity
import data.localDb.entity.ConversationEntity
import data.network.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import platform.ioDispatcher
import utils.SharePref
import utils.User

class ChatRepositoryImpl(
    private val sharePref: SharePref
) : ChatRepository {

    private val syncMutex = Mutex()
    private var deltaUnsupported = false

    /**
     * Fills in the display name and picture of the other party of a direct conversation,
     * falling back to the values already stored on the conversation.
     */
    suspend fun resolveNames(entity: ConversationEntity): ConversationEntity {
        // Non-direct conversations, or ones without another user, are returned unchanged.
        if (entity.conversationType != "direct" || entity.otherUserId == null) return entity
        return when (entity.otherUserType) {
            "student" -> {
                val student = getDao().getStudentById(entity.otherUserId)
                // Each field falls back separately, so a stored name survives a missing picture.
                entity.copy(
                    otherUserName = student?.name ?: entity.otherUserName,
                    otherUserPic = student?.pic ?: entity.otherUserPic
                )
            }
            "staff" -> {
                val staff = getDao().getStaffById(entity.otherUserId)
                entity.copy(
                    otherUserName = staff?.name ?: entity.otherUserName,
                    otherUserPic = staff?.pic ?: entity.otherUserPic
                )
            }
            "admin" -> {
                // An admin conversation is shown under the institute's name and image.
                val (name, pic) = when (val u = sharePref.getCurrentUser()) {
                    is User.StudentUser -> u.profile.instituteName to u.profile.instituteImage
                    is User.StaffUser -> u.admin.instituteName to u.admin.image
                    else -> entity.otherUserName to entity.otherUserPic
                }
                entity.copy(otherUserName = name, otherUserPic = pic)
            }
            else -> entity
        }
    }

    override fun observeConversations(): Flow<List<ConversationEntity>> {
        val currentUser = sharePref.getCurrentUser()
        return when (currentUser) {
            is User.StudentUser -> {
                getDao().collectConversationsForStudent(currentUser.profile.studentId)
            }
            is User.StaffUser -> {
                // A null staffId is queried as 0 rather than failing.
                val staffId = currentUser.staff.staffId ?: 0
                getDao().collectConversationsForStaff(staffId)
            }
            else -> {
                // Any other user state, including none, observes all conversations unfiltered.
                getDao().collectConversations()
            }
        }
    }

    override fun fetchMessages(
        conversationId: Int
    ): Flow<DataState<List<ChatMessageEntity>>> = flow {
        emit(DataState.loading())

        // Once delta sync is marked unsupported it is skipped. A failed delta sync also falls back
        // to the legacy fetch, which then supplies every later emission.
        if (deltaUnsupported || !deltaSync(force = false)) {
            emitAll(legacyFetchMessages(conversationId))
            return@flow
        }

        // The mutex keeps the hydration check and the hydration in one step, so concurrent fetches
        // don't hydrate the same conversation twice.
        val hydrated = syncMutex.withLock {
            isHydrated(conversationId) || hydrate(conversationId)
        }
        if (!hydrated) {
            emitAll(legacyFetchMessages(conversationId))
            return@flow
        }

        // Emits one snapshot of the stored messages, not continuing updates.
        emit(DataState.success(getDao().collectMessages(conversationId).first()))
    }.flowOn(ioDispatcher)

}
