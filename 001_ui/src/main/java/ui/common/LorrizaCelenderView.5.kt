/*
 * Renders two text pieces of a date input field from LorrizaAppTheme: a one-line label whose color
 * follows the error and focus state, and a centered placeholder.
 */
package ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

// Label of a date input field; an error takes precedence over the focus highlight.
@Composable
private fun DateInputLabel(isError: Boolean, isFocused: MutableState<Boolean>, label: String) {
    val color = when {
        isError -> LorrizaAppTheme.colors.error
        // Reading the state's value during composition subscribes this label, so a focus change
        // recolors it without the caller passing a new value.
        isFocused.value -> LorrizaAppTheme.colors.primary
        else -> LorrizaAppTheme.colors.textColorLight
    }
    Text(
        text = label,
        modifier = Modifier.padding(horizontal = 4.dp),
        color = color,
        maxLines = 1,
        style = LorrizaAppTheme.textStyles.normal.extraSmall
    )
}

/**
 * Unlike the label, the placeholder ignores error and focus and always uses the light text color,
 * centered across the full available width.
 */
@Composable
private fun DateInputPlaceholder(placeholder: String) {
    Text(
        text = placeholder,
        modifier = Modifier.fillMaxWidth(),
        color = LorrizaAppTheme.colors.textColorLight, textAlign = TextAlign.Center,
        style = LorrizaAppTheme.textStyles.normal.small
    )
}
