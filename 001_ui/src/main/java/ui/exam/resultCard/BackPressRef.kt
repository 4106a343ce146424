/*
 * Binds the actor's backPress into a no-argument callback.
 */
package ui.exam.resultCard

fun backPressRef(actor: ResultShareInterActor): () -> Unit = actor::backPress
