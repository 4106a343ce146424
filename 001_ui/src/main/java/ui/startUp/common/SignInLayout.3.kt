/*
 * Builds two composables: a centered terms notice whose link taps go to a caller's navigation
 * callback, and a password input on LorrizaInputField with a show/hide toggle. The password field
 * does not store the text; the caller owns the value and error, gets each edit through onChange,
 * and the field keeps only its visibility flag.
 */
package ui.startUp.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_password
import lorriza.composeapp.generated.resources.onb_terms
import lorriza.composeapp.generated.resources.password
import ui.common.TermsAndPolicyItem
import ui.common.LorrizaInputField
import ui.theme.LorrizaAppTheme

@Composable
fun SignInTerms(onNavigate: (String) -> Unit) {
	Column(
		modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		Text(
			text = stringResource(Res.string.onb_terms),
			color = LorrizaAppTheme.colors.textColorLight,
			textAlign = TextAlign.Center,
			style = LorrizaAppTheme.textStyles.normal.extraSmall,
		)
		// The String that TermsAndPolicyItem gives its callback goes to onNavigate unchanged, so
		// the caller decides what each tap opens.
		TermsAndPolicyItem(Modifier.padding(top = 4.dp), { onNavigate(it) },)
		Spacer(Modifier.height(16.dp))
	}
}

/**
 * A null label becomes an empty string for LorrizaInputField, and a null onDone makes the
 * keyboard's Done action do nothing because of the safe call.
 */
@Composable
fun PasswordField(
    value: String,
    error: String?,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = stringResource(Res.string.password),
    leadingIcon: DrawableResource? = Res.drawable.ic_password,
    imeAction: ImeAction = ImeAction.Done,
    onDone: (() -> Unit)? = { },
) {
    // rememberSaveable keeps the show/hide choice when the screen is recreated; the field starts
    // masked.
    var isPasswordVisible by rememberSaveable { mutableStateOf(false) }
    // Only onDone is set in KeyboardActions, so onDone runs only when imeAction is Done; with
    // ImeAction.Next, for example, pressing the key never calls it.
    LorrizaInputField(
        modifier = modifier.fillMaxWidth(),
        label = label ?: "",
        value = value,
        onValueChange = onChange,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = imeAction,
        ),
        leadingIcon = leadingIcon,
        keyboardActions = KeyboardActions(
            onDone = {
                onDone?.invoke()
            }
        ),
        error = error,
        visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        // Toggles between showing and masking the password
        trailingContent = {
            IconButton(onClick = { isPasswordVisible = !isPasswordVisible }) {
                // The icon follows the flag: Visibility while the text is shown, VisibilityOff
                // while it is masked.
                Icon(
                    imageVector = if (isPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                    contentDescription = null,
                )
            }
        }
    )
}
