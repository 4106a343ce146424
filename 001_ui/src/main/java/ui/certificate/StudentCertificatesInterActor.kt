/*
 * Callbacks with empty default bodies, so implementers override only what they need.
 */
package ui.certificate

import utils.BaseInterActor

interface StudentCertificatesInterActor: BaseInterActor {
    fun open(certificateId: Int) {}
    fun retry() {}
}
