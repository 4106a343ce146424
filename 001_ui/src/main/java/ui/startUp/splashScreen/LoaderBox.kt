package ui.startUp.splashScreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

/** A spinning loader of the given [size], spaced below what stands above it. */
@Composable
fun LoaderBox(size: Dp) {
    Box(Modifier.padding(top = 24.dp).size(size)) {
        CircularProgressIndicator(Modifier.size(size), color = LorrizaAppTheme.colors.primary, strokeWidth = 3.dp)
    }
}
