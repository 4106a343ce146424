/*
 * Orders map entries with Int keys by ascending key, ignoring values.
 */
package repository

private class UploadCompleteKeyComparator<T> : Comparator<Map.Entry<Int, T>> {
    /**
     * Entries with equal keys compare as 0, whatever their values.
     */
    override fun compare(a: Map.Entry<Int, T>, b: Map.Entry<Int, T>): Int =
        a.key.compareTo(b.key)
}
