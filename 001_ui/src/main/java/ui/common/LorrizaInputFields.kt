/*
 * Two overloads of a themed outlined text field, one taking a String and one taking a
 * TextFieldValue, both built the same way. Each stacks a Material OutlinedTextField and an
 * optional error line in a Column. Focus changes are written to a remembered flag, and the custom
 * label reads it to choose its color and size. A non-empty error moves focus to the field through
 * a LaunchedEffect. Every edit calls ActivityLog.touch() before the caller's onValueChange runs,
 * so the caller still owns the value and must pass the new text back in.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import repository.ActivityLog
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.core_required_tag
import ui.theme.LocalScreenDimension
import ui.theme.LorrizaAppTheme

/**
 * String overload. The caller keeps the text and passes it back through value. The label, the
 * icons and the error line are all derived again from the parameters on each recomposition.
 */
@Composable
fun LorrizaInputField(
    modifier: Modifier = Modifier,
    label: String = "label",
    labelBackGround: Color = Color.Transparent,
    value: String,
    error: String? = null,
    required: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    leadingIcon: DrawableResource? = null,
    trailingIcon: DrawableResource? = null,
    maxLines: Int? = null,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    focusRequester: FocusRequester? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    /**
     * Optional trailing slot. If supplied, takes priority over [trailingIcon]
     * and renders inside the OutlinedTextField's trailing slot.
     */
    trailingContent: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit
) {
    // A remembered FocusRequester keeps a stable identity across recompositions.
    // It is used unless the caller passes its own requester.
    val internalFocusRequester = remember { FocusRequester() }
    // This local shadows the parameter, so every later use gets the resolved requester. If a
    // caller passes its own requester, both the caller's focus moves and the error-driven focus
    // request act on the same field.
    val focusRequester: FocusRequester = focusRequester ?: internalFocusRequester

    // State to track if the field is focused
    val isFocused = remember { mutableStateOf(false) }
    // The screen dimensions give the corner radius (mediumPadding) and the paddings for the label
    // and the error line.
    val screenDimensions = LocalScreenDimension.current
    // The effect restarts only when error changes. Going from "Required" to "Too short" refocuses
    // the field. Passing "Required" again, or changing to null or "", does nothing.
    LaunchedEffect(error) {
        if (error?.isNotEmpty() == true) {
            try {
                focusRequester.requestFocus()
            } catch (_: Exception) {
                // Focus may not be available
            }
        }
    }

    // The caller's modifier sizes and places the Column, not the text field itself. The field
    // always fills the Column's width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Update modifier to handle focus state changes
        val updatedModifier = Modifier.Companion
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .focusRequester(focusRequester)
            // Track focus changes
            .onFocusChanged { focusState ->
                isFocused.value = focusState.isFocused
            }

        // Null and the empty string both count as no error, so the red outline, the red label and
        // the error line appear only for text with at least one character.
        val isError = error?.isNotEmpty() == true

        val textFieldTextStyle = LorrizaAppTheme.textStyles.medium.regular

        // Rounded shape based on the screen's medium padding
        val fieldShape = RoundedCornerShape(
            screenDimensions.mediumPadding
        )

        // Create leading icon composable if needed
        val leadingIconComposable: @Composable (() -> Unit)? = leadingIcon?.let {
            // With no leadingIcon the slot stays null, so OutlinedTextField reserves no space for
            // an icon.
            @Composable {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null, // decorative; the field label names the field
                    tint = LorrizaAppTheme.colors.textColorLight
                )
            }
        }
        // Create trailing slot composable.
        // Priority: caller-supplied `trailingContent` > `trailingIcon`;
        // both null => no trailing slot.
        val trailingIconComposable: @Composable (() -> Unit)? = when {
            // The caller's content is passed through unchanged, and trailingIcon is ignored even
            // when it is also set.
            trailingContent != null -> trailingContent
            trailingIcon != null -> {
                @Composable {
                    Icon(
                        painter = painterResource(trailingIcon),
                        contentDescription = null, // decorative; the field label names the field
                        tint = LorrizaAppTheme.colors.textColorLight
                    )
                }
            }
            else -> null
        }

        // The change wrapper is remembered against onValueChange, so it keeps the same identity
        // while the caller's callback stays the same. A null maxLines becomes Int.MAX_VALUE, so
        // the field grows with its content, for example a 5-line paste shows 5 lines.
        OutlinedTextField(
            value = value,
            onValueChange = remember(onValueChange) { { text: String ->
                ActivityLog.touch()
                // The text reaches the caller unchanged; the wrapper only adds the activity call
                // in front of it.
                onValueChange(text)
            } },
            modifier = updatedModifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textFieldTextStyle,
            label = {
                val labelColor = when {
                    // The checks run in order: error, then focus, then filled, then empty. A
                    // focused field with an error therefore shows the error color, and an
                    // unfocused field holding "abc" shows the medium text color.
                    !error.isNullOrEmpty() -> LorrizaAppTheme.colors.error
                    isFocused.value -> LorrizaAppTheme.colors.primary
                    value.isNotEmpty() -> LorrizaAppTheme.colors.textColorMedium // Filled state
                    else -> LorrizaAppTheme.colors.textColorLight
                }
                val labelTextStyle = when {
                    // The label switches to the smaller style whenever it sits in the raised
                    // position, that is, while the field is focused or holds text. Otherwise it
                    // stays in the small style inside the empty field.
                    isFocused.value || value.isNotEmpty() -> LorrizaAppTheme.textStyles.normal.extraSmall
                    else -> LorrizaAppTheme.textStyles.normal.small
                }
                Row(
                    modifier = Modifier.Companion
                        .background(labelBackGround)
                        .padding(horizontal = screenDimensions.smallPadding, vertical = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // maxLines = 1 keeps a long label from wrapping inside the border.
                    Text(
                        text = label,
                        color = labelColor,
                        maxLines = 1,
                        style = labelTextStyle
                    )
                    // The tag gets a leading space and the label's own style, so it reads as part
                    // of the label, but it always keeps the light color even when the label turns
                    // to the error or primary color.
                    if (required) {
                        Text(
                            text = " ${stringResource(Res.string.core_required_tag)}",
                            color = LorrizaAppTheme.colors.textColorLight,
                            maxLines = 1,
                            style = labelTextStyle
                        )
                    }
                }
            },
            leadingIcon = leadingIconComposable,
            trailingIcon = trailingIconComposable,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = false,
            maxLines = maxLines ?: Int.MAX_VALUE,
            shape = fieldShape,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = LorrizaAppTheme.colors.primary,
                focusedBorderColor = LorrizaAppTheme.colors.primary,
                focusedLabelColor = LorrizaAppTheme.colors.primary,
                unfocusedLabelColor = LorrizaAppTheme.colors.textColorLight
            )
        )
        // Error message display
        if (!error.isNullOrEmpty()) {
            // The error line sits under the field with no horizontal padding, so it lines up with
            // the Column's start edge and not with the field's inner text.
            Text(
                text = error,
                modifier = Modifier.Companion
                    .padding(
                        horizontal = 0.dp,
                        vertical = screenDimensions.smallPadding
                    ),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small
            )
        }
    }
}

// TextFieldValue overload. Same layout as the String version, without
// keyboard actions, an external focus requester, visual transformation
// or custom trailing content.
@Composable
fun LorrizaInputField(
    modifier: Modifier = Modifier,
    label: String = "label",
    labelBackGround: Color = Color.Transparent,
    value: TextFieldValue,
    error: String? = null,
    required: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    leadingIcon: DrawableResource? = null,
    trailingIcon: DrawableResource? = null,
    maxLines: Int? = null,
    onValueChange: (TextFieldValue) -> Unit
) {
    // The requester is created here and never exposed, so the only focus move this overload makes
    // by itself is the request triggered by an error.
    val focusRequester = remember { FocusRequester() }
    val isFocused = remember { mutableStateOf(false) }
    val screenDimensions = LocalScreenDimension.current
    // The rule is the same as in the String overload: only a change to a non-empty error asks for
    // focus.
    LaunchedEffect(error) {
        if (error?.isNotEmpty() == true) {
            try {
                focusRequester.requestFocus()
            } catch (_: Exception) {
                // Focus may not be available
            }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The modifier chain and its order match the String overload, so both fields measure and
        // track focus the same way.
        val updatedModifier = Modifier.Companion
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused.value = it.isFocused }

        // An empty error string counts as no error here as well.
        val isError = error?.isNotEmpty() == true
        val textFieldTextStyle = LorrizaAppTheme.textStyles.medium.regular
        val fieldShape = RoundedCornerShape(screenDimensions.mediumPadding)

        // A null leadingIcon leaves the slot empty, with no reserved space.
        val leadingIconComposable: @Composable (() -> Unit)? = leadingIcon?.let {
            @Composable {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null, // decorative; the field label names the field
                    tint = LorrizaAppTheme.colors.textColorLight
                )
            }
        }
        // The trailing slot here comes only from trailingIcon, so null means no trailing icon at
        // all.
        val trailingIconComposable: @Composable (() -> Unit)? = trailingIcon?.let {
            @Composable {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null, // decorative; the field label names the field
                    tint = LorrizaAppTheme.colors.textColorLight
                )
            }
        }

        // The whole TextFieldValue passes through, selection and composition included, so the
        // caller can keep or reset the cursor position.
        OutlinedTextField(
            value = value,
            onValueChange = remember(onValueChange) { { text: TextFieldValue ->
                ActivityLog.touch()
                // The caller must store this value and pass it back as value, or the field shows
                // the old text and selection.
                onValueChange(text)
            } },
            modifier = updatedModifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textFieldTextStyle,
            label = {
                val labelColor = when {
                    // The color priority is the same as in the String overload, but only
                    // value.text counts as filled. A value with empty text and any selection still
                    // counts as empty.
                    !error.isNullOrEmpty() -> LorrizaAppTheme.colors.error
                    isFocused.value -> LorrizaAppTheme.colors.primary
                    value.text.isNotEmpty() -> LorrizaAppTheme.colors.textColorMedium
                    else -> LorrizaAppTheme.colors.textColorLight
                }
                val labelTextStyle = when {
                    // A selection on empty text does not shrink the label; only focus or at least
                    // one character does.
                    isFocused.value || value.text.isNotEmpty() -> LorrizaAppTheme.textStyles.normal.extraSmall
                    else -> LorrizaAppTheme.textStyles.normal.small
                }
                Row(
                    modifier = Modifier.Companion
                        .background(labelBackGround)
                        .padding(horizontal = screenDimensions.smallPadding, vertical = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This uses the same single-line label as the String version.
                    Text(
                        text = label,
                        color = labelColor,
                        maxLines = 1,
                        style = labelTextStyle
                    )
                    // The required tag has the same spacing and color rule as in the String
                    // overload.
                    if (required) {
                        Text(
                            text = " ${stringResource(Res.string.core_required_tag)}",
                            color = LorrizaAppTheme.colors.textColorLight,
                            maxLines = 1,
                            style = labelTextStyle
                        )
                    }
                }
            },
            leadingIcon = leadingIconComposable,
            trailingIcon = trailingIconComposable,
            isError = isError,
            keyboardOptions = keyboardOptions,
            singleLine = false,
            maxLines = maxLines ?: Int.MAX_VALUE,
            shape = fieldShape,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = LorrizaAppTheme.colors.primary,
                focusedBorderColor = LorrizaAppTheme.colors.primary,
                focusedLabelColor = LorrizaAppTheme.colors.primary,
                unfocusedLabelColor = LorrizaAppTheme.colors.textColorLight
            )
        )
        // The same check as isError decides whether the message shows, so the red outline and the
        // error line always appear together.
        if (!error.isNullOrEmpty()) {
            // The error line has the same placement and style as in the String overload.
            Text(
                text = error,
                modifier = Modifier.Companion
                    .padding(
                        horizontal = 0.dp,
                        vertical = screenDimensions.smallPadding
                    ),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small
            )
        }
    }
}
