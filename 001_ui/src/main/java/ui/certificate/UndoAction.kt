package ui.certificate

/** Undo, forwarded to the actor. */
fun undoAction(actor: CertificateShareInterActor): () -> Unit =
    { actor.undo() }
