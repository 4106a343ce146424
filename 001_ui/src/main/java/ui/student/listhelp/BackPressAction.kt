/*
 * Zero-argument callback that forwards each call to the actor's backPress().
 */
package ui.student.listhelp

internal class BackPressAction(
    private val actor: StudentListPreviewInterActor,
) : () -> Unit {
    override fun invoke() = actor.backPress()
}
