@file:JvmName("WhoPaysUiStateKt")

package ui.fee

// Without a query, rows falls back to allRows when empty; a query searches allRows.
val WhoPaysUiState.visibleRows: List<WhoPaysRow>
    get() = if (query.isBlank()) {
        rows.ifEmpty { allRows }
    } else {
        allRows.filter {
            val q = query.trim()
            it.name.contains(q, ignoreCase = true) ||
                    it.batchName.contains(q, ignoreCase = true) ||
                    it.searchExtra.contains(q, ignoreCase = true)
        }
    }

/**
 * Sums rows, not visibleRows, so it stays 0.0 while visibleRows falls back to allRows.
 */
val WhoPaysUiState.totalOwed: Double
    get() = rows.sumOf { it.owed }

/**
 * A student in several rows counts once.
 */
val WhoPaysUiState.studentCount: Int
    get() = rows.map { it.studentId }.distinct().size
