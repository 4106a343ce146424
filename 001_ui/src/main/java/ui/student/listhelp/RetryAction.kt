/*
 * Zero-argument callback that forwards each call to the actor's retry().
 */
package ui.student.listhelp

internal class RetryAction(
    private val actor: StudentListPreviewInterActor,
) : () -> Unit {
    override fun invoke() = actor.retry()
}
