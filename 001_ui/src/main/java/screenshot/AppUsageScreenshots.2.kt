package screenshot

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ui.student.components.AppUsageCard

import utils.p_Md

/**
 * The first two cards share 11 of 180 students with the app, so only showingPendingOnly differs
 * between them. The third card covers no student with the app.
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
            withAppCount = 11,
            totalCount = 180,
            showingPendingOnly = false,
            onToggle = {}
        )

        AppUsageCard(
            withAppCount = 11,
            totalCount = 180,
            showingPendingOnly = true,
            onToggle = {}
        )

        AppUsageCard(
            withAppCount = 0,
            totalCount = 180,
            showingPendingOnly = false,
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
            withAppCount = 11,
            totalCount = 180,
            showingPendingOnly = false,
            onToggle = {}
        )

        // 152 of 180 students is about 84% of the bar, set against the 11-student card above.
        AppUsageCard(
            withAppCount = 152,
            totalCount = 180,
            showingPendingOnly = false,
            onToggle = {}
        )

        AppUsageCard(
            withAppCount = 0,
            totalCount = 180,
            showingPendingOnly = false,
            onToggle = {}
        )
    }
}
