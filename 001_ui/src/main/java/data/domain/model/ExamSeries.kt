/*
 * Holds one named exam series for an admin, with optional start and end dates.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class ExamSeries(
    val examSeriesId: Int,
    val adminId: Int,
    val name: String,
    val startDate: LocalDate?,
    val endDate: LocalDate?,
    val lastModified: Long,
)
