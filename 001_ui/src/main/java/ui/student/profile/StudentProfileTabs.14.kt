/*
 * Builds small profile pieces: a labelled value row with an optional trailing slot, a one-dp
 * divider line, an age count from two dates, and day-month-year or month-year strings using
 * monthShort for the month part.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import ui.kit.monthShort
import ui.theme.LorrizaAppTheme

@Composable
internal fun Detail(label: String, value: String, trailing: @Composable (() -> Unit)? = null) {
    Row(
        Modifier.fillMaxWidth().padding(start = 14.dp, top = 10.dp, end = 8.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label and value column all leftover width, so any trailing content
        // is pushed to the right edge at its own size.
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
            Text(value, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
        }
        if (trailing != null) trailing()
    }
}

@Composable
internal fun Line() {
    Box(Modifier.fillMaxWidth().height(1.dp).background(LorrizaAppTheme.colors.overlayDark10))
}

// Completed years between dob and today; one less if the birthday hasn't come yet this year.
internal fun age(dob: LocalDate, today: LocalDate): Int {
    var a = today.year - dob.year
    val before = today.month.number < dob.month.number ||
            (today.month.number == dob.month.number && today.day < dob.day)
    // Example: born month 5 day 20, checked month 5 day 19 of a year 24 later: a starts at 24,
    // same month and 19 < 20, so it drops to 23.
    if (before) a--
    return a
}


/**
 * The day is printed without zero padding, so day 5 appears as "5".
 */
@Composable fun dayMonthYear(d: LocalDate) =
    "${d.day} ${monthShort(d.month)} ${d.year}"

@Composable fun monthYear(d: LocalDate) =
    "${monthShort(d.month)} ${d.year}"
