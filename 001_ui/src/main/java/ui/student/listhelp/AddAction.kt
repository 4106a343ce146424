/*
 * Zero-argument callback that forwards each call to the actor's add().
 */
package ui.student.listhelp

internal class AddAction(
    private val actor: StudentListPreviewInterActor,
) : () -> Unit {
    override fun invoke() = actor.add()
}
