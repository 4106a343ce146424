/*
 * Forwards each call to viewAllAwards on the held actor.
 */
package ui.student.profile

internal class ViewAllAwardsRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.viewAllAwards() }
