/*
 * Supplies a sort order for string-keyed JSON map entries that moves one key to the end.
 */
package repository

/** Orders the "deletedRows" entry after all other entries. */
class ApplyDeltaSortedByComparator : Comparator<MutableMap.MutableEntry<String, kotlinx.serialization.json.JsonElement?>> {
    /**
     * compareValues puts false before true, so the deletedRows entry ranks above any other, while
     * two other keys compare equal and keep their order in a stable sort.
     */
    override fun compare(
        a: MutableMap.MutableEntry<String, kotlinx.serialization.json.JsonElement?>,
        b: MutableMap.MutableEntry<String, kotlinx.serialization.json.JsonElement?>
    ): Int = compareValues(a.key == "deletedRows", b.key == "deletedRows")
}
