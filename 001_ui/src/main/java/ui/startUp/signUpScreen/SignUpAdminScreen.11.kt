/*
 * Renders the account step of admin sign-up as a run of input fields inside the caller's column.
 * Each field reads its value and error from SignUpAdminUiState and sends edits to
 * SignUpAdminInterActor. The composable keeps no state of its own, so typed text only appears once
 * the interactor has updated uiState and the screen recomposes. Every callback is wrapped in
 * remember keyed on interActor, so the same lambda instance is reused across recompositions until
 * a different interactor is passed in. The last two elements appear only when their state flags
 * call for them, and the keyboard's done action on the password field moves on through next().
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.admin_name
import lorriza.composeapp.generated.resources.email
import lorriza.composeapp.generated.resources.ic_business
import lorriza.composeapp.generated.resources.ic_call
import lorriza.composeapp.generated.resources.ic_mail
import lorriza.composeapp.generated.resources.ic_user
import lorriza.composeapp.generated.resources.institute_name
import lorriza.composeapp.generated.resources.mobile_number
import lorriza.composeapp.generated.resources.su_sign_in_instead
import ui.common.LorrizaInputField
import ui.kit.KitTextButton
import ui.startUp.common.PasswordField
import ui.startUp.common.SignInFailedCard

/*
 * Card content of the account step: the institute, admin, mobile, email and
 * password inputs, the email-taken action and the other-error card.
 */
@Composable
internal fun ColumnScope.AccountStepCard(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor
) {
    // Institute name
    LorrizaInputField(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(Res.string.institute_name),
        value = uiState.instituteName,
        error = uiState.instituteNameError,
        leadingIcon = Res.drawable.ic_business,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        onValueChange = remember(interActor) { { interActor.updateInstituteName(it) } }
    )

    // Administrator name
    LorrizaInputField(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(Res.string.admin_name),
        value = uiState.adminName,
        error = uiState.adminNameError,
        leadingIcon = Res.drawable.ic_user,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        onValueChange = remember(interActor) { { interActor.updateAdminName(it) } }
    )

    // Mobile number
    LorrizaInputField(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(Res.string.mobile_number),
        value = uiState.mobileNumber,
        error = uiState.mobileNumberError,
        leadingIcon = Res.drawable.ic_call,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Next
        ),
        onValueChange = remember(interActor) { { interActor.updateMobileNumber(it) } }
    )

    // Email
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The email field sits in its own Column with 4dp spacing so the optional sign-in-instead
        // button stays close under it, as a pair. The button is laid out apart from the spacing of
        // the surrounding fields.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.email),
            value = uiState.email,
            error = uiState.emailError,
            leadingIcon = Res.drawable.ic_mail,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
            onValueChange = remember(interActor) { { interActor.updateEmail(it) } }
        )
        // emailTaken is a separate flag from emailError, so the field can show its error text and
        // also offer this action. The button shows only while the flag is true.
        if (uiState.emailTaken) {
            // Pressing this calls signInInstead rather than any sign-up method, so it leaves the
            // sign-up flow instead of retrying it.
            KitTextButton(
                text = stringResource(Res.string.su_sign_in_instead),
                onClick = remember(interActor) { { interActor.signInInstead() } }
            )
        }
    }

    // Password
    PasswordField(
        value = uiState.password,
        error = uiState.passwordError,
        onChange = remember(interActor) { { interActor.updatePassword(it) } },
        onDone = remember(interActor) { { interActor.next() } }
    )

    // Any other sign-up error
    if (uiState.otherError.isNotEmpty()) {
        // An empty otherError means there is no error, and any non-empty text shows this card. Its
        // retry calls signUp directly, while the password field's done action goes through next().
        SignInFailedCard(
            message = uiState.otherError,
            onRetry = remember(interActor) { { interActor.signUp() } }
        )
    }
}
