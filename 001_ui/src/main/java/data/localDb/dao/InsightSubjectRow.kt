/*
 * Pairs a subject id with its display name.
 */
package data.localDb.dao

data class InsightSubjectRow(val subjectId: Int, val name: String)
