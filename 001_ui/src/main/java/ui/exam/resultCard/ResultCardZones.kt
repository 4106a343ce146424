package ui.exam.resultCard

import data.domain.model.ResultCardSettings

/**
 * Union of the chosen student fields and, when auto fields are on, every
 * field counted for more than half of the students, except name, rollNumber
 * and class.
 */
fun shownFields(
    s: ResultCardSettings,
    counts: Map<String, Int>,
    students: Int,
): Set<String> {
    val manual = s.studentFields.toSet()
    // With no students, only the chosen fields are shown.
    if (!s.autoFields || students == 0) return manual
    // A strict majority is needed. With 5 students, 2.5 means 3 hits; with 4, also 3.
    val auto = counts
        .filter { (field, hits) ->
            hits > students / 2.0 &&
                    field !in setOf("name", "rollNumber", "class")
        }
        .keys
    return manual + auto
}
