/*
 * Adds the home screen's optional pieces, all driven by HomeUiState: cards added to a lazy list,
 * modal dialogs and sheets, and a student-limit bar. Nothing here keeps its own state. Each prompt
 * appears only while a state field (mostly on the session) asks for it. Each button or dismissal
 * calls back into HomeInterActor, so a prompt closes only when the interactor changes that field.
 * HomePrompts puts subscription expiry ahead of the student-limit dialog. managingOverLimit names
 * the one case where the limit dialog is held back even though the limit is crossed.
 */
package ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.QuestionAnswer
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import data.domain.model.rememberTerminology

import navigation.AppScreens

import org.jetbrains.compose.resources.stringResource

import platform.versionCode

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_new
import lorriza.composeapp.generated.resources.add_new_batch_description
import lorriza.composeapp.generated.resources.add_new_collect_fee_description
import lorriza.composeapp.generated.resources.add_new_enquiry_description
import lorriza.composeapp.generated.resources.add_new_exam_description
import lorriza.composeapp.generated.resources.add_new_expense_description
import lorriza.composeapp.generated.resources.add_new_staff_description
import lorriza.composeapp.generated.resources.add_new_student_description
import lorriza.composeapp.generated.resources.already_paid_question
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.collect_fee
import lorriza.composeapp.generated.resources.core_manage_students
import lorriza.composeapp.generated.resources.core_upgrade_plan
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.expense
import lorriza.composeapp.generated.resources.growth_parents_invite
import lorriza.composeapp.generated.resources.growth_parents_title
import lorriza.composeapp.generated.resources.lock_limit_bar
import lorriza.composeapp.generated.resources.ml_confirm_body
import lorriza.composeapp.generated.resources.ml_confirm_ok
import lorriza.composeapp.generated.resources.ml_confirm_title
import lorriza.composeapp.generated.resources.ml_own_institute_home
import lorriza.composeapp.generated.resources.plan_limit_msg
import lorriza.composeapp.generated.resources.refresh_subscription
import lorriza.composeapp.generated.resources.refreshing
import lorriza.composeapp.generated.resources.you_re_over_your_student_limit

import ui.assistant.AssistantEntry
import ui.common.ChangeAccountSheet
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.home.components.ActivationChecklistCard
import ui.home.components.AppUpdateDialog
import ui.home.components.SubscriptionDialog
import ui.home.components.WhatsNewCardView
import ui.home.model.HomeTab
import ui.institute.InstituteSection
import ui.kit.KitListCard
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.kit.currencyIcon
import ui.startUp.common.MemberLoginContent
import ui.theme.LorrizaAppTheme

import utils.DateFormat
import utils.adminData
import utils.getStringFromDate

/** Member-login card, then the what's-new card, each only when there is something to show. */
internal fun LazyListScope.sessionCards(
    uiState: HomeUiState,
    interActor: HomeInterActor,
) {
    // The card exists only while memberMatch is non-null. Lazy item keys must be unique within the
    // list, so "member_login" and the other keys here cannot be reused by other items in the same
    // list.
    uiState.memberMatch?.let { matched ->
        item(key = "member_login") {
            KitListCard(modifier = Modifier.padding(vertical = 4.dp)) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The staff and student choices share one interactor call and differ only in
                    // the asStaff flag. The own-institute choice goes to a separate method.
                    MemberLoginContent(
                        match = matched,
                        ownLabel = stringResource(Res.string.ml_own_institute_home),
                        onStaff = { interActor.memberSignIn(asStaff = true) },
                        onStudent = { interActor.memberSignIn(asStaff = false) },
                        onOwn = interActor::memberOwnInstitute,
                    )
                }
            }
        }
    }
    // The card shows only while the session reports an unseen version. That version string is
    // passed straight through as the displayed version name.
    uiState.session.unseenWhatsNewVersion?.let { version ->
        item(key = "whats_new") {
            WhatsNewCardView(
                versionName = version,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                onSeeWhatsNew = interActor::openWhatsNew,
            )
        }
    }
}

/** The activation checklist card, shown when the session asks for it. */
internal fun LazyListScope.settingsTopCards(
    uiState: HomeUiState,
    interActor: HomeInterActor,
) {
    val session = uiState.session
    val activation = session.activation
    // activation is a local val, so the null check here also smart-casts it to non-null for the
    // status argument. showChecklist gets the admin flag and sign-up date and decides the rest.
    if (activation != null && session.showChecklist(uiState.isAdmin, uiState.signUpDate)) {
        item(key = "setup") {
            ActivationChecklistCard(
                status = activation,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                onStep = interActor::setupStep,
            )
        }
    }
}

/**
 * Adds a single row with connected and total parent counts plus an invite action. Nothing is added
 * when the counts are missing or the session's showParents rule says no.
 */
internal fun LazyListScope.parentsLine(
    uiState: HomeUiState,
    interActor: HomeInterActor,
) {
    val session = uiState.session
    val counts = session.parentsConnected
    // Returning before item() means no list entry or key is created at all, not an empty row.
    if (counts == null || !session.showParents(uiState.isAdmin)) return
    item(key = "parents") {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Outlined.Groups,
                contentDescription = null,
                modifier = Modifier.padding(end = 10.dp),
                tint = LorrizaAppTheme.colors.textColorLight,
            )
            // weight(1f) lets the text column take all the row's width left after the icon.
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(Res.string.growth_parents_title, counts.connected, counts.total),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
                // The invite count is clamped at zero. For example, total 30 and connected 24
                // gives 6, while connected 32 against total 30 gives 0 rather than -2.
                val remaining = (counts.total - counts.connected).coerceAtLeast(0)
                KitTextButton(
                    text = stringResource(Res.string.growth_parents_invite, remaining),
                    onClick = interActor::inviteParents,
                )
            }
        }
    }
}

/** Dialogs and sheets driven by the home state: update, subscription, student limit, accounts, quick add, member confirm. */
@Composable
internal fun HomePrompts(
    uiState: HomeUiState,
    interActor: HomeInterActor,
) {
    val session = uiState.session
    // The update prompt is compulsory only when the minimum version is strictly above the
    // installed versionCode. With minimum 120 and installed 118 it is compulsory; at 120 and 120
    // it is not. Dismiss and confirm are left to the interactor.
    if (session.showUpdate) {
        AppUpdateDialog(
            version = versionCode,
            latestVersion = "${session.latestVersion}",
            firstDetail = session.whatsNew,
            minVersion = session.minimumVersion,
            isCompulsory = session.minimumVersion > versionCode,
            onDismiss = interActor::dismissUpdate,
            onConfirm = interActor::openUpdate,
            onWhatsNewClick = interActor::openWhatsNew,
        )
    }
    // Expiry is checked first, and the limit dialog sits in the else branch. So when both are
    // true, only the subscription dialog shows.
    if (session.isExpired) {
        // Staff status and the expiry date are read from shared preferences, not from uiState.
        // onAskAssistant is null when the assistant is switched off, which lets the dialog leave
        // out that action.
        SubscriptionDialog(
            onClick = interActor::openPlan,
            onLoginWithAnotherAccount = interActor::logout,
            onRefreshSubscription = interActor::refreshSubscription,
            isRefreshingSubscription = session.isRefreshingSubscription,
            isStaff = !LorrizaAppTheme.sharePref.isAdmin,
            endedOn = LorrizaAppTheme.sharePref.currentUser.adminData?.expiryDate?.let {
                // endedOn is null when there is no adminData or no expiryDate. Otherwise the date
                // is formatted as DD_MMM_YYYY.
                getStringFromDate(it, DateFormat.DD_MMM_YYYY)
            },
            onAskAssistant = if (AssistantEntry.isOn(LorrizaAppTheme.sharePref)) {
                { interActor.navigateTo(AppScreens.AssistantScreen.route) }
            } else null,
        )
    } else if (session.isLimitCrossed && !managingOverLimit(uiState)) {
        // This dialog shows when the student limit is crossed unless managingOverLimit is true.
        // Here isExpired is already false and isLimitCrossed true, so only the tab and section
        // checks in managingOverLimit decide. Its onDismiss does nothing, so the dialog stays
        // until the state stops asking for it.
        DialogView(
            type = DialogType.Delete,
            title = stringResource(Res.string.you_re_over_your_student_limit),
            buttons = buildList {
                // Manage students is added only for users allowed to manage students, while the
                // upgrade button is always added. The dialog therefore has one or two buttons,
                // with upgrade last.
                if (uiState.canManageStudents) {
                    add(
                        DialogButtonOption(
                            type = DialogButtonType.Secondary,
                            text = stringResource(Res.string.core_manage_students),
                            onClick = { interActor.openSection(InstituteSection.Students) },
                        ),
                    )
                }
                // Upgrade calls the same openPlan as the subscription dialog and OverLimitBar.
                add(
                    DialogButtonOption(
                        type = DialogButtonType.Primary,
                        text = stringResource(Res.string.core_upgrade_plan),
                        onClick = interActor::openPlan,
                    ),
                )
            },
            onDismiss = {},
        ) {
            // The body shows the plan's maximum from the stored admin data next to the session's
            // current student count.
            Column {
                Text(
                    text = stringResource(
                        Res.string.plan_limit_msg,
                        "${LorrizaAppTheme.sharePref.currentUser.adminData?.maxStudent}",
                        "${session.allStudents}",
                    ),
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
                // The question and the action label are joined into one clickable text. While a
                // refresh is running, the label switches to the refreshing string and the click is
                // disabled, so repeated taps cannot start another refresh.
                Text(
                    text = stringResource(Res.string.already_paid_question) + " " +
                        stringResource(
                            if (session.isRefreshingSubscription) Res.string.refreshing
                            else Res.string.refresh_subscription,
                        ),
                    modifier = Modifier
                        .clickable(
                            enabled = !session.isRefreshingSubscription,
                            onClick = interActor::refreshSubscription,
                        )
                        .padding(vertical = 12.dp),
                    color = LorrizaAppTheme.colors.primary,
                    style = LorrizaAppTheme.textStyles.medium.small.copy(
                        textDecoration = TextDecoration.Underline,
                    ),
                )
            }
        }
    }
    // The header's account list: the signed-in account (ticked) and the others saved on this device.
    if (uiState.accountsOpen) {
        // current is read once and used both as the first list entry and as the marked account.
        // The other saved accounts follow in the order uiState gives them.
        val current = LorrizaAppTheme.sharePref.currentUser
        ChangeAccountSheet(
            users = listOf(current) + uiState.otherAccounts,
            currentUser = current,
            onSelectUser = interActor::switchAccount,
            onRemoveUser = interActor::removeAccount,
            onDismiss = { interActor.openAccounts(false) },
            onAddNewProfile = interActor::addAccount,
        )
    }
    // The sheet is composed only while quickAddOpen is true. Its own dismissal sets that flag back
    // to false.
    if (uiState.quickAddOpen) {
        QuickAddSheet(uiState, interActor)
    }
    // Only whether memberConfirmStaff is non-null matters here; its value is not read. Cancel and
    // dismissing outside the dialog both report false, and only the OK button reports true.
    uiState.memberConfirmStaff?.let {
        DialogView(
            title = stringResource(Res.string.ml_confirm_title),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.cancel),
                    onClick = { interActor.memberConfirm(false) },
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.ml_confirm_ok),
                    onClick = { interActor.memberConfirm(true) },
                ),
            ),
            onDismiss = { interActor.memberConfirm(false) },
        ) {
            // The body text shows the matched institute code, falling back to an empty string when
            // memberMatch is null.
            Text(
                text = stringResource(
                    Res.string.ml_confirm_body,
                    uiState.memberMatch?.instituteCode ?: "",
                ),
                modifier = Modifier.padding(vertical = 12.dp),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
        }
    }
}

/** The "Add new" sheet, titled with the institute's own terminology where it applies. */
@Composable
private fun QuickAddSheet(uiState: HomeUiState, interActor: HomeInterActor) {
    // The terminology supplies the words for student, staff, batch and enquiry. Exam, expense and
    // collect fee use fixed string resources.
    val terms = rememberTerminology()
    // The sheet has a single group titled "Add new". It holds one item per entry in
    // uiState.quickAdd, in that order, and repeated entries give repeated items. Every item passes
    // its own destination back to interActor.quickAdd.
    val groups = listOf(
        KitMenuGroup(
            title = stringResource(Res.string.add_new),
            items = uiState.quickAdd.map { destination ->
                when (destination) {
                    // Because this when is used as a value inside map, it must cover every case.
                    // Any new QuickAdd destination needs a branch here before the code compiles.
                    QuickAdd.Student -> KitMenuItem(
                        icon = Icons.Outlined.PersonAdd,
                        tint = KitTints.blue,
                        title = terms.student,
                        hint = stringResource(Res.string.add_new_student_description),
                        onClick = { interActor.quickAdd(destination) },
                    )

                    QuickAdd.Staff -> KitMenuItem(
                        icon = Icons.Outlined.Badge,
                        tint = KitTints.violet,
                        title = terms.staff,
                        hint = stringResource(Res.string.add_new_staff_description),
                        onClick = { interActor.quickAdd(destination) },
                    )

                    QuickAdd.Batch -> KitMenuItem(
                        icon = Icons.Outlined.Groups,
                        tint = KitTints.teal,
                        title = terms.batch,
                        hint = stringResource(Res.string.add_new_batch_description),
                        onClick = { interActor.quickAdd(destination) },
                    )

                    QuickAdd.Exam -> KitMenuItem(
                        icon = Icons.Outlined.Quiz,
                        tint = KitTints.amber,
                        title = stringResource(Res.string.exams),
                        hint = stringResource(Res.string.add_new_exam_description),
                        onClick = { interActor.quickAdd(destination) },
                    )

                    QuickAdd.Expense -> KitMenuItem(
                        icon = Icons.Outlined.Payments,
                        tint = KitTints.orange,
                        title = stringResource(Res.string.expense),
                        hint = stringResource(Res.string.add_new_expense_description),
                        onClick = { interActor.quickAdd(destination) },
                    )

                    QuickAdd.Enquiry -> KitMenuItem(
                        icon = Icons.Outlined.QuestionAnswer,
                        tint = KitTints.pink,
                        title = terms.enquiry,
                        hint = stringResource(Res.string.add_new_enquiry_description),
                        onClick = { interActor.quickAdd(destination) },
                    )

                    // Collect fee uses the kit's currencyIcon instead of a fixed Material icon,
                    // unlike the other entries.
                    QuickAdd.CollectFee -> KitMenuItem(
                        icon = currencyIcon,
                        tint = KitTints.green,
                        title = stringResource(Res.string.collect_fee),
                        hint = stringResource(Res.string.add_new_collect_fee_description),
                        onClick = { interActor.quickAdd(destination) },
                    )
                }
            },
        ),
    )
    // Dismissing the sheet only asks the interactor to clear quickAddOpen. Picking an item leaves
    // closing to interActor.quickAdd.
    KitMenuSheet(groups = groups, onDismiss = { interActor.openQuickAdd(false) })
}

/** True when over the student limit (not expired) while on the Institute tab's Students section. */
internal fun managingOverLimit(uiState: HomeUiState): Boolean =
    uiState.session.isLimitCrossed && !uiState.session.isExpired &&
            uiState.tab == HomeTab.Institute && uiState.section == InstituteSection.Students

/** Bar with the student count against the limit, plus refresh and upgrade actions. */
@Composable
internal fun OverLimitBar(uiState: HomeUiState, interActor: HomeInterActor) {
    // This bar is an inline row rather than a dialog. It offers the same refresh and upgrade
    // actions as the limit dialog.
    val session = uiState.session
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(KitTints.red.soft)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The count comes first and the limit second. The limit falls back to 0 when the current
        // user has no adminData.
        Text(
            text = stringResource(
                Res.string.lock_limit_bar,
                "${session.allStudents}",
                "${LorrizaAppTheme.sharePref.currentUser.adminData?.maxStudent ?: 0}",
            ),
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
        // The label switches to the refreshing text during a refresh. The onClick check ignores
        // taps in that period, so only one refresh runs at a time.
        KitTextButton(
            text = stringResource(
                if (session.isRefreshingSubscription) Res.string.refreshing
                else Res.string.refresh_subscription,
            ),
            onClick = {
                if (!session.isRefreshingSubscription) interActor.refreshSubscription()
            },
        )
        // The upgrade action calls openPlan, the same as the upgrade buttons in the dialogs above.
        KitTextButton(
            text = stringResource(Res.string.core_upgrade_plan),
            onClick = interActor::openPlan,
        )
    }
}
