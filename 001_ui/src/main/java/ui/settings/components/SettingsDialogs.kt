package ui.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import data.domain.model.InstituteType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.assistant_title
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.change
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.confirm_password
import lorriza.composeapp.generated.resources.contact_us
import lorriza.composeapp.generated.resources.current_password
import lorriza.composeapp.generated.resources.language
import lorriza.composeapp.generated.resources.new_password
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.set_change_password
import lorriza.composeapp.generated.resources.set_currency
import lorriza.composeapp.generated.resources.set_institute_type
import lorriza.composeapp.generated.resources.settings_contact_us_desc
import lorriza.composeapp.generated.resources.settings_theme
import org.jetbrains.compose.resources.stringResource
import ui.common.BaseDialogView
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LorrizaInputField
import ui.common.LottieLoader
import ui.settings.SettingsInterActor
import ui.settings.SettingsUiState
import ui.theme.AppLanguage
import ui.theme.LorrizaAppTheme
import ui.theme.ThemeMode
import ui.theme.getDisplayName

/** The currencies a school can show its amounts in; the symbol is what is stored. */
private val CURRENCIES = listOf(
    Money("₹", "INR", "Indian Rupee"),
    Money("$", "USD", "US Dollar"),
    Money("€", "EUR", "Euro"),
    Money("£", "GBP", "British Pound"),
    Money("AED", "AED", "UAE Dirham"),
    Money("Rs", "PKR", "Pakistani Rupee"),
    Money("৳", "BDT", "Bangladeshi Taka"),
    Money("KSh", "KES", "Kenyan Shilling"),
)

/** A row with a radio button; the whole row picks it. */
@Composable
private fun ChoiceRow(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(selectedColor = LorrizaAppTheme.colors.primary),
        )
        Text(text, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.regular)
    }
}

/** A dialog that can't be closed, with a loader and what is being done. */
@Composable
fun RefreshingDataDialog(title: String, assetFileName: String) {
    BaseDialogView(onDismissRequest = {}) {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            LottieLoader(Modifier.size(120.dp), assetFileName)
            Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.regular)
        }
    }
}

@Composable
fun LanguageSelectionDialog(onLanguageSelected: (AppLanguage) -> Unit, onDismiss: () -> Unit) {
    val sharePref = LorrizaAppTheme.sharePref
    val current = remember { sharePref.languageSelection }
    DialogView(title = stringResource(Res.string.language), buttons = emptyList(), onDismiss = onDismiss) {
        AppLanguage.entries.forEach { language ->
            ChoiceRow(getDisplayName(language), language == current) {
                onLanguageSelected(language)
                onDismiss()
            }
        }
    }
}

@Composable
fun ThemeModeDialog(themeMode: ThemeMode, onThemeModeChange: (ThemeMode) -> Unit, onClose: () -> Unit) {
    DialogView(title = stringResource(Res.string.settings_theme), buttons = emptyList(), onDismiss = onClose) {
        ThemeMode.entries.forEach { mode ->
            ChoiceRow(mode.name, mode == themeMode) {
                onThemeModeChange(mode)
                onClose()
            }
        }
    }
}

@Composable
fun InstituteTypePickerDialog(
    selectedType: InstituteType,
    onTypeSelected: (InstituteType) -> Unit,
    onDismiss: () -> Unit,
) {
    val items = InstituteType.entries
    val item = remember(items, selectedType, onTypeSelected) { InstituteTypeItem(items, selectedType, onTypeSelected) }
    DialogView(title = stringResource(Res.string.set_institute_type), buttons = emptyList(), onDismiss = onDismiss, scrollable = false) {
        LazyColumn(Modifier.heightIn(max = 420.dp)) {
            items(items.size) { index -> item(this, index) }
        }
    }
}

@Composable
fun CurrencyFormatDialog(uiState: SettingsUiState, interActor: SettingsInterActor) {
    val update = remember(interActor) { CurrencyFormatUpdate(interActor) }
    DialogView(
        title = stringResource(Res.string.set_currency),
        buttons = listOf(
            DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel)) { interActor.updateCurrencyDialog(false) },
            DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.save)) { interActor.saveCurrencyFormat() },
        ),
        onDismiss = { interActor.updateCurrencyDialog(false) },
    ) {
        CURRENCIES.forEach { money ->
            ChoiceRow("${money.symbol}  ${money.name} (${money.code})", money.symbol == uiState.currencyFormat) {
                update(money.symbol)
            }
        }
    }
}

@Composable
fun ChangePasswordDialog(uiState: SettingsUiState, interActor: SettingsInterActor) {
    DialogView(
        title = stringResource(Res.string.set_change_password),
        buttons = listOf(
            DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel)) { interActor.toggleChangePasswordDialog() },
            DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.change)) { interActor.changePassword() },
        ),
        onDismiss = { interActor.toggleChangePasswordDialog() },
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            LorrizaInputField(
                label = stringResource(Res.string.current_password),
                value = uiState.oldPassword,
                error = uiState.oldPasswordError.ifEmpty { null },
                visualTransformation = PasswordVisualTransformation(),
                onValueChange = remember(interActor) { ChangePasswordUpdateOldPassword(interActor) },
            )
            LorrizaInputField(
                label = stringResource(Res.string.new_password),
                value = uiState.newPassword,
                error = uiState.newPasswordError.ifEmpty { null },
                visualTransformation = PasswordVisualTransformation(),
                onValueChange = remember(interActor) { ChangePasswordUpdateNewPassword(interActor) },
            )
            LorrizaInputField(
                label = stringResource(Res.string.confirm_password),
                value = uiState.confirmPassword,
                error = uiState.confirmPasswordError.ifEmpty { null },
                visualTransformation = PasswordVisualTransformation(),
                onValueChange = remember(interActor) { ChangePasswordUpdateConfirmPassword(interActor) },
            )
        }
    }
}

/** How to reach the app's team; the assistant entry shows only when [onChatWithAssistant] is set. */
@Composable
fun ContactUsDialog(onChatWithAssistant: (() -> Unit)?, onDismiss: () -> Unit) {
    DialogView(
        title = stringResource(Res.string.contact_us),
        buttons = listOfNotNull(
            onChatWithAssistant?.let { DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.assistant_title), onClick = it) },
            DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.close), onClick = onDismiss),
        ),
        onDismiss = onDismiss,
    ) {
        Text(
            stringResource(Res.string.settings_contact_us_desc),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
    }
}
