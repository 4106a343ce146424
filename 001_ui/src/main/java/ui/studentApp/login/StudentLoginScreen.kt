/*
 * Renders the student sign-in screen from an immutable UI state and sends every user action to an
 * interactor, so the composable keeps no form data of its own. The only local state is a saveable
 * flag that expands the help row, and it survives recomposition and configuration changes. Data
 * flows from the state into the institute-code or result card, the password field, an optional
 * failure card and the sign-in button, while edits and submits flow back out through method
 * references. Below the form, the help area switches between a link row, a sample message and a
 * contact card, depending on whether an institute has been found.
 */
package ui.studentApp.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_bad_code
import lorriza.composeapp.generated.resources.auth_student_forgot
import lorriza.composeapp.generated.resources.auth_student_sub
import lorriza.composeapp.generated.resources.auth_student_title
import lorriza.composeapp.generated.resources.auth_where_none
import lorriza.composeapp.generated.resources.auth_where_sub
import lorriza.composeapp.generated.resources.auth_where_title
import lorriza.composeapp.generated.resources.uxf3_sample_code
import lorriza.composeapp.generated.resources.uxf3_sample_institute
import lorriza.composeapp.generated.resources.uxf3_sample_password
import ui.kit.KitListCard
import ui.kit.KitTints
import ui.startUp.common.InstituteCodeOrCard
import ui.startUp.common.InstituteHelpCard
import ui.startUp.common.PasswordField
import ui.startUp.common.SignInButton
import ui.startUp.common.SignInFailedCard
import ui.startUp.common.SignInLayout
import ui.startUp.common.SignInLinkRow
import ui.startUp.common.SignInRole
import ui.theme.LorrizaAppTheme

/**
 * Student sign-in screen, stateless against [StudentLoginUiState] and routing every action through
 * [StudentLoginInterActor] (back / tab navigation, institute-code edits, password edits, and login).
 * The form is built from [SignInLayout], [InstituteCodeOrCard], [PasswordField], [SignInFailedCard]
 * and [SignInButton]; below it an expandable help row shows a sample sign-in message.
 */
@Composable
fun StudentLoginScreen(uiState: StudentLoginUiState, interActor: StudentLoginInterActor) {
    // An institute counts as found only when its name is non-empty, whatever the lookup or error
    // fields say.
    val found = uiState.foundedInstitute.isNotEmpty()

    // Whether the "where do I get the institute code" panel is expanded.
    var whereOpen by rememberSaveable { mutableStateOf(false) }

    // The card mode checks found before lookingUp, so a found institute shows mode 2 even while
    // lookingUp is still true. The keyboard done action and the button both call login.
    SignInLayout(
        role = SignInRole.Student,
        title = stringResource(Res.string.auth_student_title),
        subtitle = stringResource(Res.string.auth_student_sub),
        onBack = interActor::onBackPressed,
        onNavigate = interActor::navigateTo,
        form = {
            InstituteCodeOrCard(
                // 2 = institute found, 1 = lookup in progress, 0 = code entry
                if (found) 2 else if (uiState.lookingUp) 1 else 0,
                code = uiState.instituteCode,
                codeError = uiState.instituteCodeError.ifEmpty {
                    // A direct instituteCodeError takes precedence. Only when it is empty does a
                    // lookup error produce the bad-code message, and that message is formatted
                    // with the typed code, not with the lookup error's own text. For example, an
                    // empty code error, a non-empty lookup error and code "X1" give auth_bad_code
                    // filled with "X1".
                    if (uiState.foundedInstituteError.isNotEmpty()) stringResource(Res.string.auth_bad_code, uiState.instituteCode) else ""
                },
                shake = uiState.codeShake,
                name = uiState.foundedInstitute,
                address = uiState.foundedInstituteAddress,
                image = uiState.foundedInstituteImage,
                onCodeChange = interActor::updateInstituteCode,
                branches = uiState.branches
            )
            PasswordField(
                value = uiState.password,
                error = uiState.passwordError,
                onChange = interActor::updatePassword,
                onDone = interActor::login
            )
            if (uiState.networkError.isNotEmpty()) SignInFailedCard(uiState.networkError, interActor::login)
            SignInButton(loading = uiState.isLoading, onClick = interActor::login)
        },
        below = {
            // Once the institute is found, the help row is shown only while it is open.
            if (!found || whereOpen) {
                // Tapping toggles whereOpen. Once an institute is found, collapsing the row also
                // removes the row itself, because the enclosing condition becomes false.
                SignInLinkRow(
                    icon = Icons.AutoMirrored.Outlined.HelpOutline,
                    tint = KitTints.violet,
                    title = stringResource(Res.string.auth_where_title),
                    subtitle = stringResource(Res.string.auth_where_sub),
                    onClick = { whereOpen = !whereOpen },
                )
                if (whereOpen) {
                    // Before an institute is found this name is empty, so the sample shows the
                    // generic sample institute instead.
                    LoginMessageSample(uiState.foundedInstitute)
                }
            }
            if (found) {
                // The contact card appears only after a lookup succeeds, so the phone always
                // belongs to the found institute.
                InstituteHelpCard(
                    text = stringResource(Res.string.auth_student_forgot),
                    phone = uiState.foundedInstitutePhone,
                )
            }
        },
    )
}

/** A sample sign-in message with the institute code and password highlighted, followed by a short note. */
@Composable
private fun LoginMessageSample(institute: String) {
    // The strings are read here because stringResource is composable and cannot be called inside
    // the non-composable buildAnnotatedString builder.
    val sampleInstitute = stringResource(Res.string.uxf3_sample_institute)
    val codeLabel = stringResource(Res.string.uxf3_sample_code)
    val passwordLabel = stringResource(Res.string.uxf3_sample_password)
    // One style is shared by both placeholder values so they look alike.
    val highlight = SpanStyle(
        color = LorrizaAppTheme.colors.textColorDark,
        fontWeight = FontWeight.SemiBold,
        background = LorrizaAppTheme.colors.playAmberContainer
    )
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        KitListCard(Modifier.padding(horizontal = 0.dp)) {
            // The modifier order matters: the first padding forms an outer margin, clip and
            // background draw the rounded green box, and the second padding insets the text inside
            // it.
            Text(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                        // ifBlank, unlike ifEmpty, also falls back when the name is only
                        // whitespace.
                        append(institute.ifBlank { sampleInstitute })
                    }
                    // The ellipsis line separates the institute name from the credentials, and
                    // each label ends with a space before its highlighted value.
                    append("\n…\n$codeLabel ")
                    // The fixed placeholder is padded with spaces so the highlight background
                    // extends past its glyphs.
                    withStyle(highlight) { append(" ABC123 ") }
                    append("\n$passwordLabel ")
                    // A masked literal stands for the password, so no real input is ever shown
                    // here.
                    withStyle(highlight) { append(" ****** ") }
                },
                modifier = Modifier
                    .padding(12.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(LorrizaAppTheme.colors.playGreenContainer)
                    .padding(12.dp),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small
            )
        }
        // The note sits under the card in lighter, smaller text.
        Text(
            text = stringResource(Res.string.auth_where_none),
            modifier = Modifier.padding(horizontal = 4.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
    }
}
