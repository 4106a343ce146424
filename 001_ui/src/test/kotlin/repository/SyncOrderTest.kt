package repository

import kotlin.test.Test
import kotlin.test.assertEquals

/** The order the table sync and the sync-on-write replies apply tables in. */
class SyncOrderTest {
    @Test
    fun deletionsComeAfterEveryOtherTable() {
        // A deletion applied before its row arrives would find nothing and the row would stay.
        val tables = listOf("deletedRows", "students", "attendance")
        assertEquals(listOf("students", "attendance", "deletedRows"), tables.sortedWith(DeletedRowsLastComparator()))
    }

    @Test
    fun wavesKeepHeavyTablesAndDeletionsAloneAndLightOnesTogether() {
        val counts = mapOf("students" to 100, "staff" to 5, "attendance" to 2500, "batches" to 10, "deletedRows" to 1,
            "exam" to 50, "subjects" to 3, "sections" to 2, "homeWork" to 20)
        val waves = SyncPlan.waves(counts.keys.toList(), { counts.getValue(it) }, { 500 })
        assertEquals(
            listOf(listOf("students", "staff"), listOf("attendance"), listOf("batches"), listOf("deletedRows"),
                listOf("exam", "subjects", "sections", "homeWork")),
            waves,
        )
    }
}
