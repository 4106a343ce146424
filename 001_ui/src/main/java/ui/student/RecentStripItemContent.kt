/*
 * Draws one recents-strip tile for the student at a given index in items: a 72dp column with a
 * circular 48dp profile picture above the first word of the name. Tapping the tile calls
 * openStudent with that student's id. The invoke operator takes the item scope and index, matching
 * an indexed item-content lambda.
 */
package ui.student

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.common.ProfileImage
import ui.student.repository.model.StudentSearchItem
import ui.theme.LorrizaAppTheme

/**
 * Item content for the recents strip: a tappable tile with the student's
 * picture and first name that opens the student.
 */
internal class RecentStripItemContent(
    private val items: List<StudentSearchItem>,
    private val interActor: StudentsInterActor,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexes straight into items, so index must lie in 0 until items.size or this throws.
        val s = items[index]
        // Clip comes before clickable, so the press ripple stays inside the 12dp rounded corners,
        // and padding after clickable keeps the 6dp inside the tappable area.
        Column(
            Modifier.width(72.dp).clip(RoundedCornerShape(12.dp)).clickable { interActor.openStudent(s.studentId) }
                .padding(vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProfileImage(Modifier.size(48.dp).clip(CircleShape), s.pic, s.gender)
            // Shows only the text before the first space, so "First Last" gives "First", and a
            // name with no space shows whole, cut with an ellipsis on one line.
            Text(
                s.name.substringBefore(' '), Modifier.padding(top = 4.dp),
                color = LorrizaAppTheme.colors.textColorDark, textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
    }
}
