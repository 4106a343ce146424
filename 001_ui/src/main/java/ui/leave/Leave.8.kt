package ui.leave

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.common.ProfileImage
import ui.kit.KitRowDivider
import ui.theme.LorrizaAppTheme

// Rows of the person picker list; tapping a row picks that person for the form.
@Composable
private fun ColumnScope.personPickerRows(matches: List<LeavePerson>, interActor: LeaveInterActor) {
    // Dividers go only between rows, so one match draws no divider and an empty list draws
    // nothing.
    matches.forEachIndexed { i, p ->
        if (i > 0) KitRowDivider()
        // clickable comes before padding, so the padded area is part of the tap target too.
        Row(
            Modifier.fillMaxWidth().clickable { interActor.formPerson(p) }.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ProfileImage(Modifier.size(32.dp).clip(CircleShape), p.pic)
            // maxLines = 1 keeps a long name to a single line.
            Text(p.name, Modifier.padding(start = 10.dp), color = LorrizaAppTheme.colors.textColorDark, maxLines = 1, style = LorrizaAppTheme.textStyles.normal.small)
        }
    }
}
