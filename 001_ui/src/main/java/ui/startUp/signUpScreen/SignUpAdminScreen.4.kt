/*
 * Shows the admin sign-up fees step as a hero with a card, followed by a month-rule block that
 * appears only when the state asks for it. The block holds a title, a row of choice chips and an
 * example line. All values are read from uiState, and the chips, hero and card are handed
 * interActor. CardTitle stacks a title over a smaller hint.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_month_ex_first
import lorriza.composeapp.generated.resources.su_month_ex_joining
import lorriza.composeapp.generated.resources.su_month_ex_later
import lorriza.composeapp.generated.resources.su_month_title
import lorriza.composeapp.generated.resources.su_month_hint
import ui.kit.KitHeroWithCard
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

@Composable
internal fun FeesStep(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor
) {
    // Hero and card get the same uiState and interActor, so both render from one state.
    KitHeroWithCard(
        overlap = 36.dp,
        hero = { feesStepContent(uiState, interActor) },
        card = { feesStepCardContent(uiState, interActor) },
    )
    // The early return skips only the month-rule block; the hero and card above are already
    // emitted.
    if (!uiState.asksMonthRule) return
    // The first padding insets the border 16dp from the sides; the padding after the border spaces
    // the content inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .lorrizaBorder()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        CardTitle(
            title = stringResource(Res.string.su_month_title),
            hint = stringResource(Res.string.su_month_hint)
        )
        // FlowRow wraps chips onto new lines, with 8dp gaps both across and down.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FeesStepChips(uiState, interActor)
        }
        // Example line describing the chosen month rule; no choice yet shows the untinted fallback.
        val chosen = uiState.monthsFromFirst
        // Matching true, false and null covers every value of the nullable Boolean, so no else
        // branch is needed.
        val example = when (chosen) {
            true -> Res.string.su_month_ex_first
            false -> Res.string.su_month_ex_joining
            null -> Res.string.su_month_ex_later
        }
        // The tint tests the same chosen value as the text, so the colour always matches the
        // example shown.
        KitTalkCard(
            lines = listOf(stringResource(example)),
            tint = if (chosen == null) null else KitTints.green
        )
    }
}

/**
 * Dark semi-bold title over a light extra-small hint, with no spacing between them.
 */
@Composable
internal fun CardTitle(title: String, hint: String) {
    Column {
        Text(
            text = title,
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.regular
        )
        Text(
            text = hint,
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
    }
}
