/*
 * Shows the institute sign-in step: an input field for a six-character institute code, or a card
 * with the verified institute's details. InstituteCodeOrCard picks between them from phase, and
 * both report code edits through the same onCodeChange callback. Any input is upper-cased and cut
 * to six characters before it reaches the caller. presetInstituteCodes splits the platform's
 * comma-separated instituteCode string, trims and upper-cases each entry, keeps only six-character
 * ones and drops duplicates.
 */
package ui.startUp.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import org.jetbrains.compose.resources.stringResource
import platform.instituteCode
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_password
import lorriza.composeapp.generated.resources.institute_code
import ui.common.LorrizaInputField

// ───────────────────────────────────────────────────────────────────────────
//  Institute code entry field (caps, error text, shake)
// ───────────────────────────────────────────────────────────────────────────

@Composable
fun InstituteCodeField(
    value: String,
    error: String?,
    shake: Int,
    onChange: (String) -> Unit,
) {
    // shake the whole field horizontally each time shake changes to a non-zero value
    val offset = remember { Animatable(0f) }
    // The effect restarts whenever shake changes and cancels any shake still running, so callers
    // must pass a new value to trigger another shake.
    LaunchedEffect(shake) {
        // Zero is skipped so the first composition does not shake.
        if (shake == 0) return@LaunchedEffect
        // Each pass moves to +10 in 45 ms and then to -10 in 90 ms, so the three passes take 405
        // ms.
        repeat(3) {
            offset.animateTo(10f, tween(45))
            offset.animateTo(-10f, tween(90))
        }
        // The final 45 ms step puts the field back at its resting position, for about 450 ms in
        // all.
        offset.animateTo(0f, tween(45))
    }

    // translationX moves only the drawn field, not its layout. Typing "ab12cd9" gives onChange
    // "AB12CD", so the counter never reads above 6/6.
    LorrizaInputField(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer { translationX = offset.value },
        label = stringResource(Res.string.institute_code),
        value = value,
        error = error,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
            keyboardType = KeyboardType.Ascii,
            imeAction = ImeAction.Next,
        ),
        leadingIcon = Res.drawable.ic_password,
        trailingContent = { Text("${value.length}/6") },
        onValueChange = { onChange(it.uppercase().take(6)) },
    )
}

// ───────────────────────────────────────────────────────────────────────────
//  The auth card (shows the field, or the verified institute details)
// ───────────────────────────────────────────────────────────────────────────

@Composable
fun InstituteCodeOrCard(
    phase: Int,
    code: String,
    codeError: String?,
    shake: Int,
    name: String,
    address: String,
    image: String,
    onCodeChange: (String) -> Unit,
    branches: List<InstituteBranch>? = emptyList(),
) {
    // the verified details are shown once phase reaches 2
    AnimatedContent(
        targetState = phase == 2,
        transitionSpec = {
            (fadeIn(tween(380)) + scaleIn(initialScale = 0.96f, animationSpec = tween(380)))
                .togetherWith(fadeOut(tween(220)))
        },
    ) { isTwo ->
        if (isTwo) {
            // The branch option is offered only with two or more branches; a null or empty list
            // turns it off. Changing institute sends "" to onCodeChange.
            InstituteCard(
                name = name,
                address = address,
                image = image,
                changeBranch = (branches?.size ?: 0) > 1,
                onChange = { onCodeChange("") },
            )
        } else {
            // Edits arrive here already upper-cased and at most six characters long.
            InstituteCodeField(
                value = code,
                error = codeError,
                shake = shake,
                onChange = onCodeChange,
            )
        }
    }
}

// ───────────────────────────────────────────────────────────────────────────
//  Institute codes preset by the platform, as six-character upper-case codes
// ───────────────────────────────────────────────────────────────────────────

fun presetInstituteCodes(): List<String> =
    instituteCode
        .split(',').map { it.trim().uppercase() }
        .filter { it.length == 6 }.distinct()
