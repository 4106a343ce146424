/*
 * Small helpers for a sign-in screen's password and institute-code fields and for switching
 * between the code entry and a card. The password toggle flips a Boolean held in a caller-owned
 * MutableState, so the field that reads that state changes how it shows the password. The
 * institute-code helpers upper-case input, show the code length and shift the field sideways by an
 * animated offset. The transition helper controls how content replaces the code entry or card.
 */
package ui.startUp.common

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_code_count
import lorriza.composeapp.generated.resources.auth_hide_password
import lorriza.composeapp.generated.resources.auth_show_password
import ui.theme.LorrizaAppTheme

// Password field: the keyboard "done" action forwards to the caller.
private fun KeyboardActionScope.onPasswordDone(onDone: () -> Unit) {
    onDone()
}

// Password field trailing icon: toggles visibility of the entered password.
@Composable
private fun PasswordVisibilityToggle(shown: MutableState<Boolean>) {
    // Delegating with `by` reads and writes the caller's MutableState directly, so a tap here
    // reaches every composable that reads the same state.
    var passwordVisible by shown

    // The clip comes before clickable so the press ripple is drawn within the 40dp circle rather
    // than a square.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable {
                passwordVisible = !passwordVisible
            },
        contentAlignment = Alignment.Center
    ) {
        // The icon and its description name the action a tap will take: while the password is
        // shown, it offers to hide it.
        Icon(
            imageVector = if (passwordVisible) {
                Icons.Outlined.VisibilityOff
            } else {
                Icons.Outlined.Visibility
            },
            contentDescription = stringResource(
                if (passwordVisible) {
                    Res.string.auth_hide_password
                } else {
                    Res.string.auth_show_password
                }
            ),
            tint = LorrizaAppTheme.colors.textColorLight
        )
    }
}

// Institute code field: horizontal shake driven by the animated offset.
private fun GraphicsLayerScope.applyInstituteCodeShake(offset: Animatable<Float, AnimationVector1D>) {
    // translationX is in pixels, so an offset value of -8f moves the field 8 pixels left and 0f
    // returns it to rest.
    translationX = offset.value
}

@Composable
private fun InstituteCodeCounter(length: Int) {
    Text(
        text = stringResource(Res.string.auth_code_count, length),
        modifier = Modifier.padding(end = 12.dp),
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.extraSmall
    )
}

// Institute codes are always passed on in upper case.
private fun onInstituteCodeChange(onChange: (String) -> Unit, input: String) {
    // uppercase() ignores the device locale, so "ab12" always becomes "AB12".
    onChange(input.uppercase())
}

private fun <S> AnimatedContentTransitionScope<S>.instituteCodeOrCardTransform(): ContentTransform {
    // The new content fades in while growing from 92% to full size, and the old content fades out
    // at the same time.
    return (fadeIn() + scaleIn(initialScale = 0.92f)) togetherWith fadeOut()
}
