/*
 * Each invoke forwards to closeFitnessTestDialog on the held actor.
 */
package ui.student.profile

internal class CloseFitnessTestDialogRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.closeFitnessTestDialog() }
