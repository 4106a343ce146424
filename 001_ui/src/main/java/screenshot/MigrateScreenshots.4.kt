package screenshot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

/**
 * Draws content as a sheet anchored to the bottom of a grey full-screen backdrop.
 */
@Composable
private fun sheetFrame(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF6B7280)),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Padding precedes clip and background so the 40dp top gap shows the grey backdrop, and
        // clip precedes background so the theme colour is cut to the 24dp rounded top corners.
        Column(
            modifier =
                Modifier.fillMaxWidth()
                    .padding(top = 40.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 24.dp,
                            topEnd = 24.dp,
                        )
                    )
                    .background(LorrizaAppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}
