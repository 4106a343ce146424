package ui.kit

import androidx.compose.runtime.Composable
import ui.theme.LorrizaAppTheme

/** Semantic colour tokens, resolved from the app theme. */
object KitTints {
    /**
     * These are composable getters, not stored values. Each read builds a fresh KitTint from the
     * current LorrizaAppTheme, so a theme change is picked up. They cannot be read outside
     * composition.
     */
    val green @Composable get() = KitTint(LorrizaAppTheme.colors.playGreen, LorrizaAppTheme.colors.playGreenContainer)
    val blue @Composable get() = KitTint(LorrizaAppTheme.colors.playBlue, LorrizaAppTheme.colors.playBlueContainer)
    val teal @Composable get() = KitTint(LorrizaAppTheme.colors.playTeal, LorrizaAppTheme.colors.playTealContainer)
    val violet @Composable get() = KitTint(LorrizaAppTheme.colors.playViolet, LorrizaAppTheme.colors.playVioletContainer)
    val pink @Composable get() = KitTint(LorrizaAppTheme.colors.playPink, LorrizaAppTheme.colors.playPinkContainer)
    val orange @Composable get() = KitTint(LorrizaAppTheme.colors.playOrange, LorrizaAppTheme.colors.playOrangeContainer)
    val amber @Composable get() = KitTint(LorrizaAppTheme.colors.playAmber, LorrizaAppTheme.colors.playAmberContainer)

    /** Danger / low-attendance red. */
    val red @Composable get() = KitTint(LorrizaAppTheme.colors.attendanceStatusAbsent, LorrizaAppTheme.colors.absentCard)
}
