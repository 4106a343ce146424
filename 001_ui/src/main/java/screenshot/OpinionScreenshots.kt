package screenshot

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.home.opinion.FeatureOpinion
import ui.home.opinion.FeatureOpinionCard

/**
 * "Your opinion" card.
 *
 * Every visual state is driven directly through [FeatureOpinion.showForScreenshot],
 * which forces a card state before the card is rendered.
 *
 * Each state is rendered in both color schemes at phone width; the "Ask" state is
 * also rendered at tablet width. The full [FeatureOpinionCard] is rendered.
 *
 * Output subdir: opinion
 */
fun opinionScreenshots() {
    // Ask and Failed share this text, so their images differ only by the failed flag.
    val question = "Would tags on student profiles (like Hostel or Bus) help you group students?"

    val states: List<Pair<String, FeatureOpinion.CardState>> = listOf(
        "Ask" to FeatureOpinion.CardState.Ask(askId = 1, text = question),
        // a longer question within a 380px card (wraps over more lines), in Hindi
        "AskHindi" to FeatureOpinion.CardState.Ask(
            askId = 1,
            text = "क्या छात्र प्रोफ़ाइल पर टैग (जैसे हॉस्टल, बस) से छात्रों को ग्रुप करना आसान होगा?",
        ),
        "Failed" to FeatureOpinion.CardState.Ask(askId = 1, text = question, failed = true),
        "ThanksNeed" to FeatureOpinion.CardState.Thanks(need = true),
        "Thanks" to FeatureOpinion.CardState.Thanks(need = false),
        "OptedOut" to FeatureOpinion.CardState.OptedOut,
    )

    // (label, container width px).
    val breakpoints = listOf("phone" to 380, "tablet" to 900)

    states.forEach { (name, state) ->
        for (dark in listOf(false, true)) {
            // Breakpoints are the innermost loop, so the tablet filter skips per state and scheme.
            for ((bpName, bpW) in breakpoints) {
                // Tablet: one state is enough to check layout at a wide width.
                if (bpName == "tablet" && name != "Ask") continue
                // Names look like "Opinion_Failed_phone_dark". That gives 6 states × 2 schemes at
                // phone width, plus Ask × 2 at tablet width, for 14 files.
                renderToFile(
                    "Opinion_${name}_${bpName}_${if (dark) "dark" else "light"}",
                    group = "opinion", widthDp = bpW, heightDp = 300, darkTheme = dark,
                    settleMs = 400,
                ) {
                    // Force the state both from an effect and directly during composition.
                    LaunchedEffect(Unit) { FeatureOpinion.showForScreenshot(state) }
                    // The direct call applies the state before the card first composes, so the
                    // first frame already shows it. It also runs again on every recomposition. The
                    // effect runs once after the first composition and applies the state again
                    // within the settle time.
                    FeatureOpinion.showForScreenshot(state)
                    Column(Modifier.fillMaxWidth().padding(16.dp)) {
                        FeatureOpinionCard(Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }
}
