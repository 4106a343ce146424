/*
 * Holds one composable lambda for a lazy list item that shows a string resource as full-width,
 * 24dp-padded, centered text in the theme's medium text color and small normal style.
 */
package ui.birthdayList

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.bday_talk_none
import ui.theme.LorrizaAppTheme

/**
 * The lambda never reads its LazyItemScope receiver, and the object may have no direct callers, so
 * both warnings are suppressed.
 */
@Suppress("UnusedReceiverParameter", "unused")
internal object ComposableSingletonsBirthdays {
    /**
     * Storing the lambda as a property lets every list that shows this item reuse one instance.
     */
    val noBirthdaysItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.bday_talk_none),
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            color = LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.normal.small
        )
    }
}
