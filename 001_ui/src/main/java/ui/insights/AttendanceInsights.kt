/*
 * Groups monthly and weekday percentage series, a batch ranking and falling student trends.
 */
package ui.insights

data class AttendanceInsights(
    val monthly: List<PercentPoint>,
    val weekday: List<PercentPoint>,
    val batchRanking: List<BatchAttendance>,
    val falling: List<StudentTrend>,
)
