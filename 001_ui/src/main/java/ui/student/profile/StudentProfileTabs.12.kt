/*
 * Renders the studies tab of a student profile and the link row it uses. StudiesTab reads
 * StudentProfileUiState and lays out three KitSection blocks inside a KitWideFlow: study details,
 * a grade summary built from the exam list, and quick links drawn with LinkRow. Data comes in
 * through uiState, and user actions go out as StudentProfileEvent values passed to
 * interActor.onEvent. Mark values are formatted with the Double.marks extension at the end of the
 * file.
 */
package ui.student.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.material.icons.rounded.Layers
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ui.kit.KitEmpty
import ui.kit.KitIconSquare
import ui.kit.KitRow
import ui.kit.KitSection
import ui.kit.KitTint
import ui.kit.KitWideFlow
import ui.theme.LorrizaAppTheme

@Composable
internal fun StudiesTab(
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor,
) {
    // Reading the list into a local val lets the isNullOrEmpty check smart-cast it to non-null for
    // the forEach in the else branch.
    val exams = uiState.exams
    KitWideFlow(modifier = Modifier.fillMaxWidth(), spacing = 0.dp) {
        KitSection(title = "تفاصيل الدراسة", modifier = Modifier.weight(1f)) {
            // Nullable fields fall back to a dash. completedHours is a non-null String, so an
            // empty value is mapped to the dash with ifEmpty instead.
            KitRow(label = "المعدل التراكمي", value = uiState.gpa ?: "—")
            KitRow(label = "الساعات المجتازة", value = uiState.completedHours.ifEmpty { "—" })
            KitRow(label = "السنة الحالية", value = uiState.currentYear ?: "—")
            KitRow(label = "سنة التخرج", value = uiState.expectedGraduation ?: "—")
            KitRow(label = "بداية الخطة", value = uiState.planStartingYear ?: "—")
            KitRow(label = "سنة الإدخال", value = uiState.admissionYear ?: "—")
            // These two rows show fixed text and never read uiState.
            KitRow(label = "موعد التسجيل المفتوح", value = "لم يتم فتح التسجيل")
            KitRow(label = "موعد انتخاب الاختيار", value = "سيتم تحديد موعد لاحقاً")
        }

        KitSection(title = "ملخص الدرجات", modifier = Modifier.weight(1f)) {
            // A null list and an empty list both show the placeholder instead of rows.
            if (exams.isNullOrEmpty()) {
                KitEmpty(
                    icon = Icons.Outlined.FactCheck,
                    title = "لا توجد درجات منشورة",
                    message = "ستظهر هنا نتائج الاختبارات بعد رصدها",
                    tint = KitTint.Grape,
                    modifier = Modifier.padding(vertical = 8.dp),
                )
            } else {
                // Each exam becomes one row with both numbers passed through marks(). For example,
                // 17.0 out of 20.0 gives "17 / 20", and 17.56 is truncated to "17.5 / 20".
                exams.forEach { exam ->
                    val mark =
                        "${exam.mark.marksObtained.marks()} / " +
                            "${exam.mark.totalMarks.marks()}"

                    // An exam with no course name is still listed, labelled with a dash.
                    KitRow(label = exam.exam.courseName ?: "—", value = mark)
                }
            }
        }

        KitSection(title = "روابط سريعة", modifier = Modifier.weight(1f)) {
            // Clicking this row sends OpenPlacementTest to the interactor.
            LinkRow(
                Icons.Outlined.Search,
                KitTint.Sea,
                "قياس نسبة الإنجاز",
                "لاحقاً",
                { interActor.onEvent(StudentProfileEvent.OpenPlacementTest) },
            )

            LinkRow(
                Icons.Outlined.Search,
                KitTint.Coral,
                "اجتياز المساقات الجامعية",
                "لاحقاً",
                {},
            )

            LinkRow(
                Icons.Rounded.Layers,
                KitTint.Lemon,
                "إنترن بلس",
                "فرص عمل / تمارين",
                {},
            )

            LinkRow(
                Icons.Rounded.HelpOutline,
                KitTint.Mint,
                "الإرشاد الأكاديمي",
                "لاحقاً",
                {},
            )
        }
    }
}
/**
 * Draws a full-width tappable row: a tinted icon square, a title with an optional one-line hint
 * under it, and a trailing chevron.
 */
@Composable
internal fun LinkRow(
    icon: ImageVector,
    tint: KitTint,
    title: String,
    hint: String?,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitIconSquare(icon, tint)
        // The text column takes all width left after the icon and chevron, which keeps the chevron
        // at the row's end.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                title,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            // When hint is null, no second line is drawn.
            hint?.let {
                Text(
                    it,
                    color = LorrizaAppTheme.colors.textColorLight,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
        // The chevron is decorative, so its null contentDescription keeps accessibility services
        // from announcing it.
        Icon(
            Icons.Outlined.ChevronRight,
            contentDescription = null,
            tint = LorrizaAppTheme.colors.textColorLight,
        )
    }
}

// Whole numbers without a fraction, otherwise truncated to one decimal place.
internal fun Double.marks(): String =
    if (this % 1.0 == 0.0) toLong().toString() else ((this * 10).toLong() / 10.0).toString()
