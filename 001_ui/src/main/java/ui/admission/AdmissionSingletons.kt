/*
 * Supplies a reusable list-item body showing the localized admission description in small, light
 * themed text.
 */
package ui.admission

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf3_adm_what

import ui.theme.LorrizaAppTheme

object AdmissionSingletons {
    /**
     * Kept as an object property so one lambda instance is shared wherever it is used; padding is
     * 16dp at the sides, 10dp on top and none below.
     */
    val lambda: @Composable LazyItemScope.() -> Unit = {
        val descText = stringResource(Res.string.uxf3_adm_what)
        Text(
            descText,
            modifier = Modifier.padding(16.dp, 10.dp, 16.dp, 0.dp),

            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
