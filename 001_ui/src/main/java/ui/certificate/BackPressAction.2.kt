package ui.certificate

/** Back press, forwarded to the actor. */
fun backPressAction(actor: CertificateShareInterActor): () -> Unit =
    { actor.backPress() }
