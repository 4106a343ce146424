/*
 * Forwards each call to openGiveAward on the held actor.
 */
package ui.student.profile

internal class OpenGiveAwardRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.openGiveAward() }
