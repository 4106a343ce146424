/*
 * Pairs an integer status with a count.
 */
package utils.documentHelper

data class AttendanceCountItem(
    val count: Int,
    val status: Int
)
