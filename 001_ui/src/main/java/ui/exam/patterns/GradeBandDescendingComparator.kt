/*
 * Orders grade bands highest threshold first, so 90 sorts before 50.
 */
package ui.exam.patterns

import data.domain.model.GradeBand

private class GradeBandDescendingComparator : Comparator<GradeBand> {
    override fun compare(a: GradeBand, b: GradeBand): Int =
        compareValues(b.minPercent, a.minPercent)
}
