/*
 * Wraps the interactor as a no-argument function; invoking it calls backPress().
 */
package ui.courses.doubts

private class BackPressAction(private val receiver: CourseDoubtsInterActor) :
    () -> Unit {
    override fun invoke() = receiver.backPress()
}
