/*
 * Wraps the interactor's back-press handler as a no-argument function value.
 */
package ui.courses.storage

internal class BackPressAction(private val receiver: CourseStorageInterActor) : () -> Unit {
    override fun invoke() = receiver.backPress()
}
