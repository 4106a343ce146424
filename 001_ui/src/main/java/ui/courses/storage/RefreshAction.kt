/*
 * Wraps the interactor's refresh call as a no-argument function value.
 */
package ui.courses.storage

internal class RefreshAction(private val receiver: CourseStorageInterActor) : () -> Unit {
    override fun invoke() = receiver.refresh()
}
