/*
 * Adapts a MessageDraft to MessageAll, passing its text and image through and routing the text,
 * image and send callbacks straight to the caller's handlers.
 */
package ui.kit

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_msg_empty
import ui.student.MessageAll

/** Message dialog built on [MessageAll]; shows an error while the draft is empty. */
@Composable
fun KitMessageDialog(
    draft: MessageDraft,
    onText: (String) -> Unit,
    onImage: (ByteArray?) -> Unit,
    onSend: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // onSend is passed in as the WhatsApp click handler, and the error text depends on draft.empty
    // rather than on checking the text itself.
    MessageAll(
        message = draft.text,
        messageError = if (draft.empty) stringResource(Res.string.ins_msg_empty) else "",
        image = draft.image,
        onDismiss = onDismiss,
        updateText = onText,
        updateImage = onImage,
        onWhatsappClick = onSend,
    )
}
