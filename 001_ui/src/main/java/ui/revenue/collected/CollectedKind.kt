/*
 * Three options taken by CollectedInterActor.setKind: Everything, Fees and Income.
 */
package ui.revenue.collected

enum class CollectedKind {
    Everything,
    Fees,
    Income
}
