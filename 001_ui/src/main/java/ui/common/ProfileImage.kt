/*
 * Draws a circular profile avatar from a remote URL, or from a bundled drawable chosen by
 * defaultAvatar. A null or blank URL shows the drawable at once. Otherwise the URL goes through
 * thumbnailUrl and DeadImages before loading, and the same drawable covers the loading and error
 * states.
 */
package ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import com.seiko.imageloader.rememberImageAction
import com.seiko.imageloader.rememberImageActionPainter
import data.localDb.enumPackage.Gender
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_profile
import lorriza.composeapp.generated.resources.ic_profile_female

@Composable
fun ProfileImage(
    modifier: Modifier = Modifier,
    url: String?,
    gender: Gender? = null,
) {
    val fallbackImage = defaultAvatar(gender)
    // Whitespace-only strings count as blank here, so they never reach the loader.
    if (url.isNullOrBlank()) {
        Image(
            modifier = modifier.clip(CircleShape).aspectRatio(1f),
            painter = painterResource(fallbackImage),
            contentDescription = null
        )
    } else {
        Box(modifier, contentAlignment = Alignment.TopStart) {
            val src = thumbnailUrl(url)
            // Images already known to be unreachable skip loading and show the fallback directly
            val painter = if (DeadImages.isDead(src)) {
                painterResource(fallbackImage)
            } else {
                // DeadImages.Watch gets the same action the painter is built from.
                val action by rememberImageAction(src)
                DeadImages.Watch(src, action)
                rememberImageActionPainter(
                    action,
                    placeholderPainter = { painterResource(fallbackImage) },
                    errorPainter = { painterResource(fallbackImage) },
                )
            }

            // This image fills the Box, so its size comes from the caller's modifier; unlike the
            // blank-URL branch, no square aspect ratio is forced. Crop keeps non-square photos
            // from distorting inside the circle.
            Image(
                modifier = Modifier.fillMaxSize().clip(CircleShape),
                painter = painter,
                contentScale = ContentScale.Crop,
                contentDescription = null
            )
        }
    }
}

fun defaultAvatar(
    gender: Gender?,
    default: DrawableResource = Res.drawable.ic_profile,
): DrawableResource = if (gender == Gender.Female && default == Res.drawable.ic_profile) {
    Res.drawable.ic_profile_female
} else {
    default
}
