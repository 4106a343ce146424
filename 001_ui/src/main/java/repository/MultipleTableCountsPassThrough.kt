/*
 * Returns the given map of table count results unchanged, including any null values.
 */
package repository

import data.network.dto.TableCountResult

internal class MultipleTableCountsPassThrough {
    suspend operator fun invoke(
        map: Map<String, TableCountResult?>
    ): Map<String, TableCountResult?> = map
}
