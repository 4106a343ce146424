/*
 * Renders MonthlyPotentialCard with an amount of 80000 twice, once light and once dark, into the
 * "batchDetail" folder at 320 dp wide.
 */
package screenshot

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.batch.components.MonthlyPotentialCard
import ui.theme.LorrizaTheme

/** Renders the monthly-earning card, light and dark, into the batchDetail folder. */
fun monthlyPotentialScreenshots() {
    renderToFile("MonthlyEarningCard", "batchDetail", widthDp = 320) {
        LorrizaTheme(darkTheme = false) {
            MonthlyPotentialCard(amount = 80000.0, modifier = Modifier.fillMaxWidth().padding(12.dp))
        }
    }
    // Dark mode is set both on renderToFile and on LorrizaTheme.
    renderToFile("MonthlyEarningCardDark", "batchDetail", widthDp = 320, darkTheme = true) {
        LorrizaTheme(darkTheme = true) {
            MonthlyPotentialCard(amount = 80000.0, modifier = Modifier.fillMaxWidth().padding(12.dp))
        }
    }
}
