/*
 * Sorts attendance month info by month, with the greatest month first.
 */
package repository

/** Newest first. */
class MonthInfoDescendingComparator : Comparator<data.network.dto.AttendanceMonthInfo> {
    /**
     * The arguments are swapped, which reverses the natural order.
     */
    override fun compare(a: data.network.dto.AttendanceMonthInfo, b: data.network.dto.AttendanceMonthInfo): Int =
        compareValues(b.month, a.month)
}
