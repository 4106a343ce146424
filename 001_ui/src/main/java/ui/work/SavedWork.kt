package ui.work

import kotlinx.datetime.LocalDate

/** Homework or saved Classwork entry shown in the work list. */
data class SavedWork(
    val kind: WorkKind,          // Homework | Classwork
    val batchNames: List<String>, // who it's for
    val students: Int,
    val due: LocalDate?,         // null when unknown
)
