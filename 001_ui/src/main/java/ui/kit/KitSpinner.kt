package ui.kit

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

/** A small spinning ring in the primary colour, for work in progress inside a card or row. */
@Composable
fun KitSpinner(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier.size(20.dp), color = LorrizaAppTheme.colors.primary, strokeWidth = 2.dp)
}
