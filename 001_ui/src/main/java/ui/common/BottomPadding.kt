package ui.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Room at the end of a scrolling list, so its last entries scroll clear of the screen edge. */
@Composable
fun BottomPadding() {
    Spacer(Modifier.navigationBarsPadding().height(80.dp))
}
