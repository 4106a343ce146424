/*
 * Pairs a student id with a summed amount of money.
 */
package data.localDb.dao

data class InsightStudentTotalRow(val studentId: Int, val total: Double)
