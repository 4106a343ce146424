/*
 * Forwards each query string, unchanged, to the interactor's updateSearchQuery.
 */
package ui.calendar.staffTask

internal class UpdateSearchQueryFunction(
    private val interActor: StaffTaskInterActor,
) : (String) -> Unit {
    override fun invoke(query: String) = interActor.updateSearchQuery(query)
}
