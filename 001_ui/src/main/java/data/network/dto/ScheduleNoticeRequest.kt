package data.network.dto

import kotlinx.serialization.Serializable

// 🟡 예약 발송 공지 생성 request body
// sendAt: 발송 예약 시각
@Serializable
data class ScheduleNoticeRequest(
    val title: String,
    val message: String,
    val imageFileId: String? = null,
    val targetType: String,
    val targetBatchIds: List<Int> = emptyList(),
    val detail: NoticeDetailRequest? = null,
    val sendAt: Long,
)
