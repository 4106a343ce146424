/*
 * Plays a Lottie animation by reading its JSON from the app's bundled files folder, decoding the
 * bytes to text and drawing the resulting composition through a painter in a decorative Image.
 */
package ui.common

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import io.github.alexzhirkevich.compottie.rememberLottieComposition
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import lorriza.composeapp.generated.resources.Res

@Composable
fun LottieLoader(modifier: Modifier = Modifier, fileName: String) {

    // fileName is passed as the remember key, so a different name triggers a fresh read and parse.
    val composition by rememberLottieComposition(fileName) {
        LottieCompositionSpec.JsonString(Res.readBytes("files/$fileName").decodeToString())
    }
    Image(
        painter = rememberLottiePainter(composition = composition),
        contentDescription = null,
        modifier = modifier
    )

}
