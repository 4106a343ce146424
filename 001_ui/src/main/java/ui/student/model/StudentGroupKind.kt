/*
 * Section kinds that groupByBatch emits, in display order: Unassigned, Batch, Past.
 */
package ui.student.model

enum class StudentGroupKind { Unassigned, Batch, Past }
