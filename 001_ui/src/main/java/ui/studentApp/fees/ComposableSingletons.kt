/*
 * Supplies three fixed pieces of lazy-list item content, each with a LazyItemScope receiver so it
 * can be passed wherever a lazy list expects item content. As vals of a single object, each lambda
 * is built once and the same instance is reused on every use. Their texts come from generated
 * Compose resources, and their colors and styles come from LorrizaAppTheme, so they follow the
 * current theme.
 */
package ui.studentApp.fees

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_fee_nothing_yet_body
import lorriza.composeapp.generated.resources.st_fee_ask_institute
import ui.theme.LorrizaAppTheme

internal object ComposableSingletons {
    /**
     * Fills the full row width so the centered alignment spans the whole list.
     */
    val nothingYetBody: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.st_fee_nothing_yet_body),
            modifier = Modifier.fillMaxWidth(),
            color = LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
    }
    /**
     * Has no width modifier, so it takes only its content width plus 4 dp on each side.
     */
    val askInstitute: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.st_fee_ask_institute),
            modifier = Modifier.padding(horizontal = 4.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
    val spacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }
}
