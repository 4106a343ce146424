package repository

/**
 * Packs an ordered table list into "waves": tables inside one wave may be processed
 * together, waves follow each other in order.
 */
object SyncPlan {

    /** Maximum number of tables in one shared wave. */
    const val MAX_PARALLEL = 4

    /**
     * Splits an ordered list of tables into waves. Balances by each table's row count relative
     * to its chunk size:
     *  - the `"deletedRows"` table always forms a wave on its own;
     *  - a table needing more than one full chunk forms a wave on its own;
     *  - light tables share a wave up to [MAX_PARALLEL] wide or a total weight of 1.
     *
     * Any duplicate in the list puts every table in its own wave.
     */
    fun waves(
        tables: List<String>,
        count: (String) -> Int,
        chunkSize: (String) -> Int
    ): List<List<String>> {
        if (tables.distinct().size != tables.size) return tables.map { listOf(it) }
        val waves = mutableListOf<MutableList<String>>()
        var current = mutableListOf<String>()
        var weight = 0.0

        // Ends the wave being filled, if it has any tables.
        fun close() {
            if (current.isNotEmpty()) {
                waves.add(current)
                current = mutableListOf(); weight = 0.0
            }
        }

        for (table in tables) {
            // Coercing to at least 1 avoids dividing by zero.
            val size = chunkSize(table).coerceAtLeast(1)
            val w = count(table).toDouble() / size
            // A weight of exactly 1.0 still counts as light. 1000 rows at chunk size 400 weigh
            // 2.5, so that table gets its own wave.
            if (table == "deletedRows" || w > 1.0) {
                close()
                waves.add(mutableListOf(table))
            } else {
                // Weights of 0.6 and then 0.5 sum to more than 1, so the second table starts a new
                // wave.
                if (current.size >= MAX_PARALLEL || weight + w > 1.0) {
                    close()
                }
                current.add(table); weight += w
            }
        }
        // Flushes the last partly filled wave. An empty list yields no waves.
        close()
        return waves
    }
}
