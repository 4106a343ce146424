/*
 * Edits one message template: a text field seeded from the template's text, chips that insert
 * keyword tokens, a WhatsApp-style preview of uiState.renderedPreview, and a Save button. Every
 * edit goes through onValue, which keeps the local TextFieldValue (text and selection) and pushes
 * the text to interActor.updateSmsText, and the preview comes back through uiState. isWidePage
 * picks between editor and preview side by side or stacked with the preview first. Back is routed
 * through a leave guard fed by the current field text.
 */
package ui.settings.smsSettings.messageTemplateSetting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ed_wa_preview
import lorriza.composeapp.generated.resources.message
import lorriza.composeapp.generated.resources.save
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitPrimaryButton
import ui.kit.KitTokenChips
import ui.kit.KitTopBar
import ui.kit.insertToken
import ui.kit.isWidePage
import ui.kit.pageWidth
import ui.kit.rememberChanged
import ui.kit.rememberLeaveGuard
import ui.settings.smsSettings.common.getSmsTemplates
import ui.settings.smsSettings.messageTemplateSetting.common.WhatsAppPreviewBubble
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

@Composable
fun MessageTemplateScreen(
    uiState: MessageTemplateUiState, interActor: MessageTemplateInterActor
) {
    val messageType = uiState.messageType

    // Keyed on messageType, so the field is re-seeded only when the type changes; new smsKeyMsg
    // values for the same type do not reset the user's text or caret. A collapsed selection at the
    // text length puts the caret at the end, e.g. "Hi {name}" gives TextRange(9).
    var fieldValue by remember(messageType) {
        mutableStateOf(
            TextFieldValue(
                text = uiState.smsTemplate.smsKeyMsg,
                selection = TextRange(uiState.smsTemplate.smsKeyMsg.length)
            )
        )
    }
    // Typing and chip insertion both go through this lambda, so the local field and the interactor
    // always get the same text.
    val onValue: (TextFieldValue) -> Unit = {
        fieldValue = it
        interActor.updateSmsText(it.text)
    }
    // keyWords is a comma-separated list, e.g. " name, date,,NONE" becomes ["name", "date"]; an
    // empty keyWords splits to [""], which the filter drops, leaving no chips.
    val vars = uiState.smsTemplate.keyWords.split(",")
        .map { it.trim() }.filter { it.isNotEmpty() && it != "NONE" }
    // The title comes from the matching entry of getSmsTemplates(), and falls back to the template's
    // own title when no entry matches.
    val tpl = getSmsTemplates().firstOrNull { it.messageType == uiState.messageType }
    val title = tpl?.title ?: uiState.smsTemplate.title

    val wide = isWidePage()
    // WhatsApp preview of the rendered template.
    val preview: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            Text(
                stringResource(Res.string.ed_wa_preview),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            WhatsAppPreviewBubble(uiState.renderedPreview)
        }
    }
    val editor: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(Res.string.message),
                value = fieldValue,
                maxLines = 10,
                onValueChange = onValue,
            )
            // The token is applied to the current fieldValue, and the result goes through onValue
            // so the interactor also receives the new text.
            KitTokenChips(vars) { onValue(fieldValue.insertToken(it)) }
        }
    }
    // Guard Back while the message has unsaved edits.
    val changed = rememberChanged(ready = true, current = fieldValue.text)
    // The guarded callback, not backPress directly, is what the top bar's back button calls.
    val leaveBack = rememberLeaveGuard(changed, interActor::backPress)

    ScreenLayout {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            KitTopBar(
                title = title,
                onBack = leaveBack
            )

            // weight(1f) gives the scrolling area all height left over after the top bar, which
            // keeps the Save bar below pinned to the bottom.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                // rememberScrollState is called before the wide/narrow branch, so the same scroll
                // state is kept when the layout switches.
                val scroll = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
                if (wide) {
                    Row(
                        modifier = Modifier.fillMaxSize().then(scroll),
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) { editor() }
                        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) { preview() }
                    }
                } else {
                    // In the narrow layout the preview sits above the editor, and the column is
                    // given a 720.dp page width.
                    Column(
                        modifier = Modifier.pageWidth(720.dp).fillMaxSize().then(scroll),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        preview()
                        editor()
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Save passes no text because each edit has already reached the interactor through
                // updateSmsText.
                KitPrimaryButton(
                    text = stringResource(Res.string.save),
                    onClick = interActor::saveTemplate
                )
            }
        }
    }
}
