package screenshot

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ui.student.components.AppUsageCard

import utils.p_Md

/**
 * The first two cards share 11 of 180 minutes, so only isBlocked differs between them. The third
 * card covers zero usage.
 */
@Composable
fun AppUsageScreenshotsContent1() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .p_Md()
    ) {
        // onToggle does nothing, so each card stays in the state given here.
        AppUsageCard(
            usageMinutes = 11,
            limitMinutes = 180,
            isBlocked = false,
            onToggle = {}
        )

        AppUsageCard(
            usageMinutes = 11,
            limitMinutes = 180,
            isBlocked = true,
            onToggle = {}
        )

        AppUsageCard(
            usageMinutes = 0,
            limitMinutes = 180,
            isBlocked = false,
            onToggle = {}
        )
    }
}

@Composable
fun AppUsageScreenshotsContent2() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .p_Md()
    ) {
        AppUsageCard(
            usageMinutes = 11,
            limitMinutes = 180,
            isBlocked = false,
            onToggle = {}
        )

        // 152 of 180 minutes is about 84% of the limit, set against the 11-minute card above.
        AppUsageCard(
            usageMinutes = 152,
            limitMinutes = 180,
            isBlocked = false,
            onToggle = {}
        )

        AppUsageCard(
            usageMinutes = 0,
            limitMinutes = 180,
            isBlocked = false,
            onToggle = {}
        )
    }
}
