/*
 * Wraps the interactor's attachment update as a one-argument function value.
 */
package ui.work

import filePicker.AttachmentItem

/** Replace the attachment list. */
internal class UpdateAttachmentsAction(
    private val receiver: GiveWorkInterActor,
) : (List<AttachmentItem>) -> Unit {
    /**
     * The list goes straight to updateAttachments with no filtering or copying here.
     */
    override fun invoke(attachments: List<AttachmentItem>) = receiver.updateAttachments(attachments)
}
