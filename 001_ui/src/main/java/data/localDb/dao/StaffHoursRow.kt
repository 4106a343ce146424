/*
 * Pairs a staff id with a Double hours value and an Int n.
 */
package data.localDb.dao

data class StaffHoursRow(
    val staffId: Int,
    val hours: Double,
    val n: Int
)
