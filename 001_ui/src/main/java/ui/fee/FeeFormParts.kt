/*
 * Lays out labelled fields for the fee form, each a column holding a bold label, a 6 dp gap and a
 * tappable field FieldHeight tall. The plain picker hands its field to SelectField, while the time
 * picker draws its own rounded, outlined row with the value beside a drop-down arrow. Taps go
 * straight to the caller's onClick, and no state is kept here.
 */
package ui.fee

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

/** Small private building blocks for the fee form: labelled picker fields and label text. */

/** A label above a clickable select field. */
@Composable
private fun LabelledPickerField(label: String, value: String, onClick: () -> Unit, modifier: Modifier = Modifier) = Column(modifier) {
    LabelText(label); Spacer(Modifier.height(6.dp))
    SelectField(value = value, onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(FieldHeight))
}

/**
 * Draws its field inline rather than through SelectField, taking shape, surface colour and outline
 * from the theme.
 */
@Composable
private fun LabelledTimePickerField(label: String, value: String, onClick: () -> Unit, modifier: Modifier = Modifier) = Column(modifier) {
    val bg = LorrizaAppTheme.colors.surfaceLow; val shape = MaterialTheme.shapes.small
    LabelText(label); Spacer(Modifier.height(6.dp))
    // clip precedes background and border so both follow the small shape, and clickable precedes
    // padding so the padded edges also take taps.
    Row(Modifier.fillMaxWidth().height(FieldHeight).clip(shape).background(bg).border(1.dp, LorrizaAppTheme.colors.outline, shape)
        .clickable(onClick = onClick).padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween) {
        // An empty value picks the hint colour, so an unset time shows as a blank slot.
        Text(text = value, style = LorrizaAppTheme.typography.body,
            color = if (value.isEmpty()) LorrizaAppTheme.colors.hintColor else LorrizaAppTheme.colors.textColor)
        // A null content description means screen readers skip the arrow.
        Icon(Icons.Outlined.ArrowDropDown, null, tint = LorrizaAppTheme.colors.textColorMedium)
    }
}

@Composable
private fun LabelText(text: String) {
    Text(text, style = LorrizaAppTheme.typography.bodiumBold)
}
