/*
 * Binds the actor's undo into a no-argument callback for later use.
 */
package ui.exam.resultCard

fun undoRef(actor: ResultShareInterActor): () -> Unit = actor::undo
