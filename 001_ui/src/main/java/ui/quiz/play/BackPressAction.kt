/*
 * Turns the interactor's backPress call into a no-argument function value.
 */
package ui.quiz.play

internal class BackPressAction(private val actor: QuizPlayInterActor) : () -> Unit {
    override fun invoke(): Unit = actor.backPress()
}
