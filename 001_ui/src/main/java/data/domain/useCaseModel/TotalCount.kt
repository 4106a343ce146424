/*
 * Pairs an active count with a close count, both zero by default.
 */
package data.domain.useCaseModel

data class TotalCount(
    val active: Int = 0,
    val close: Int = 0
)
