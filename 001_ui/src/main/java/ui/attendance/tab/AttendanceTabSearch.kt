/*
 * Forwards each query string it is invoked with to the interactor's search.
 */
package ui.attendance.tab

private class AttendanceSearch(
    private val receiver: AttendanceTabInterActor
) : (String) -> Unit {
    override fun invoke(query: String) = receiver.search(query)
}
