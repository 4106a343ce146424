/*
 * Wraps the interactor as a no-argument function; invoking it calls refresh().
 */
package ui.courses.doubts

private class RefreshAction(private val receiver: CourseDoubtsInterActor) :
    () -> Unit {
    override fun invoke() = receiver.refresh()
}
