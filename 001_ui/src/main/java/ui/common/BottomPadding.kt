package ui.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 80 dp of blank space at the end of a list, so its last entries scroll clear of the screen edge. */
@Composable
fun BottomPadding() {
    Spacer(Modifier.height(80.dp))
}
