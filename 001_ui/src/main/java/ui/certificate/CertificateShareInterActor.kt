package ui.certificate

import utils.BaseInterActor

/**
 * Actions the certificate share screen can trigger.
 * */
interface CertificateShareInterActor : BaseInterActor {
    /**
     * Empty defaults let implementers override only the actions they handle.
     */
    fun send() {}
    fun skip() {}
    fun undo() {}
    fun sendAll() {}
    fun switchNumber() {}
    fun printNotSent() {}
    fun sendSkipped() {}
    fun startAgain() {}
    fun retryCard() {}
}
