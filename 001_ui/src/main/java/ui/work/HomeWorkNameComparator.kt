/*
 * Orders homework rows by name regardless of case, because both names are lowercased before they
 * are compared.
 */
package ui.work

import ui.homework.markHomeWork.model.HomeWorkDetailItem

internal class HomeWorkNameComparator : Comparator<HomeWorkDetailItem> {
    override fun compare(a: HomeWorkDetailItem, b: HomeWorkDetailItem) =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
