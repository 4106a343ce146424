/*
 * Exposes the interactor's clearFilters as a no-argument function value.
 */
package ui.student

/** Delegates to [StudentsInterActor.clearFilters]. */
internal class ClearFiltersAction(
    private val receiver: StudentsInterActor,
) : () -> Unit {
    override fun invoke() = receiver.clearFilters()
}
