package repository

import data.network.DataState
import data.network.dto.ExamOptionDto
import data.network.dto.NoticeAudienceDto
import data.network.dto.NoticeDetailRequest
import data.network.dto.NoticeListDto
import data.network.dto.NoticeRemindResultDto
import data.network.dto.ScheduleNoticeRequest
import data.network.dto.ScheduleNoticeResultDto
import data.network.dto.ScheduledNoticeDto
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

/**
 * Notice lists come in three forms. cached reads memory without suspending, details streams
 * DataState values, and detailsOrNull is a single suspending call that gives null instead of a
 * state. All three take a nullable studentId. Writes also differ: markSeen suspends and returns
 * nothing, while the other writes report progress through a DataState flow.
 */
interface NoticeRepository {

    /**
     * The last notices payload we already have, synchronously from memory,
     * or null if we have none.
     */
    fun cached(studentId: Int?): data.network.dto.NoticeListDto?

    /** The notice list for [studentId]. */
    fun details(studentId: Int?): Flow<DataState<NoticeListDto>>

    /** One-shot load of the notice list for [studentId], or null. */
    suspend fun detailsOrNull(studentId: Int?): NoticeListDto?

    /** Saves a notice's details. */
    fun saveDetails(announcementId: Int, request: NoticeDetailRequest): Flow<DataState<JsonElement>>

    /** Records a student's response of the given [kind] to a notice. */
    fun respond(studentId: Int, announcementId: Int, kind: String, value: String?): Flow<DataState<JsonElement>>

    /** Marks the given notices as seen by the student. */
    suspend fun markSeen(studentId: Int, announcementIds: List<Int>)

    /** A notice's responses. */
    fun responses(announcementId: Int): Flow<DataState<NoticeAudienceDto>>

    /** Reminds a notice's recipients. */
    fun remind(announcementId: Int): Flow<DataState<NoticeRemindResultDto>>

    /** Schedules a notice. */
    fun schedule(request: ScheduleNoticeRequest): Flow<DataState<ScheduleNoticeResultDto>>

    /** The scheduled notices. */
    fun scheduled(): Flow<DataState<List<ScheduledNoticeDto>>>

    /** Edits a scheduled notice. */
    fun updateScheduled(scheduledId: Int, request: ScheduleNoticeRequest): Flow<DataState<ScheduleNoticeResultDto>>

    /** Cancels a scheduled notice. */
    fun cancelScheduled(scheduledId: Int): Flow<DataState<JsonElement>>

    /** The exam options to pick a notice's audience with. */
    fun examOptions(): Flow<DataState<List<ExamOptionDto>>>
}
