/*
 * Shows the kiosk settings screen: a top bar whose action is either an enable or a disable button,
 * then a scrollable, width-capped column with a device status card, an examples card, a sharing
 * card and a confirmation dialog. Each user gesture is sent to the interactor as a
 * KioskIntroAction, and the screen only draws what uiState holds. The only event it reacts to is
 * KioskIntroOut.Back, which calls onBack, so the top bar's back tap goes through the interactor
 * before the screen is left.
 */
package ui.settings.kiosk

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.kiosk_cancel
import lorriza.composeapp.generated.resources.kiosk_device_section
import lorriza.composeapp.generated.resources.kiosk_disable
import lorriza.composeapp.generated.resources.kiosk_enable
import lorriza.composeapp.generated.resources.kiosk_examples
import lorriza.composeapp.generated.resources.kiosk_share_copy
import lorriza.composeapp.generated.resources.kiosk_share_help
import lorriza.composeapp.generated.resources.kiosk_share_prompt
import lorriza.composeapp.generated.resources.kiosk_share_text
import lorriza.composeapp.generated.resources.kiosk_title
import lorriza.composeapp.generated.resources.kiosk_unlock_prompt
import lorriza.composeapp.generated.resources.kiosk_unlock_warning
import ui.kit.KeyValueRow
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.pageWidth

/**
 * Callers usually pass only onBack. The default uiState is built from the interActor parameter, so
 * an interactor supplied from outside also feeds the default state.
 */
@Composable
fun KioskIntroScreen(
    onBack: () -> Unit,
    interActor: KioskIntroInterActor = koinActor<KioskIntroInterActor>(),
    uiState: KioskIntroUiState = RememberUseCaseState(
        kioskViaInterActor(interActor),
        applyForSideEffectsKioskIntroUiState(),
        currentStateKioskIntroUiState(),
    ),
) {
    val state = uiState
    val uriHandler = LocalUriHandler.current
    // stringResource is composable and cannot be called inside a click lambda, so the text is
    // resolved here during composition and passed along with ShareAssistant.
    val shareText = stringResource(Res.string.kiosk_share_text)

    // Keyed on interActor, so collection restarts if a different interactor is passed and is
    // cancelled when the screen leaves composition.
    LaunchedEffect(interActor) {
        interActor.actorOut.collect { event ->
            when (event) {
                KioskIntroOut.Back -> onBack()
            }
        }
    }

    Column(Modifier.fillMaxSize()) {
        // remember(interActor) keeps the same lambda instance across recompositions while the
        // interactor is unchanged.
        KitTopBar(title = stringResource(Res.string.kiosk_title), onBack = remember(interActor) { {
            interActor.onAction(KioskIntroAction.Back)
        } }, actions = {
            if (!state.isActive) {
                KitInlineGhostButton(
                    text = stringResource(Res.string.kiosk_enable),
                    titleColor = JarvisTheme.colors.success,
                    onClick = {
                        interActor.onAction(KioskIntroAction.Enable)
                    },
                    enabled = !state.busy,
                )
            } else {
                TextButton(
                    onClick = {
                        interActor.onAction(KioskIntroAction.Disable)
                    },
                    enabled = !state.busy,
                ) {
                    Text(
                        text = stringResource(Res.string.kiosk_disable),
                        style =
                            JarvisTheme.typography.labelLarge.copy(
                                fontWeight = FontWeight.SemiBold,
                            ),
                        color = JarvisTheme.colors.warning,
                    )
                }
            }
        })
        // weight(1f) gives the Box the height left below the top bar, so the inner column scrolls
        // inside that space.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            Column(
                Modifier.pageWidth(720.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 20.dp),
            ) {
                KitWideFlow(Modifier.fillMaxWidth(), spacing = 0.dp) {
                    NowPulsingCard(annotation = { Text(text = stringResource(Res.string.kiosk_device_section)) }) {
                        // Unlike the rest of the screen, these labels and values are literal
                        // strings rather than resources. isLocked picks Locked or Unlocked, and
                        // isWarm picks Warm or Kalt.
                        KeyValueRow(
                            "Status",
                            if (state.isLocked) "Locked" else "Unlocked",
                        )
                        KeyValueRow(
                            "Farbe",
                            if (state.isWarm) "Warm" else "Kalt",
                        )
                    }
                    TrustCard(annotation = { Text(text = stringResource(Res.string.kiosk_examples)) }) {
                        ExamplesList()
                    }
                    TrustCard(annotation = { Text(text = stringResource(Res.string.kiosk_share_help)) }) {
                        // Opens a fixed address through the platform URI handler directly; no
                        // action reaches the interactor, unlike the copy button below.
                        KitPrimaryButton(text = stringResource(Res.string.kiosk_share_prompt), onClick = {
                            uriHandler.openUri(
                                "https://aistudio.google.com/prompt",
                            )
                        })
                        KitSecondaryButton(
                            text = stringResource(Res.string.kiosk_share_copy),
                            onClick = {
                                interActor.onAction(KioskIntroAction.ShareAssistant(shareText))
                            },
                        )
                    }
                    // The dialog is always composed and its visibility comes only from
                    // state.showDisableConfirm, since the screen keeps no local flag for it.
                    // Confirm sends ConfirmDisable and dismiss sends DismissConfirm, both separate
                    // from the top bar's Disable action.
                    RitualConfirmDialog(
                        title = stringResource(Res.string.kiosk_unlock_prompt),
                        message = stringResource(Res.string.kiosk_unlock_warning),
                        confirmLabel = stringResource(Res.string.kiosk_disable),
                        dismissLabel = stringResource(Res.string.kiosk_cancel),
                        onConfirm = {
                            interActor.onAction(KioskIntroAction.ConfirmDisable)
                        },
                        onDismiss = { interActor.onAction(KioskIntroAction.DismissConfirm) },
                        open = state.showDisableConfirm,
                    )
                }
            }
        }
    }
}
