package data.network.dto

import kotlinx.serialization.Serializable

/**
 * 出勤記録の月別情報
 */
@Serializable
data class AttendanceMonthInfo(
    val month: String,
    val count: Int,              // レコード数
    val maxLastModified: Long    // この月の最大lastModified
)
