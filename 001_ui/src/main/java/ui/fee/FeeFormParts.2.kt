/*
 * Composable pieces for the fee forms, built around FieldBox, which draws a rounded, clickable
 * value row with an optional label above and an optional error line below. PickField and DateField
 * each wrap FieldBox and keep a remembered boolean that is set on click and shows either
 * ChoiceSheet or DatePickerDialog while true. Neither keeps the chosen value: callers own the
 * selected index or date and get changes only through the onPick or onDate callbacks, then pass
 * the new value back in. ChoiceSheet always calls onDismiss before onPick or the create action, so
 * the owning flag is cleared first. ValueChip, RemoveButton and CardHeading stand alone and share
 * only the theme colors.
 */
package ui.fee

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import ui.common.DatePickerDialog
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitSearchField
import ui.kit.monthShort
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground
import utils.newLocalDate
import utils.lorrizaBorder

// Shared building blocks for the fee forms: a bordered field box (label above
// value), a bottom-sheet selector, a value chip, and a date field that uses
// [DatePickerDialog].

@Composable
fun FieldBox(
    label: String?,
    value: String,
    modifier: Modifier = Modifier,
    error: String? = null,
    placeholder: Boolean = false,
    trailing: @Composable () -> Unit = {},
    onClick: () -> Unit,
) {
    // The label line is drawn only when label is non-null, so PickField can pass null to hide it.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (label != null) {
            Text(
                text = label,
                color = LorrizaAppTheme.colors.textColorMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
        }
        // A null error and an empty error are treated the same, so error = "" gives the normal
        // border and no message line.
        val borderColor = if (error.isNullOrEmpty()) LorrizaAppTheme.colors.overlayDark20 else LorrizaAppTheme.colors.error
        // The clip comes before clickable so the press highlight stays inside the rounded shape.
        // The padding comes after clickable, so the padded area is part of the touch target.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                .lorrizaBorder(color = borderColor, shape = RoundedCornerShape(10.dp))
                .clickable(onClick = onClick)
                .padding(start = 12.dp, end = 6.dp, top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the value take all remaining width, which keeps the trailing slot at
            // the far end and cuts long values to one ellipsized line.
            Text(
                modifier = Modifier.weight(1f),
                text = value,
                color = if (placeholder) LorrizaAppTheme.colors.textColorLight else LorrizaAppTheme.colors.textColorDark,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LorrizaAppTheme.textStyles.medium.regular,
            )
            trailing()
        }
        // This uses the same test as the border color, so a red border always comes with its
        // message.
        if (!error.isNullOrEmpty()) {
            Text(
                text = error,
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
    }
}

@Composable
fun PickField(
    label: String,
    options: List<String>,
    selected: Int,
    modifier: Modifier = Modifier,
    error: String? = null,
    create: Pair<String, () -> Unit>? = null,
    onPick: (Int) -> Unit,
) {
    // The open flag lives only in remember, so it is reset to closed if this field leaves
    // composition.
    var open by remember { mutableStateOf(false) }
    // Only a valid index counts as picked. With options ["A", "B"], selected = 1 shows the label
    // above and "B" as the value. Selected = -1 or 2 makes getOrNull return null, so the label
    // itself is shown as placeholder text and the upper label is hidden to avoid showing it twice.
    val picked = selected in options.indices
    FieldBox(
        label = if (picked) label else null,
        value = options.getOrNull(selected) ?: label,
        placeholder = !picked,
        error = error,
        modifier = modifier,
        trailing = {
            Icon(Icons.Outlined.ArrowDropDown, null, Modifier.size(18.dp), tint = LorrizaAppTheme.colors.textColorMedium)
        },
        onClick = { open = true },
    )
    // onPick is handed through unchanged. The sheet closes itself through onDismiss before
    // picking, which clears open.
    if (open) {
        ChoiceSheet(
            title = label,
            options = options,
            selected = selected,
            create = create,
            onDismiss = { open = false },
            onPick = onPick,
        )
    }
}

@Composable
fun ChoiceSheet(
    title: String,
    options: List<String>,
    selected: Int,
    create: Pair<String, () -> Unit>? = null,
    onDismiss: () -> Unit,
    onPick: (Int) -> Unit,
) {
    // The search text is local to the sheet and starts empty each time the sheet is shown again.
    var query by remember { mutableStateOf("") }
    LorrizaBottomSheetDialog(onDismiss = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .bottomBarBackground(color = LorrizaAppTheme.colors.cardBackgroundColor)
                .verticalScroll(rememberScrollState())
                .padding(start = 12.dp, end = 12.dp, top = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 8.dp, bottom = 8.dp),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.large,
            )
            // The search field appears only when there are more than 12 options. With 12 or fewer,
            // query stays empty and every row is shown.
            if (options.size > 12) {
                KitSearchField(query, title, Modifier.padding(horizontal = 4.dp, vertical = 4.dp)) { query = it }
            }
            // Filtered rows are skipped rather than removed, so index is still the position in the
            // full options list and onPick receives that original index. The query is trimmed and
            // matched case-insensitively: " ab " matches "Cab". A blank query shows every row.
            options.forEachIndexed { index, option ->
                if (query.isNotBlank() && !option.contains(query.trim(), ignoreCase = true)) return@forEachIndexed
                // A selected index outside the list highlights no row and shows no check mark.
                Row(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                        .background(if (index == selected) LorrizaAppTheme.colors.primaryContainer else LorrizaAppTheme.colors.cardBackgroundColor)
                        .clickable { onDismiss(); onPick(index) }
                        .padding(horizontal = 12.dp, vertical = 13.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = option,
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.medium.regular,
                    )
                    if (index == selected) {
                        Icon(Icons.Outlined.Check, null, Modifier.size(18.dp), tint = LorrizaAppTheme.colors.primary)
                    }
                }
            }
            // The create row is drawn after the options, and the search query never hides it.
            // Tapping it dismisses the sheet before running the create action.
            if (create != null) {
                val (text, onCreate) = create
                Row(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                        .clickable { onDismiss(); onCreate() }
                        .padding(horizontal = 12.dp, vertical = 13.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Outlined.Add, null, Modifier.size(20.dp), tint = LorrizaAppTheme.colors.primary)
                    Text(
                        modifier = Modifier.padding(start = 10.dp),
                        text = text,
                        color = LorrizaAppTheme.colors.primary,
                        style = LorrizaAppTheme.textStyles.semiBold.regular,
                    )
                }
            }
        }
    }
}

// Filled value pill; gets an error-colored border when [error].
@Composable
fun ValueChip(icon: ImageVector, text: String, error: Boolean = false, onClick: () -> Unit) {
    // One tint drives the icon, the error border and, in the error state, the text, so they always
    // share a color.
    val tint = if (error) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.primary
    // The border is added through then only in the error state. Otherwise the chip has just its
    // filled background.
    Row(
        modifier = Modifier.clip(RoundedCornerShape(10.dp))
            .background(LorrizaAppTheme.colors.surfaceVariant)
            .then(if (error) Modifier.border(1.dp, tint, RoundedCornerShape(10.dp)) else Modifier)
            .clickable(onClick = onClick)
            .padding(start = 12.dp, end = 6.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
        // softWrap = false with maxLines = 1 keeps the text on one line. No overflow is set, so
        // long text is clipped, not ellipsized.
        Text(
            modifier = Modifier.padding(start = 6.dp),
            text = text,
            color = if (error) tint else LorrizaAppTheme.colors.textColorDark,
            softWrap = false,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
        Icon(Icons.Outlined.ArrowDropDown, null, Modifier.size(18.dp), tint = LorrizaAppTheme.colors.textColorMedium)
    }
}

/**
 * Builds "day month year" from the day number as is (no zero padding), the monthShort text for the
 * month, and the full year.
 */
@Composable
fun fullDate(d: LocalDate): String = "${d.day} ${monthShort(d.month)} ${d.year}"

@Composable
fun DateField(
    label: String,
    date: LocalDate?,
    modifier: Modifier = Modifier,
    onClear: (() -> Unit)? = null,
    onDate: (LocalDate) -> Unit,
) {
    // While picking is true, the dialog stays on screen across recompositions.
    var picking by remember { mutableStateOf(false) }
    // Unlike PickField, the label is always shown. A null date shows a dash in placeholder color.
    FieldBox(
        label = label,
        value = date?.let { fullDate(it) } ?: "—",
        placeholder = date == null,
        modifier = modifier,
        trailing = {
            if (onClear != null && date != null) {
                // The clear button is shown only when the caller passes onClear and a date is set.
                // In every other case the calendar icon is shown. As a child with its own
                // clickable, it takes taps on itself, so clearing does not also open the picker.
                Box(
                    modifier = Modifier.size(28.dp).clip(CircleShape).clickable(onClick = onClear),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Outlined.Close, null, Modifier.size(16.dp), tint = LorrizaAppTheme.colors.textColorMedium)
                }
            } else {
                Icon(Icons.Outlined.CalendarMonth, null, Modifier.size(18.dp), tint = LorrizaAppTheme.colors.textColorMedium)
            }
        },
        onClick = { picking = true },
    )
    if (picking) {
        // The dialog opens on the current date, or on newLocalDate() when no date is set.
        // Dismissing only closes the dialog, while selecting closes it and then reports the date.
        DatePickerDialog(
            defaultDate = date ?: newLocalDate(),
            onDismissRequest = { picking = false },
            onDateSelected = {
                picking = false
                onDate(it)
            },
        )
    }
}

@Composable
fun RemoveButton(onRemove: () -> Unit) {
    // A 32 dp circular close button. CardHeading builds the same look inline.
    Box(
        modifier = Modifier.size(32.dp).clip(CircleShape)
            .background(LorrizaAppTheme.colors.background)
            .clickable(onClick = onRemove),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Outlined.Close, null, Modifier.size(18.dp), tint = LorrizaAppTheme.colors.textColorMedium)
    }
}

// Section heading with an optional trailing remove button.
@Composable
fun CardHeading(text: String, onRemove: (() -> Unit)? = null) {
    // The weighted text takes the free width, which pushes the optional button to the end of the
    // row.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.regular,
        )
        // The remove button appears only when onRemove is given. Without it the heading is just
        // the text.
        if (onRemove != null) {
            Box(
                modifier = Modifier.size(32.dp).clip(CircleShape)
                    .background(LorrizaAppTheme.colors.background)
                    .clickable(onClick = onRemove),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Outlined.Close, null, Modifier.size(18.dp), tint = LorrizaAppTheme.colors.textColorMedium)
            }
        }
    }
}
