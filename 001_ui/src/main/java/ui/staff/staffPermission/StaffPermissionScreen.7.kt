/*
 * Renders the staff permission editor, which is used both to create a staff account and to recheck
 * an existing one, from a single StaffPermissionUiState. StaffPermissionScreen collects the view
 * model's state and hands it, with an interactor, to the layout. The layout exits on activation or
 * failure and otherwise draws four parts: the feature access chips, the batch chips, an optional
 * naming-scheme card and, when creating, the account form. Every user action goes back through the
 * interactor, and the screen holds no state of its own. A grantor's rights limit which chips can
 * be toggled, but only when the holder's modules include Access.See.
 */
package ui.staff.staffPermission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.login_email
import lorriza.composeapp.generated.resources.login_password
import lorriza.composeapp.generated.resources.perm_batches
import lorriza.composeapp.generated.resources.perm_batches_hint
import lorriza.composeapp.generated.resources.perm_check_again
import lorriza.composeapp.generated.resources.perm_create
import lorriza.composeapp.generated.resources.perm_student_personal_hint
import lorriza.composeapp.generated.resources.perm_subtitle
import lorriza.composeapp.generated.resources.perm_waiting_owner
import lorriza.composeapp.generated.resources.scheme_detected
import lorriza.composeapp.generated.resources.scheme_match
import lorriza.composeapp.generated.resources.scheme_mode_keyword
import lorriza.composeapp.generated.resources.scheme_mode_pair
import lorriza.composeapp.generated.resources.scheme_mode_token
import lorriza.composeapp.generated.resources.scheme_na
import lorriza.composeapp.generated.resources.scheme_no_match
import lorriza.composeapp.generated.resources.scheme_ok
import lorriza.composeapp.generated.resources.scheme_samples
import lorriza.composeapp.generated.resources.scheme_tester
import lorriza.composeapp.generated.resources.scheme_tester_hint
import lorriza.composeapp.generated.resources.signup_name
import ui.kit.KitAdaptiveContent
import ui.kit.KitAppScaff
import ui.kit.KitButton
import ui.kit.KitButtonHor
import ui.kit.KitChip
import ui.kit.KitFormCard
import ui.kit.KitTextField
import ui.kit.KitTextInput
import ui.staff.staffPermission.model.Access
import ui.staff.staffPermission.model.PermissionRules
import ui.theme.LorrizaAppTheme

/**
 * Entry point: any new state emitted while the lifecycle is active recomposes the whole layout
 * with the latest snapshot.
 */
@Composable
fun StaffPermissionScreen(viewModel: StaffPermissionViewModel) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The same interactor object serves as the top-bar action handler, the field callbacks and the
    // chip callbacks below.
    val callbacks = rememberCallbacks(viewModel)
    StaffPermissionScreenLayout(uiState, callbacks)
}

/**
 * Chooses between exiting and drawing the form, and picks the mode for the account form and the
 * button label.
 */
@Composable
private fun StaffPermissionScreenLayout(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor
) {
    // Leave the screen once the staff is activated.
    if (uiState.activated) {
        // The key is Unit, so the exit runs once while this branch stays in composition, not on
        // every recomposition; the return keeps the form from being drawn underneath.
        LaunchedEffect(Unit) { interActor.onExit() }
        return
    }
    if (uiState.failed) {
        // The key is failed, which is always true here, so the effect behaves like the one above
        // and fires once on entering this branch.
        LaunchedEffect(uiState.failed) {
            interActor.onExit()
        }
        return
    }
    // A null or blank staffUid means create mode: the name, email and password card is shown, and
    // the button reads create instead of check again.
    val creating = uiState.staffUid.isNullOrBlank()
    val h = uiState.holder
    // The grantor is consulted only when the holder has See among its modules; otherwise g stays
    // null and every chip counts as allowed in FeatureList.
    val g = if (Access.See in h.modules) uiState.grantor else null
    // Fixed at 2, so FeatureList always takes its BoxWithConstraints branch and decides the real
    // count per row from the available width.
    val columns = 2
    KitAppScaff(
        uiState = uiState,
        showTopBar = true,
        topTActionTap = interActor
    ) {
        KitAdaptiveContent(maxWidth = 880.dp) {
            Text(
                text = stringResource(Res.string.perm_subtitle),
                color = lorrizaColors.textColorLight,
                style = lorrizaTextStyles.normal.medium
            )
            // See is in the modules here, so g can be null only because uiState.grantor is null;
            // with no config either, a warning says the owner's rights are still pending.
            if (Access.See in h.modules && g == null && uiState.config == null) {
                Text(
                    text = stringResource(Res.string.perm_waiting_owner),
                    color = lorrizaColors.warnText,
                    style = lorrizaTextStyles.normal.medium
                )
            }
            FeatureList(uiState, interActor, name = uiState.displayName, columns = columns)
            Text(text = stringResource(Res.string.perm_batches), style = lorrizaTextStyles.extra.lekin)
            Text(
                text = stringResource(Res.string.perm_batches_hint),
                color = lorrizaColors.textColorLight,
                style = lorrizaTextStyles.normal.medium
            )
            BatchChips(uiState, interActor)

            // Detected naming scheme and pattern tester.
            if (uiState.schemeDetected && uiState.checklistIds.isNotEmpty()) {
                KitFormCard {
                    // A null schemePattern, or a mode outside these three, gives null, and the
                    // card then shows the plain success text instead of the detected-mode line.
                    val schemeMode = when (uiState.schemePattern?.mode) {
                        SchemeMode.SeparatorToken -> Res.string.scheme_mode_token
                        SchemeMode.CombinedPair -> Res.string.scheme_mode_pair
                        SchemeMode.Keyword -> Res.string.scheme_mode_keyword
                        else -> null
                    }?.let { stringResource(it) }
                    if (schemeMode != null) {
                        // The localized mode name is passed as the format argument of
                        // scheme_detected.
                        Text(text = stringResource(Res.string.scheme_detected, schemeMode))
                    } else {
                        Text(
                            text = stringResource(Res.string.scheme_ok),
                            color = lorrizaColors.successText,
                            style = lorrizaTextStyles.normal.medium
                        )
                    }
                    if (uiState.sampleNames.isNotEmpty()) {
                        // The samples are appended after the label, for example ["A1", "B2"] gives
                        // "<label>: A1 • B2".
                        Text(
                            text = stringResource(Res.string.scheme_samples) + ": " +
                                    uiState.sampleNames.joinToString(" • "),
                            style = lorrizaTextStyles.normal.extraSmall,
                            color = lorrizaColors.textColorLight
                        )
                    }
                    // Pattern tester: live positive/negative preview.
                    KitTextField(
                        value = uiState.testerText,
                        onValueChange = interActor::updateschemeTestText,
                        label = stringResource(Res.string.scheme_tester),
                        hint = stringResource(Res.string.scheme_tester_hint)
                    )
                    // No result means no line. The when has no else branch, so Match, NoMatch and
                    // Na are its only cases, and each gets its own text and colour.
                    uiState.testerResult?.let { result ->
                        Text(
                            text = when (result) {
                                TestResult.Match -> stringResource(Res.string.scheme_match)
                                TestResult.NoMatch -> stringResource(Res.string.scheme_no_match)
                                TestResult.Na -> stringResource(Res.string.scheme_na)
                            },
                            color = when (result) {
                                TestResult.Match -> lorrizaColors.successText
                                TestResult.NoMatch -> lorrizaColors.warnText
                                TestResult.Na -> lorrizaColors.textColorLight
                            },
                            style = lorrizaTextStyles.normal.extraSmall
                        )
                    }
                }
            }

            if (creating) {
                KitFormCard {
                    KitTextInput(
                        value = uiState.displayName,
                        onValueChange = interActor::updateDisplayName,
                        label = stringResource(Res.string.signup_name),
                        keyboardOption = KeyboardOptions(imeAction = ImeAction.Next)
                    )
                    KitTextInput(
                        value = uiState.email,
                        onValueChange = interActor::updateEmail,
                        label = stringResource(Res.string.login_email),
                        keyboardOption = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
                    )
                    // The keyboard Done action calls onActionBt, the same handler as the main
                    // button, so submitting from the password field behaves like tapping the
                    // button.
                    KitTextInput(
                        value = uiState.password,
                        onValueChange = interActor::updatePassword,
                        label = stringResource(Res.string.login_password),
                        keyboardOption = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                        keyboardAction = { interActor.onActionBt() },
                        visualTransformation = PasswordVisualTransformation(),
                        isError = uiState.passwordError,
                        errorMessage = if (uiState.passwordError) "Min 6 characters" else null
                    )
                }
            }

            // Any save error text is shown above the button as it is given, in the error colour.
            uiState.saveError?.let {
                Text(text = it, color = lorrizaColors.errorText, style = lorrizaTextStyles.normal.medium)
            }

            // One handler serves both modes. canCreate controls whether the button is enabled, and
            // isSaving shows the loading state.
            KitButton(
                text = if (creating) stringResource(Res.string.perm_create) else stringResource(
                    Res.string.perm_check_again
                ),
                onClick = interActor::onActionBt,
                enabled = uiState.canCreate,
                loading = uiState.isSaving,
                horizontal = KitButtonHor.Fill
            )
        }
    }
}

/**
 * Draws one block per feature returned by PermissionRules.shown, each with its label and a chip
 * per access level. The grantor gate is recomputed from uiState in the same way as in the layout.
 */
@Composable
private fun FeatureList(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor,
    name: String,
    columns: Int = 2
) {
    val h = uiState.holder
    val g = if (Access.See in h.modules) uiState.grantor else null
    if (columns > 1) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Several features per row only on wide layouts.
            val per = if (maxWidth >= 820.dp) columns else 1
            KitFormCard {
                // chunked leaves a shorter last row when the count is odd, for example five
                // features in rows of 2, 2 and 1; the weight(1f) column lets the lone feature take
                // the full row width.
                PermissionRules.shown(uiState.featureConfig).chunked(per).forEachIndexed { i, row ->
                    if (i > 0) {
                        // A divider goes only between rows, never above the first one.
                        Divider(color = LorrizaAppTheme.colors.overlayDark10)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        row.forEach { f ->
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                Text(
                                    text = stringResource(f.label),
                                    color = LorrizaAppTheme.colors.textColorDark,
                                    style = LorrizaAppTheme.textStyles.medium.regular
                                )
                                // Only the feature with this exact key gets the extra
                                // personal-info hint under its label.
                                if (f.key == "studentPersonalInfo") {
                                    Text(
                                        text = stringResource(Res.string.perm_student_personal_hint),
                                        color = LorrizaAppTheme.colors.textColorLight,
                                        style = LorrizaAppTheme.textStyles.normal.extraSmall
                                    )
                                }
                                FlowRow(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    // See-only features offer a single See chip. All others get
                                    // one chip per Access enum entry, in declaration order.
                                    val accesses = if (f.seeOnly) listOf(Access.See) else Access.entries
                                    accesses.forEach { a ->
                                        val allowed = g == null || PermissionRules.has(g, f, a)
                                        // The selected state comes from the holder's own rights. A
                                        // disallowed chip is drawn at 0.4 alpha but still shows
                                        // whether the holder has that access.
                                        KitChip(
                                            accessName(a),
                                            PermissionRules.has(h, f, a),
                                            Modifier.alpha(if (allowed) 1f else 0.4f)
                                        ) {
                                            // Taps on disallowed chips are ignored here, so the
                                            // interactor only gets toggles that the grantor
                                            // permits.
                                            if (allowed) interActor.toggleAccess(f.key, a)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return
    }
    // Single-column layout used when columns is 1 or less. It has the same per-feature content and
    // dividers, without width measuring or chunking.
    KitFormCard {
        PermissionRules.shown(uiState.featureConfig).forEachIndexed { i, f ->
            if (i > 0) {
                Divider(color = LorrizaAppTheme.colors.overlayDark10)
            }
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    text = stringResource(f.label),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.medium.regular
                )
                if (f.key == "studentPersonalInfo") {
                    Text(
                        text = stringResource(Res.string.perm_student_personal_hint),
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall
                    )
                }
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    val accesses = if (f.seeOnly) listOf(Access.See) else Access.entries
                    accesses.forEach { a ->
                        // Access the grantor lacks is dimmed and cannot be toggled.
                        val allowed = g == null || PermissionRules.has(g, f, a)
                        KitChip(
                            accessName(a),
                            PermissionRules.has(h, f, a),
                            Modifier.alpha(if (allowed) 1f else 0.4f)
                        ) {
                            // Only the feature key and the access level are passed, and the
                            // interactor decides the new state.
                            if (allowed) interActor.toggleAccess(f.key, a)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows every batch from batchList as a chip, even when none are allowed yet.
 */
@Composable
private fun BatchChips(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor
) {
    KitFormCard {
        FlowRow(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            uiState.batchList.forEach { b ->
                KitChip(b.batchName, b.batchId in uiState.allowedBatchIds) {
                    interActor.onBatchSelected(b.batchId)
                }
            }
        }
    }
}
