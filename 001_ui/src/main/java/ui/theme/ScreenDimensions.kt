/*
 * Maps each ScreenType to a fixed set of Compose Dp sizes for padding, toolbar, buttons, icons and
 * charts. getDimensions builds a new ScreenDimensions on each call, and most values shrink from
 * Desktop to Tablet to Mobile.
 */
package ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import utils.ScreenType

/**
 * Being a data class, two results for the same ScreenType compare equal by value.
 */
data class ScreenDimensions(
    val screenPadding: Dp,
    val horizontalPadding: Dp,
    val toolbarHeight: Dp,
    val buttonHeight: Dp,
    val buttonWidth: Dp,
    val batchIcon: Dp,
    val textPadding: Dp,
    val cardPadding: Dp,
    val extraSmallPadding: Dp,
    val smallPadding: Dp,
    val mediumPadding: Dp,
    val largePadding: Dp,
    val regularIconSize: Dp,
    val largeIconSize: Dp,
    val extraLargeIconSize: Dp,
    val smallIconSize: Dp,
    val chartHeight: Dp
)

/**
 * The when is an expression with no else branch, so any new ScreenType value must get its own
 * branch here or the build fails.
 */
fun getDimensions(screenType: ScreenType): ScreenDimensions = when (screenType) {
    /**
     * Paddings follow doubling steps: smallPadding is twice extraSmallPadding (8 vs 4) and
     * largePadding is twice mediumPadding (32 vs 16).
     */
    ScreenType.Desktop -> ScreenDimensions(
        screenPadding = 24.dp,
        horizontalPadding = 8.dp,
        toolbarHeight = 76.dp,
        buttonHeight = 56.dp,
        buttonWidth = 124.dp,
        batchIcon = 56.dp,
        textPadding = 16.dp,
        cardPadding = 20.dp,
        extraSmallPadding = 4.dp,
        smallPadding = 8.dp,
        mediumPadding = 16.dp,
        largePadding = 32.dp,
        regularIconSize = 32.dp,
        largeIconSize = 48.dp,
        extraLargeIconSize = 64.dp,
        smallIconSize = 24.dp,
        chartHeight = 250.dp
    )
    /**
     * Same doubling holds here (6 vs 3, 28 vs 14); smallIconSize stays 24.dp, equal to Desktop.
     */
    ScreenType.Tablet -> ScreenDimensions(
        screenPadding = 20.dp,
        horizontalPadding = 6.dp,
        toolbarHeight = 60.dp,
        buttonHeight = 48.dp,
        buttonWidth = 124.dp,
        batchIcon = 48.dp,
        textPadding = 14.dp,
        cardPadding = 18.dp,
        extraSmallPadding = 3.dp,
        smallPadding = 6.dp,
        mediumPadding = 14.dp,
        largePadding = 28.dp,
        regularIconSize = 28.dp,
        largeIconSize = 42.dp,
        extraLargeIconSize = 60.dp,
        smallIconSize = 24.dp,
        chartHeight = 220.dp
    )
    /**
     * buttonWidth stays 124.dp in all three branches, while buttonHeight drops to 42.dp.
     */
    ScreenType.Mobile -> ScreenDimensions(
        screenPadding = 16.dp,
        horizontalPadding = 4.dp,
        toolbarHeight = 56.dp,
        buttonHeight = 42.dp,
        buttonWidth = 124.dp,
        batchIcon = 42.dp,
        textPadding = 8.dp,
        cardPadding = 12.dp,
        extraSmallPadding = 2.dp,
        smallPadding = 4.dp,
        mediumPadding = 12.dp,
        largePadding = 24.dp,
        regularIconSize = 24.dp,
        largeIconSize = 36.dp,
        extraLargeIconSize = 48.dp,
        smallIconSize = 20.dp,
        chartHeight = 180.dp
    )
}
