/*
 * Forwards each call to giveHomework and keeps only the actor as state.
 */
package ui.student.profile

internal class GiveHomeworkRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.giveHomework() }
