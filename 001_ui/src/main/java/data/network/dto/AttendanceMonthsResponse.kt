package data.network.dto

import kotlinx.serialization.Serializable

/**
 * 出勤記録の月リスト取得レスポンス
 */
@Serializable
data class AttendanceMonthsResponse(
    val months: List<AttendanceMonthInfo>,
    val earliestMonth: String?   // 最も古い記録の月
)
