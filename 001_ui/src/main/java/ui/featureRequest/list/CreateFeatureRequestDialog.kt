/*
 * Renders a modal form for filing either a feature request or a bug report. All content comes from
 * FeatureRequestListUiState, and every user action is forwarded to FeatureRequestListInterActor.
 * The only state kept here is the remembered scroll position, so each edit shows up only after the
 * interActor updates the state and the dialog recomposes. The selected type switches the title,
 * guidance text, field labels and button text. In feature mode, a list of similar existing
 * requests can also appear, and tapping one leaves the form for that request's detail. TypeChip
 * draws the two pill toggles that choose the type.
 */
package ui.featureRequest.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.bug_details_required
import lorriza.composeapp.generated.resources.bug_report_guidance
import lorriza.composeapp.generated.resources.details_required
import lorriza.composeapp.generated.resources.feature_request_guidance
import lorriza.composeapp.generated.resources.fr_type_bug
import lorriza.composeapp.generated.resources.fr_type_feature
import lorriza.composeapp.generated.resources.report_a_bug
import lorriza.composeapp.generated.resources.request_a_feature
import lorriza.composeapp.generated.resources.send_report
import lorriza.composeapp.generated.resources.similar_requests_vote_instead
import lorriza.composeapp.generated.resources.status_votes
import lorriza.composeapp.generated.resources.submit_request
import lorriza.composeapp.generated.resources.what_would_you_like
import lorriza.composeapp.generated.resources.whats_not_working
import ui.common.BaseDialogView
import ui.common.DialogTitle
import ui.common.LorrizaFilledButton
import ui.common.LorrizaInputField
import ui.featureRequest.featureStatusLabel
import ui.theme.LorrizaAppTheme
import utils.p_y_Sm
import utils.lorrizaBorder

@Composable
fun CreateFeatureRequestDialog(uiState: FeatureRequestListUiState, interActor: FeatureRequestListInterActor) {
    // Derived once and used for every text choice below, so any createType other than Bug renders
    // in feature mode.
    val isBug = uiState.createType == FeatureRequestType.Bug
    // A dismiss from outside the dialog and the close icon both call dismissCreate, so closing
    // behaves the same either way.
    BaseDialogView(
        onDismissRequest = { interActor.dismissCreate() },
    ) {
        DialogTitle(
            title = stringResource(if (isBug) Res.string.report_a_bug else Res.string.request_a_feature),
            onCloseClick = { interActor.dismissCreate() },
        )
        // The column scrolls so the button stays reachable on short screens, even when the list of
        // similar requests grows the form.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both chips are driven by the same isBug flag, so exactly one shows as selected.
                // Tapping the already-selected chip still calls updateCreateType with the current
                // type.
                TypeChip(
                    label = "💡 " + stringResource(Res.string.fr_type_feature),
                    selected = !isBug,
                    onClick = { interActor.updateCreateType(FeatureRequestType.Feature) },
                )
                TypeChip(
                    label = "🐞 " + stringResource(Res.string.fr_type_bug),
                    selected = isBug,
                    onClick = { interActor.updateCreateType(FeatureRequestType.Bug) },
                )
            }
            Text(
                text = stringResource(if (isBug) Res.string.bug_report_guidance else Res.string.feature_request_guidance),
                modifier = Modifier.p_y_Sm(),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
            // The field only displays createTitleError from the state and does no checking itself.
            // Each keystroke goes to updateCreateTitle, and the new value returns through
            // uiState.createTitle.
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                label = stringResource(if (isBug) Res.string.whats_not_working else Res.string.what_would_you_like),
                value = uiState.createTitle,
                error = uiState.createTitleError,
                onValueChange = { interActor.updateCreateTitle(it) },
            )
            // Suggestions appear only in feature mode. In bug mode they stay hidden even when
            // createSimilar is not empty, and an empty list hides the heading as well.
            if (!isBug && uiState.createSimilar.isNotEmpty()) {
                Text(
                    text = stringResource(Res.string.similar_requests_vote_instead),
                    modifier = Modifier.p_y_Sm(),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                )
                for (similar in uiState.createSimilar) {
                    Row(
                        modifier = Modifier.fillMaxWidth().lorrizaBorder()
                            .clickable {
                                // The create dialog is dismissed first, and then the detail for
                                // the tapped request is opened, so the user votes on the existing
                                // request instead of filing a duplicate.
                                interActor.dismissCreate()
                                interActor.openDetail(similar.featureRequestId)
                            }
                            .p_y_Sm(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = similar.title,
                                color = LorrizaAppTheme.colors.textColorDark,
                                style = LorrizaAppTheme.textStyles.normal.regular,
                            )
                            // status_votes is filled with the status label and the vote count as
                            // text, for example the label from featureStatusLabel and "12".
                            Text(
                                text = stringResource(
                                    Res.string.status_votes,
                                    featureStatusLabel(similar.status),
                                    similar.voteCount.toString(),
                                ),
                                color = LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            )
                        }
                    }
                    // This gap is added after every suggestion row, including the last one, before
                    // the details field.
                    Spacer(modifier = Modifier.height(6.dp))
                }
            }
            // Like the title field, this field only shows createDescriptionError from the state
            // and forwards each change to updateCreateDescription.
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                label = stringResource(if (isBug) Res.string.bug_details_required else Res.string.details_required),
                value = uiState.createDescription,
                error = uiState.createDescriptionError,
                onValueChange = { interActor.updateCreateDescription(it) },
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The button is disabled while isSaving is true, so a second tap cannot start another
            // submit while one is pending. The method reference hands submitCreate over directly,
            // without wrapping it in a lambda.
            LorrizaFilledButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(if (isBug) Res.string.send_report else Res.string.submit_request),
                enabled = !uiState.isSaving,
                onClick = interActor::submitCreate,
            )
        }
    }
}

/**
 * A 50 dp corner radius turns this short box into a pill with fully rounded ends. The clip is
 * applied before the background so the colour fills only the rounded shape. Clickable comes before
 * padding, so the padded area also responds to taps. A selected chip uses primary with onPrimary
 * text, and an unselected one uses overlayDark10 with medium text.
 */
@Composable
private fun TypeChip(label: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50.dp))
            .background(if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.overlayDark10)
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 7.dp),
    ) {
        Text(
            text = label,
            color = if (selected) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
        )
    }
}
