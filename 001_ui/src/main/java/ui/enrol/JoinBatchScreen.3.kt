/*
 * Renders the form for enrolling a student into a batch, under a dark theme with a shared
 * body-text style. On compact widths the content sits inside a Scaffold, and otherwise it is drawn
 * bare. The content stacks a top bar, a scrolling form and a docked save button. Name, batch, fee
 * and create-batch requests go to interActor.processUserAction as action objects, while back and
 * save call interActor methods directly. Every shown value is read from uiState, so the screen
 * keeps only remembered callbacks and scroll state.
 */
package ui.enrol

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_saving
import lorriza.composeapp.generated.resources.admission_fee
import lorriza.composeapp.generated.resources.uxf2_join_about
import lorriza.composeapp.generated.resources.uxf2_join_create_batch_action
import lorriza.composeapp.generated.resources.uxf2_join_save
import lorriza.composeapp.generated.resources.uxf2_join_title
import lorriza.composeapp.generated.resources.save
import ui.kit.KitPrimaryButton
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

@Composable
fun JoinBatchScreen(
    uiState: JoinBatchUiState,
    interActor: JoinBatchInterActor,
    isMobile: Boolean = isCompactNavigationWidth(),
) {
    // This is remembered before the theme and provided once, so both layout branches get the same
    // body-text value.
    val bodyText = rememberLorrizaBodyText()

    LorrizaAppTheme(themeMode = ThemeMode.Dark()) {
        ProvideLorrizaBodyText(bodyText) {
            when {
                isMobile -> {
                    // The Scaffold's inner padding goes on the Box so the content clears the space
                    // the Scaffold reserves.
                    Scaffold { padding ->
                        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                            JoinBatchScreenContent(uiState, interActor)
                        }
                    }
                }

                else -> {
                    JoinBatchScreenContent(uiState, interActor)
                }
            }
        }
    }
}

@Composable
private fun JoinBatchScreenContent(
    uiState: JoinBatchUiState,
    interActor: JoinBatchInterActor,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        val t = rememberTerminology()
        KitTopBar(
            title = stringResource(Res.string.uxf2_join_title, t.batch.lowercase()),
            onBack = remember(interActor) { interActor::onBack },
            subtitle = uiState.studentName.ifBlank { null },
        )
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth()
                .verticalScroll(rememberScrollState()).padding(16.dp),
        ) {
            KitWideFlow(
                primary = { JoinBatchWideFlowContent(uiState, interActor) },
                modifier = Modifier.fillMaxWidth(),
                spacing = 14.dp,
            )
        }
        // One docked button; its label is derived from the state here.
        Column(
            modifier = Modifier.fillMaxWidth()
                .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                .padding(16.dp),
        ) {
            // getOrNull gives null when batchIndex is outside the list or the list is empty, and
            // the label then falls back to the plain save text.
            val picked = uiState.batches.getOrNull(uiState.batchIndex)?.batchName
            // isSaving is checked first, so it wins over every other case. For example, a name of
            // " Sam Lee " trims to "Sam Lee" and substringBefore(' ') leaves "Sam", which is
            // formatted with a picked batch such as "Morning".
            val label = when {
                uiState.isSaving -> stringResource(Res.string.add_saving)
                // No relation loaded yet and a batch is chosen: name the student's first name and the batch.
                uiState.relationId == null && picked != null && uiState.studentName.isNotBlank() ->
                    stringResource(
                        Res.string.uxf2_join_save,
                        uiState.studentName.trim().substringBefore(' '), picked,
                    )
                else -> stringResource(Res.string.save)
            }
            KitPrimaryButton(
                text = label,
                enabled = !uiState.isSaving,
                onClick = remember(interActor) { interActor::onSave },
            )
        }
    }
}

@Composable
private fun JoinBatchWideFlowContent(
    uiState: JoinBatchUiState,
    interActor: JoinBatchInterActor,
) {
    // Only the fee field uses this width modifier, while the other rows keep their own default
    // widths.
    val aboutWidth = kitLookupWidth(
        lookupSpec = JoinBatchWidths.AboutSpec.lookupSpec(4),
    )
    KitSectionCard(title = stringResource(Res.string.uxf2_join_about)) {
        KitField(
            value = uiState.studentName,
            label = localizedStudentNamePlaceholder(),
            onValueChange = { interActor.processUserAction(NameChanged(it)) },
        )
        // With three batches and batchIndex 5, the selection becomes 2. With no batches,
        // coerceAtLeast lifts the upper bound from -1 to 0, because coerceIn would throw if the
        // maximum were below the minimum.
        KitButtonGroup(
            labels = uiState.batches.map { it.batchName },
            // Keeps the selection inside the list bounds; an empty list falls back to index 0.
            selectedIndex = uiState.batchIndex.coerceIn(0, (uiState.batches.size - 1).coerceAtLeast(0)),
            onSelect = { interActor.processUserAction(BatchSelected(it)) },
        )
        KitField(
            value = uiState.admissionFee,
            label = stringResource(Res.string.admission_fee),
            onValueChange = { interActor.processUserAction(FeeChanged(it)) },
            kind = KitFieldKind.Money,
            modifier = aboutWidth,
        )

        // CreateBatchRequested is sent without a payload, so the interActor decides what follows
        // from its own state.
        KitButtonRow(
            label = stringResource(Res.string.uxf2_join_create_batch_action),
            onClick = { interActor.processUserAction(CreateBatchRequested) },
            leadingContent = { LorrizaLookupBadge(Icons.Filled.Add) },
        )
    }
}
