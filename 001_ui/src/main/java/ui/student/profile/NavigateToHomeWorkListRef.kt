/*
 * Invoking this forwards to navigateToHomeWorkList on the held actor.
 */
package ui.student.profile

internal class NavigateToHomeWorkListRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.navigateToHomeWorkList() }
