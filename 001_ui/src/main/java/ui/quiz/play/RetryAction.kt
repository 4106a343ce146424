/*
 * Turns the interactor's retry call into a no-argument function value.
 */
package ui.quiz.play

internal class RetryAction(private val actor: QuizPlayInterActor) : () -> Unit {
    override fun invoke(): Unit = actor.retry()
}
