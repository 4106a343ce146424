/*
 * Turns one fee story note into a localized sentence and shows it, with extra actions for fees
 * that keep running after a student leaves. The note's kind picks a string resource, which is
 * filled from the note's dates (formatted against today), rupee amounts, counts and name, plus the
 * fee's name and type. The sentence goes to Note along with the note's tone. For a
 * running-after-leaving note, LeftFeeActions decides what follows: a kept label if the relation's
 * keep key is already stored, otherwise stop and keep pills when stopping is allowed.
 */
package ui.student.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_n_after_join
import lorriza.composeapp.generated.resources.fs_n_after_left
import lorriza.composeapp.generated.resources.fs_n_at_end
import lorriza.composeapp.generated.resources.fs_n_at_end_q
import lorriza.composeapp.generated.resources.fs_n_at_start
import lorriza.composeapp.generated.resources.fs_n_at_start_q
import lorriza.composeapp.generated.resources.fs_n_before_join
import lorriza.composeapp.generated.resources.fs_n_course
import lorriza.composeapp.generated.resources.fs_n_credit_left
import lorriza.composeapp.generated.resources.fs_n_dates
import lorriza.composeapp.generated.resources.fs_n_ended
import lorriza.composeapp.generated.resources.fs_n_extra
import lorriza.composeapp.generated.resources.fs_n_extra_entry
import lorriza.composeapp.generated.resources.fs_n_money
import lorriza.composeapp.generated.resources.fs_n_money_part
import lorriza.composeapp.generated.resources.fs_n_not_on_part
import lorriza.composeapp.generated.resources.fs_n_rate
import lorriza.composeapp.generated.resources.fs_n_short
import lorriza.composeapp.generated.resources.fs_n_wrong_fee
import lorriza.composeapp.generated.resources.lf_keep
import lorriza.composeapp.generated.resources.lf_kept
import lorriza.composeapp.generated.resources.lf_stop
import ui.fee.LeftFees
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.monthShort
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

// Draws one fee story note as text and, for a leftover-fee note, its keep and stop action pills.
@Composable
internal fun NoteLine(n: StoryNote, f: FeeStoryItem, today: LocalDate, leftFees: LeftFeeActions?) {
    // Only the due-at-start and due-at-end notes use this flag, switching to the quarterly wording
    // for quarterly fees.
    val q = f.type == FeeType.Quarterly
    val text = when (n.kind) {
        NoteKind.DueAtStart ->
            if (q) stringResource(Res.string.fs_n_at_start_q) else stringResource(Res.string.fs_n_at_start)

        NoteKind.DueAtEnd ->
            if (q) stringResource(Res.string.fs_n_at_end_q) else stringResource(Res.string.fs_n_at_end)

        // Both date and date2 are force-unwrapped here, so the note must carry them for this kind;
        // the same holds for every other branch that unwraps them.
        NoteKind.StartsAfterJoining ->
            stringResource(Res.string.fs_n_after_join, dayText(n.date!!, today), dayText(n.date2!!, today))

        NoteKind.StartsBeforeJoining ->
            stringResource(
                Res.string.fs_n_before_join,
                dayText(n.date!!, today),
                n.count,
                dayText(n.date2!!, today),
                rupees(n.amount),
            )

        NoteKind.DatesDecide ->
            stringResource(Res.string.fs_n_dates, dayText(n.date!!, today))

        NoteKind.MoneyDecides -> {
            // the month part is only added when a second amount is set
            val part = n.month?.takeIf { n.amount2 > 0 }?.let {
                " " + stringResource(Res.string.fs_n_money_part, rupees(n.amount2), monthShort(it.month))
            }
            // The main text gets amount and count, and any month part follows after a space; with
            // amount2 at 0 or no month, part is null and an empty string is appended instead.
            stringResource(Res.string.fs_n_money, rupees(n.amount), n.count) + (part ?: "")
        }

        // The first date falls back to date when month is null, but date is still required because
        // span needs it. The last value is count times amount2, so a count of 3 and an amount2 of
        // 200 show rupees(600).
        NoteKind.ShortEntry ->
            stringResource(
                Res.string.fs_n_short,
                n.month?.let { dayText(it, today) } ?: dayText(n.date!!, today),
                rupees(n.amount),
                span(n.date!!, n.date2!!, today),
                n.count,
                rupees(n.amount2),
                rupees(n.count * n.amount2),
            )

        NoteKind.RateDiffers ->
            stringResource(Res.string.fs_n_rate, rupees(n.amount), rupees(n.amount2))

        NoteKind.EndedStillStudying ->
            stringResource(Res.string.fs_n_ended, dayText(n.date!!, today))

        // A missing name is filled with an empty string rather than failing.
        NoteKind.RunsAfterLeaving ->
            stringResource(Res.string.fs_n_after_left, dayText(n.date!!, today), n.name ?: "", rupees(n.amount))

        NoteKind.ExtraOnFee ->
            stringResource(Res.string.fs_n_extra, rupees(n.amount), f.name)

        // Both amounts and both names are filled in, the fee's own name and the note's name, with
        // a missing note name shown as empty.
        NoteKind.MaybeWrongFee ->
            stringResource(
                Res.string.fs_n_wrong_fee,
                rupees(n.amount),
                f.name,
                n.name ?: "",
                rupees(n.amount2),
            )

        NoteKind.CourseFromStart ->
            stringResource(Res.string.fs_n_course)

        NoteKind.NotOnPart ->
            stringResource(Res.string.fs_n_not_on_part, rupees(n.amount))

        // The third amount is amount minus amount2, so an amount of 1200 and an amount2 of 1000
        // show rupees(200).
        NoteKind.ExtraEntry ->
            stringResource(
                Res.string.fs_n_extra_entry,
                n.month?.let { dayText(it, today) } ?: dayText(n.date!!, today),
                rupees(n.amount),
                span(n.date!!, n.date2!!, today),
                rupees(n.amount - n.amount2),
                rupees(n.amount2),
            )

        NoteKind.CreditLeft ->
            stringResource(Res.string.fs_n_credit_left, rupees(n.amount))
    }
    // The note text is emitted before any action row, so the buttons appear below it.
    Note(text, n.tone)

    // two quick buttons under the "pays after leaving" line: keep it running, or stop it.
    if (n.kind == NoteKind.RunsAfterLeaving && leftFees != null && n.date != null) {
        // A relation whose keep key is already in kept gets only the kept label, so the keep and
        // stop choice is not offered again.
        if (leftFees.kept.contains(LeftFees.keepKey(f.relationId))) {
            Text(
                stringResource(Res.string.lf_kept),
                Modifier.padding(start = 21.dp),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        } else if (leftFees.canStop) {
            // The row uses the same 21.dp start padding as the kept label, and spaces its two
            // pills 8.dp apart.
            Row(Modifier.padding(start = 21.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // The null check above smart-casts n.date, so the stop label and the callback both
                // use the note's date without unwrapping.
                ActionPill(stringResource(Res.string.lf_stop, dayText(n.date, today)), red) {
                    // Stopping passes the relation, the note's date and the fee's name, while
                    // keeping passes only the relation.
                    leftFees.onStop(f.relationId, n.date, f.name)
                }
                ActionPill(stringResource(Res.string.lf_keep), KitTints.blue) {
                    leftFees.onKeep(f.relationId)
                }
            }
        }
    }
}
