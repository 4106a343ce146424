/*
 * Forwards each call to deleteFitnessTest without passing which test to delete.
 */
package ui.student.profile

internal class DeleteFitnessTestRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.deleteFitnessTest() }
