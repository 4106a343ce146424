/*
 * Declares result-sharing actions that each default to a no-op, so implementers override only the
 * ones they handle.
 */
package ui.exam.resultCard

import utils.BaseInterActor

interface ResultShareInterActor : BaseInterActor {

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
