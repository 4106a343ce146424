/*
 * Three-action contract on top of BaseInterActor, taking an id, raw bytes, or nothing.
 */
package ui.payment.details

import utils.BaseInterActor

interface PaymentDetailsInterActor : BaseInterActor {
    fun selectBatch(batchId: Int)
    fun uploadScreenshot(imageBytes: ByteArray)
    fun downloadQrCode()
}
