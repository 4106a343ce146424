/*
 * Assembles, during composition, the setting groups the settings screen renders. Each row carries
 * a key, icon, tint, title, description, an optional value or pill, and a click action. Which rows
 * appear depends on the preference helper's role flags, feature config and institute data, on
 * platform and flavor checks, and on the passed SettingsUiState. A click either navigates through
 * the interactor, sets a dialog flag on the interactor, runs a lambda the caller passed in, or
 * opens an external link. The feature config read is tied to a resume counter, and groups left
 * with no rows are dropped before the list is returned.
 */
package ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material.icons.outlined.Apartment
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material.icons.outlined.Face
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.NewReleases
import androidx.compose.material.icons.outlined.PersonAddAlt
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Redeem
import androidx.compose.material.icons.outlined.Sell
import androidx.compose.material.icons.outlined.SmartDisplay
import androidx.compose.material.icons.outlined.StarRate
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import io.ktor.http.encodeURLParameter
import kotlinx.datetime.daysUntil
import navigation.AppScreens
import org.jetbrains.compose.resources.stringResource
import platform.appUrl
import platform.isDesktop
import platform.isIos
import platform.isMainFlavor
import platform.openUrl
import platform.versionCode
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.account_settings
import lorriza.composeapp.generated.resources.alk_row_hint
import lorriza.composeapp.generated.resources.alk_title
import lorriza.composeapp.generated.resources.assistant_settings_desc
import lorriza.composeapp.generated.resources.assistant_title
import lorriza.composeapp.generated.resources.change_currency
import lorriza.composeapp.generated.resources.contact_us
import lorriza.composeapp.generated.resources.dchk_pill_all_good
import lorriza.composeapp.generated.resources.dchk_pill_to_fix
import lorriza.composeapp.generated.resources.dchk_settings_desc
import lorriza.composeapp.generated.resources.dchk_title
import lorriza.composeapp.generated.resources.doc_hub_desc
import lorriza.composeapp.generated.resources.doc_hub_title
import lorriza.composeapp.generated.resources.feepay_settings_desc
import lorriza.composeapp.generated.resources.feepay_title
import lorriza.composeapp.generated.resources.idc_settings_desc
import lorriza.composeapp.generated.resources.idc_title
import lorriza.composeapp.generated.resources.kiosk_pill_in_use
import lorriza.composeapp.generated.resources.kiosk_pill_included
import lorriza.composeapp.generated.resources.kiosk_settings_desc
import lorriza.composeapp.generated.resources.kiosk_title
import lorriza.composeapp.generated.resources.language
import lorriza.composeapp.generated.resources.log_out
import lorriza.composeapp.generated.resources.mw_desc
import lorriza.composeapp.generated.resources.mw_title
import lorriza.composeapp.generated.resources.onb_pill_admin
import lorriza.composeapp.generated.resources.onb_pill_staff
import lorriza.composeapp.generated.resources.ref_have_code
import lorriza.composeapp.generated.resources.ref_have_code_desc
import lorriza.composeapp.generated.resources.ref_settings_desc
import lorriza.composeapp.generated.resources.ref_title
import lorriza.composeapp.generated.resources.set_add_account
import lorriza.composeapp.generated.resources.set_add_account_desc
import lorriza.composeapp.generated.resources.set_branded
import lorriza.composeapp.generated.resources.set_change_password
import lorriza.composeapp.generated.resources.set_currency
import lorriza.composeapp.generated.resources.set_custom_fields
import lorriza.composeapp.generated.resources.set_delete_account
import lorriza.composeapp.generated.resources.set_feature_requests
import lorriza.composeapp.generated.resources.set_feature_settings
import lorriza.composeapp.generated.resources.set_fee_kinds
import lorriza.composeapp.generated.resources.set_form_links
import lorriza.composeapp.generated.resources.set_form_links_hint
import lorriza.composeapp.generated.resources.set_group_follow
import lorriza.composeapp.generated.resources.set_group_help
import lorriza.composeapp.generated.resources.set_group_messages
import lorriza.composeapp.generated.resources.set_group_phone
import lorriza.composeapp.generated.resources.set_instagram_hint
import lorriza.composeapp.generated.resources.set_institute_type
import lorriza.composeapp.generated.resources.set_online_payments
import lorriza.composeapp.generated.resources.set_rate
import lorriza.composeapp.generated.resources.set_refresh
import lorriza.composeapp.generated.resources.set_wa_business
import lorriza.composeapp.generated.resources.set_whatsapp
import lorriza.composeapp.generated.resources.set_whatsapp_channel_hint
import lorriza.composeapp.generated.resources.set_youtube_hint
import lorriza.composeapp.generated.resources.settings_branded_app_desc
import lorriza.composeapp.generated.resources.settings_change_password_desc
import lorriza.composeapp.generated.resources.settings_contact_us_desc
import lorriza.composeapp.generated.resources.settings_custom_fields_desc
import lorriza.composeapp.generated.resources.settings_delete_account_desc
import lorriza.composeapp.generated.resources.settings_feature_requests_desc
import lorriza.composeapp.generated.resources.settings_feature_settings_desc
import lorriza.composeapp.generated.resources.settings_fee_list_desc
import lorriza.composeapp.generated.resources.settings_institute_type_desc
import lorriza.composeapp.generated.resources.settings_language_desc
import lorriza.composeapp.generated.resources.settings_logout_desc
import lorriza.composeapp.generated.resources.settings_online_collections_desc
import lorriza.composeapp.generated.resources.settings_pill_on_count
import lorriza.composeapp.generated.resources.settings_rate_app_desc
import lorriza.composeapp.generated.resources.settings_refresh_desc
import lorriza.composeapp.generated.resources.settings_section_institute
import lorriza.composeapp.generated.resources.settings_whats_new_desc
import lorriza.composeapp.generated.resources.settings_whatsapp_desc
import lorriza.composeapp.generated.resources.uxf2_inst_profile
import lorriza.composeapp.generated.resources.uxf2_inst_profile_hint
import lorriza.composeapp.generated.resources.uxf3_help_wa
import lorriza.composeapp.generated.resources.uxf3_help_wa_hint
import lorriza.composeapp.generated.resources.uxf3_help_wa_text
import lorriza.composeapp.generated.resources.whats_new
import lorriza.composeapp.generated.resources.whatsapp
import ui.applock.appLockRowValue
import ui.common.DisposableEffectOnResume
import ui.kit.KitTints
import ui.kit.currencyIcon
import ui.settings.featureSettings.FeatureSettingsUiState
import ui.theme.LocalSharePrefHelper
import utils.DemoAccount
import utils.adminData
import utils.staffData
import utils.isStudent
import utils.newLocalDate

// Builds the settings groups for the settings screen: the institute, messages,
// phone, help, follow and account sections, with their rows and click handlers,
// filtered down to the non-empty groups.
@Composable
internal fun settingGroups(
    uiState: SettingsUiState,
    interActor: SettingsInterActor,
    onFormLinks: () -> Unit,
    onAppLock: () -> Unit = remember { {} },
): List<SettingGroup> {
    // Both locals are read once per composition. Everything below, from role flags to the
    // institute name inside the help message, reflects the helper's state at that moment.
    val sharePref = LocalSharePrefHelper.current
    // The social rows and the rate row open their links through this handler. The help row instead
    // calls the platform openUrl function.
    val uriHandler = LocalUriHandler.current

    // Re-read the feature config each time the screen resumes.
    val resumeTick = remember { mutableStateOf(0) }
    // Each resume increments the counter. That change recomposes this function and invalidates the
    // remember keyed on it just below.
    DisposableEffectOnResume { resumeTick.value++ }

    // Keyed on the counter, so featureConfig is read again only after a resume, not on every
    // recomposition. It can be null, and the checks below treat null differently: "== true" hides
    // a row, while "!= false" shows it.
    val fc = remember(resumeTick.value) { sharePref.featureConfig }
    // If the config is null, onCount is null, and the Feature Settings row is shown without a
    // pill.
    val onCount = fc?.let {
        // The institute type may be null when there is no admin data. It is passed through to
        // FeatureSettingsUiState.from as it is.
        FeatureSettingsUiState.from(it, sharePref.currentUser.adminData?.instituteType).featuresOn
    }
    // This is a curried helper that stays stable per interactor. nav(route) returns a new
    // zero-argument lambda that captures the route and calls navigateTo(route) only when it is
    // clicked.
    val nav: (String) -> () -> Unit = remember(interActor) { { route -> { interActor.navigateTo(route) } } }

    // Every row in this group needs at least admin access. Rows wrapped in an isAdmin check also
    // need the admin role. Fee kinds, institute type, currency, documents, ID card and form links
    // need only admin access.
    val instituteRows = buildList {
        // Without admin access this returns an empty list, so the institute group is filtered out
        // at the end. With admin access the fee kinds row is always added, so the group is never
        // empty.
        if (!sharePref.hasAdminAccess) return@buildList
        // Feature Settings hub, admin only; the pill shows how many features are on.
        if (sharePref.isAdmin) {
            // The pill pairs the formatted count with a green tint. For example, 5 features on
            // passes "5" into the count string.
            add(
                SettingRow("features", Icons.Outlined.Tune, KitTints.blue,
                    stringResource(Res.string.set_feature_settings),
                    stringResource(Res.string.settings_feature_settings_desc),
                    pill = onCount?.let { stringResource(Res.string.settings_pill_on_count, "$it") to KitTints.green },
                    onClick = nav(AppScreens.FeatureSettingsScreen.route)))
        }
        // Data check shows only while its feature is on.
        if (sharePref.isAdmin && fc?.dataCheckupEnabled == true) {
            // A null count means the number is not known yet, so no pill is drawn.
            val left = uiState.dataCheckToFix
            // The count picks the pill. For example, 3 gives the "to fix" text with "3" in orange.
            // Zero, or any value not above zero, gives the all-good text in green.
            val pill = if (left == null) null else if (left > 0) stringResource(Res.string.dchk_pill_to_fix, "$left") to KitTints.orange else stringResource(Res.string.dchk_pill_all_good) to KitTints.green
            // The row exists only while dataCheckupEnabled is exactly true. A null config hides
            // it.
            add(SettingRow("datacheck", Icons.AutoMirrored.Outlined.FactCheck, KitTints.orange,
                stringResource(Res.string.dchk_title), stringResource(Res.string.dchk_settings_desc),
                pill = pill, onClick = nav(AppScreens.DataCheckScreen.route)))
        }
        // Institute Profile, admin only.
        if (sharePref.isAdmin) {
            // This navigates to the admin profile edit screen.
            add(SettingRow("profile", Icons.Outlined.Storefront, KitTints.teal,
                stringResource(Res.string.uxf2_inst_profile),
                stringResource(Res.string.uxf2_inst_profile_hint),
                onClick = nav(AppScreens.EditAdminProfileScreen.route)))
        }
        // Fee Kinds: manage the fee categories.
        add(SettingRow("fees", Icons.Outlined.Sell, KitTints.amber,
            stringResource(Res.string.set_fee_kinds), stringResource(Res.string.settings_fee_list_desc),
            onClick = nav(AppScreens.FeeCategoryListScreen.route)))
        // Custom Fields, shown only while the feature is on.
        if (fc?.customFieldsEnabled == true) {
            // This uses "== true", so a missing config hides Custom Fields.
            add(SettingRow("custom", Icons.AutoMirrored.Outlined.Article, KitTints.violet,
                stringResource(Res.string.set_custom_fields), stringResource(Res.string.settings_custom_fields_desc),
                onClick = nav(AppScreens.ManageCustomFieldsScreen.route)))
        }
        // The row's value shows the type's display name. When admin data or its type is null, the
        // value is null.
        val instType = sharePref.currentUser.adminData?.instituteType?.displayName
        // Clicking sets the interactor's dialog flag rather than navigating, so the picker is
        // handled outside this function.
        add(SettingRow("type", Icons.Outlined.Apartment, KitTints.teal,
            stringResource(Res.string.set_institute_type), stringResource(Res.string.settings_institute_type_desc),
            value = instType, onClick = { interActor.showInstituteTypeDialog(true) }))
        // The value shows uiState.currencyFormat. Clicking opens the currency dialog through the
        // interactor.
        add(SettingRow("currency", currencyIcon, KitTints.amber,
            stringResource(Res.string.set_currency), stringResource(Res.string.change_currency),
            value = uiState.currencyFormat, onClick = { interActor.updateCurrencyDialog(true) }))
        // This row is shown to anyone with admin access; no role or feature check applies.
        add(SettingRow("documents", Icons.AutoMirrored.Outlined.Article, KitTints.amber,
            stringResource(Res.string.doc_hub_title), stringResource(Res.string.doc_hub_desc),
            onClick = nav(AppScreens.DocumentsScreen.route)))
        // This row also needs only admin access and goes to the ID card design screen.
        add(SettingRow("idcard", Icons.Outlined.Badge, KitTints.pink,
            stringResource(Res.string.idc_title), stringResource(Res.string.idc_settings_desc),
            onClick = nav(AppScreens.IdCardDesignScreen.route)))
        // Enquiry form links.
        add(SettingRow("links", Icons.Outlined.Link, KitTints.blue,
            stringResource(Res.string.set_form_links), stringResource(Res.string.set_form_links_hint),
            onClick = onFormLinks))
        // Fee Payments, admin only.
        if (sharePref.isAdmin) {
            // The pill comes from paymentsPill, computed from the same preference helper.
            add(SettingRow("bank", Icons.Outlined.AccountBalance, KitTints.green,
                stringResource(Res.string.feepay_title), stringResource(Res.string.feepay_settings_desc),
                pill = paymentsPill(sharePref), onClick = nav(AppScreens.FeePaymentsScreen.route)))
        }
        // Online fee collections, gated by their feature.
        if (fc?.onlinePaymentEnabled == true) {
            // Like Custom Fields, this row needs the online payment flag to be exactly true.
            add(SettingRow("online", Icons.Outlined.CreditCard, KitTints.blue,
                stringResource(Res.string.set_online_payments), stringResource(Res.string.settings_online_collections_desc),
                onClick = nav(AppScreens.OnlinePaymentListScreen.route)))
        }
        // Branded app, admin only.
        if (sharePref.isAdmin) {
            // This navigates to the student app screen.
            add(SettingRow("branded", Icons.Outlined.PhoneAndroid, KitTints.violet,
                stringResource(Res.string.set_branded), stringResource(Res.string.settings_branded_app_desc),
                onClick = nav(AppScreens.StudentAppScreen.route)))
        }
        // Face attendance kiosk, admin only; hidden when the kiosk intro feature is off.
        // The pill is green both when the kiosk is in use and when it is only included.
        if (sharePref.isAdmin && fc?.kioskIntroEnabled != false) {
            // kioskInUse changes only the pill text, not its tint. Because the row check uses "!=
            // false", the row also shows when the config is null.
            val pill = if (sharePref.kioskInUse) stringResource(Res.string.kiosk_pill_in_use) to KitTints.green
                else stringResource(Res.string.kiosk_pill_included) to KitTints.green
            // This navigates to the kiosk intro screen.
            add(SettingRow("kiosk", Icons.Outlined.Face, KitTints.violet,
                stringResource(Res.string.kiosk_title), stringResource(Res.string.kiosk_settings_desc),
                pill = pill, onClick = nav(AppScreens.KioskIntroScreen.route)))
        }
    }

    // This group always contains the WhatsApp row, so it is never filtered out.
    val messageSettings = buildList {
        // The match is exact and case-sensitive. Any other value, including null, shows the plain
        // WhatsApp label.
        val waBusiness = uiState.whatsAppType == "Business"
        // The value line reflects the chosen WhatsApp type, and clicking navigates to the WhatsApp
        // API screen.
        add(SettingRow("whatsapp", Icons.AutoMirrored.Outlined.Chat, KitTints.teal,
            stringResource(Res.string.set_whatsapp), stringResource(Res.string.settings_whatsapp_desc),
            value = stringResource(if (waBusiness) Res.string.set_wa_business else Res.string.whatsapp),
            onClick = nav(AppScreens.WhatsApiScreen.route)))
        // Message wording, shown with admin access.
        if (sharePref.hasAdminAccess) add(SettingRow("wording", Icons.AutoMirrored.Outlined.Chat, KitTints.blue,
            stringResource(Res.string.mw_title), stringResource(Res.string.mw_desc),
            onClick = nav(AppScreens.SmsSettingScreen.route)))
    }

    // This group always contains the refresh row, so it survives the empty-group filter even on
    // iOS.
    val phoneSettings = buildList {
        // The language picker is not offered on iOS.
        if (!isIos()) add(SettingRow("language", Icons.Outlined.Translate, KitTints.blue,
            stringResource(Res.string.language), stringResource(Res.string.settings_language_desc),
            value = uiState.language, onClick = { interActor.updateLanguageDialog(true) }))
        // The refresh row calls refreshData directly through a method reference, with no
        // navigation or dialog.
        add(SettingRow("refresh", Icons.Outlined.Sync, KitTints.teal,
            stringResource(Res.string.set_refresh), stringResource(Res.string.settings_refresh_desc), onClick = interActor::refreshData))
    }

    // WhatsApp help row and the number it opens. The prefilled message carries the
    // institute name, code, role, user name and app version.
    val helpHeading = stringResource(Res.string.uxf3_help_wa)
    // This number is placed into the chat link when the help row is clicked.
    val helpWaNumber = "910000000000"
    // The arguments are positional, so their order must match the placeholders in the format
    // string. A blank institute name becomes "-". A missing code or user name becomes an empty
    // string. Any user who is not an admin, including staff with admin access, gets the staff
    // label. The staff name is tried before the admin name.
    val helpWaText = stringResource(
        Res.string.uxf3_help_wa_text,
        sharePref.instituteDetails.name.ifBlank { "-" },
        sharePref.instituteCode ?: "",
        stringResource(if (sharePref.isAdmin) Res.string.onb_pill_admin else Res.string.onb_pill_staff),
        sharePref.currentUser.staffData?.name ?: sharePref.currentUser.adminData?.name ?: "",
        versionCode.toString(),
    )

    // This group always contains the help, what's new and contact rows, so it is never empty.
    val helpRows = buildList {
        // Assistant row: hidden for student accounts and when the assistant feature is off.
        if (fc?.assistantEnabled != false && !sharePref.currentUser.isStudent) add(
            SettingRow("assistant", Icons.Outlined.AutoAwesome, KitTints.violet,
            stringResource(Res.string.assistant_title), stringResource(Res.string.assistant_settings_desc),
            onClick = nav(AppScreens.AssistantScreen.route)))
        // The message is URL-encoded before it is appended as the text parameter, so spaces and
        // symbols in names do not break the link. The text is built during composition, not when
        // the row is clicked.
        add(SettingRow("help", Icons.Outlined.SupportAgent, KitTints.green,
            helpHeading, stringResource(Res.string.uxf3_help_wa_hint),
            onClick = { openUrl("https://wa.me/$helpWaNumber?text=" + helpWaText.encodeURLParameter()) }))
        // Only admins see the feature request list.
        if (sharePref.isAdmin) add(SettingRow("requests", Icons.Outlined.Lightbulb, KitTints.amber,
            stringResource(Res.string.set_feature_requests), stringResource(Res.string.settings_feature_requests_desc),
            onClick = nav(AppScreens.FeatureRequestListScreen.route)))
        // This row is shown to everyone and navigates to the what's new screen.
        add(SettingRow("new", Icons.Outlined.NewReleases, KitTints.pink,
            stringResource(Res.string.whats_new), stringResource(Res.string.settings_whats_new_desc),
            onClick = nav(AppScreens.WhatsNewScreen.route)))
        // Clicking sets the contact-us dialog flag on the interactor instead of navigating.
        add(SettingRow("contact", Icons.Outlined.SupportAgent, KitTints.green,
            stringResource(Res.string.contact_us), stringResource(Res.string.settings_contact_us_desc),
            onClick = { interActor.updateContactUsDialog(true) }))
        // Refer & Earn: admin only, main flavor only, not for demo accounts.
        if (sharePref.isAdmin && isMainFlavor() && !DemoAccount.isDemo(sharePref.instituteCode)) {
            // Both this row and the code-entry row below navigate to the same referral screen.
            add(SettingRow("invite", Icons.Outlined.CardGiftcard, KitTints.pink,
                stringResource(Res.string.ref_title), stringResource(Res.string.ref_settings_desc),
                onClick = nav(AppScreens.ReferralScreen.route)))
            // Entry point for entering a referral code: shown while the account is at most
            // seven days old (or has no sign-up date) and no code has been used yet.
            val admin = sharePref.currentUser.adminData
            // The sign-up date, if any, decides the seven-day window.
            val signed = admin?.signUpDate
            // daysUntil counts from sign-up to today. Signing up 3 days ago gives 3, so the row is
            // shown; 8 days ago gives 8, so it is hidden. A future date gives a negative count and
            // is shown. If the calculation throws, getOrDefault(false) hides the row.
            val withinSevenDays = if (signed == null) true else runCatching {
                signed.daysUntil(newLocalDate()) <= 7
            }.getOrDefault(false)
            // The used-code check is keyed by the admin id, so it is tracked per admin.
            if (withinSevenDays && !sharePref.referralCodeUsed(sharePref.adminId)) {
                add(SettingRow("referral_code", Icons.Outlined.Redeem, KitTints.green,
                    stringResource(Res.string.ref_have_code), stringResource(Res.string.ref_have_code_desc),
                    onClick = nav(AppScreens.ReferralScreen.route)))
            }
        }
        // This returns early on desktop. Only the rate row sits after it, so any row added below
        // this line would also be missing on desktop.
        if (isDesktop()) return@buildList
        // The rate row opens the platform's appUrl through the URI handler.
        add(SettingRow("rate", Icons.Outlined.StarRate, KitTints.orange,
            stringResource(Res.string.set_rate), stringResource(Res.string.settings_rate_app_desc),
            onClick = { uriHandler.openUri(appUrl) }))
    }

    // Social handles, main flavor only.
    val followRows = if (!isMainFlavor()) emptyList() else listOf(
        SettingRow("instagram", Icons.Outlined.PhotoCamera, KitTints.pink, "Instagram",
            stringResource(Res.string.set_instagram_hint), value = "@example_handle",
            onClick = { uriHandler.openUri("https://www.instagram.com/example_handle") }),
        SettingRow("youtube", Icons.Outlined.SmartDisplay, KitTints.red, "YouTube",
            stringResource(Res.string.set_youtube_hint), value = "@exampleChannel",
            onClick = { uriHandler.openUri("https://www.youtube.com/@exampleChannel") }),
        SettingRow("whatsapp", Icons.Outlined.Forum, KitTints.green, "WhatsApp",
            stringResource(Res.string.set_whatsapp_channel_hint), value = "Example",
            onClick = { uriHandler.openUri("https://whatsapp.com/channel/EXAMPLE_CHANNEL_ID") }),
    )

    // This group always starts with the app lock row, so it is never empty.
    val accountRows = buildList {
        // App lock row shows the current lock setting as its value.
        add(SettingRow("app_lock", Icons.Outlined.Lock, KitTints.blue,
            stringResource(Res.string.alk_title), stringResource(Res.string.alk_row_hint),
            value = appLockRowValue(), onClick = onAppLock))
        // Change password, admin only.
        if (sharePref.isAdmin) add(SettingRow("password", Icons.Outlined.Lock, KitTints.blue,
            stringResource(Res.string.set_change_password), stringResource(Res.string.settings_change_password_desc),
            onClick = interActor::toggleChangePasswordDialog))
        // Add Account opens the welcome screen to sign in to another account.
        add(SettingRow("add_account", Icons.Outlined.PersonAddAlt, KitTints.violet,
            stringResource(Res.string.set_add_account), stringResource(Res.string.set_add_account_desc),
            onClick = { interActor.navigateTo(AppScreens.WelcomeScreen.route) }))
        // Logout only sets the confirmation dialog flag, so the actual sign-out happens wherever
        // that dialog is confirmed.
        add(SettingRow("logout", Icons.AutoMirrored.Outlined.Logout, KitTints.blue,
            stringResource(Res.string.log_out), stringResource(Res.string.settings_logout_desc),
            onClick = { interActor.logOutConfirmation(true) }))
        // Delete is admin only and is the one row here marked danger. It calls deleteAccount
        // directly, with no dialog set from this function.
        if (sharePref.isAdmin) add(SettingRow("delete", Icons.Outlined.DeleteForever, KitTints.red,
            stringResource(Res.string.set_delete_account), stringResource(Res.string.settings_delete_account_desc),
            danger = true, onClick = interActor::deleteAccount))
    }

    // Groups keep this fixed order. Case by case, only the institute group, when there is no admin
    // access, and the follow group, outside the main flavor, can end up empty. The filter drops
    // those, so the other four groups are always returned.
    return listOf(
        SettingGroup(stringResource(Res.string.settings_section_institute), instituteRows),
        SettingGroup(stringResource(Res.string.set_group_messages), messageSettings),
        SettingGroup(stringResource(Res.string.set_group_phone), phoneSettings, switches = true),
        SettingGroup(stringResource(Res.string.set_group_help), helpRows),
        SettingGroup(stringResource(Res.string.set_group_follow), followRows),
        SettingGroup(stringResource(Res.string.account_settings), accountRows),
    )
        .filter { it.rows.isNotEmpty() }
}
