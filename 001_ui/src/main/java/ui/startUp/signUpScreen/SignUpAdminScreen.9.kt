/*
 * Draws the bodies of three sign-up steps as composables on ColumnScope: an institute-type picker,
 * a fees step band and a fee-type chip card. Each reads its selection from SignUpAdminUiState and
 * reports taps to SignUpAdminInterActor. None of them keeps its own state, so a tile or chip looks
 * selected only after the interactor has changed the state passed back in.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.InstituteType
import data.domain.model.terminologyFor
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_fee_types
import lorriza.composeapp.generated.resources.su_fee_types_hint
import lorriza.composeapp.generated.resources.su_fees_sub
import lorriza.composeapp.generated.resources.su_fees_title
import lorriza.composeapp.generated.resources.su_words
import ui.fee.feeCommon.displayName
import ui.kit.KitChip
import ui.theme.LorrizaAppTheme

// === Institute type — 2-col categorical tiles =====
@Composable
internal fun ColumnScope.typeStepContent(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    // Pairs the entries into rows of two, with each tile weighted equally. Five entries, for
    // example, would give rows of 2, 2 and 1, and the last row is then padded by the Spacer below.
    InstituteType.entries.chunked(2).forEach { pair ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            pair.forEach { type ->
                TypeTile(
                    type = type,
                    selected = type == uiState.instituteType,
                    modifier = Modifier.weight(1f),
                    onClick = { interActor.selectInstituteType(type) },
                )
            }
            // Keeps a lone last tile at half width
            if (pair.size == 1) Spacer(Modifier.weight(1f))
        }
    }
    // The terminology for the current institute type fills the three placeholders of su_words, so
    // this line changes to match whichever tile is selected.
    val t = terminologyFor(uiState.instituteType)
    Text(
        stringResource(Res.string.su_words, t.students, t.batches, t.staff),
        color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.medium.small,
    )
}

// === Fee structure — skippable ==
@Composable
internal fun ColumnScope.feesStepContent(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    StepBand(
        uiState = uiState,
        interActor = interActor,
        title = stringResource(Res.string.su_fees_title),
        subtitle = stringResource(Res.string.su_fees_sub),
        skippable = true,
    )
}

@Composable
internal fun ColumnScope.feesStepCardContent(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    CardTitle(
        stringResource(Res.string.su_fee_types),
        stringResource(Res.string.su_fee_types_hint),
    )
    // Wraps the chips onto new lines when width runs out, with 8dp gaps both across and down.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // This fixed list sets both which fee types are offered and their order. Selection is
        // membership in uiState.feeTypes, so several chips can be on at once, and each tap toggles
        // one of them.
        listOf(
            FeeType.Monthly, FeeType.Quarterly, FeeType.CourseWise,
            FeeType.Installment, FeeType.OneTime,
        ).forEach { type ->
            KitChip(
                text = type.displayName(),
                selected = type in uiState.feeTypes,
                onClick = { interActor.toggleFeeType(type) },
            )
        }
    }
}
