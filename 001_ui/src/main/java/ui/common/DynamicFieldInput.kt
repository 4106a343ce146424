/*
 * Maps a custom field definition's type to one input control and converts between the field's
 * stored JSON value and the text, flag or selection that control works with. DynamicFieldInput
 * reads the current value through the asText, asBool and asStringList helpers and turns each edit
 * back into a JsonElement, or null for blank or empty input, which it passes to onValueChange. The
 * composable holds no state of its own, so the caller must keep the emitted value and pass it back
 * as value for an edit to show. SelectableChip and FieldError draw parts of the boolean and
 * multi-select controls. The private string helpers convert dates between the stored and display
 * formats and turn parse failures into empty or null results.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import data.domain.model.CustomFieldDef
import data.domain.model.FieldType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.common_no
import lorriza.composeapp.generated.resources.common_yes
import ui.theme.LorrizaAppTheme
import ui.theme.error
import ui.theme.medium
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.p_b_Es
import utils.p_y_Sm

/**
 * Renders one editable control for a [CustomFieldDef], reading/writing a raw JSON value.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DynamicFieldInput(
    modifier: Modifier = Modifier,
    def: CustomFieldDef,
    value: JsonElement?,
    error: String? = null,
    onValueChange: (JsonElement?) -> Unit
) {
    when (def.fieldType) {
        FieldType.TEXT, FieldType.LONG_TEXT, FieldType.PHONE, FieldType.EMAIL -> {
            // Only the keyboard differs between these four types; all of them store the same plain
            // string primitive.
            val keyboard = when (def.fieldType) {
                FieldType.PHONE -> KeyboardType.Phone
                FieldType.EMAIL -> KeyboardType.Email
                else -> KeyboardType.Text
            }
            // LONG_TEXT allows up to 5 lines. Blank input emits null rather than an empty string,
            // so clearing the field removes the value.
            LorrizaInputField(
                modifier = modifier.fillMaxWidth().p_y_Sm(),
                label = def.label,
                value = value.asText(),
                error = error,
                required = def.required,
                maxLines = if (def.fieldType == FieldType.LONG_TEXT) 5 else 1,
                keyboardOptions = KeyboardOptions(keyboardType = keyboard, imeAction = ImeAction.Next),
                onValueChange = { onValueChange(it.toPrimitiveOrNull()) }
            )
        }
        // Uses the same text conversion as TEXT: the value is shown through asText, and blank
        // input becomes null.
        FieldType.AUTO_SEQUENCE -> {
            LorrizaInputField(
                modifier = modifier.fillMaxWidth().p_y_Sm(),
                label = def.label,
                value = value.asText(),
                error = error,
                required = def.required,
                maxLines = 1,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
                onValueChange = { onValueChange(it.toPrimitiveOrNull()) }
            )
        }
        // Input that parses as a Long is stored as a JSON number, so "42" becomes 42. Text such as
        // "3.5" or "4a" fails that parse and is kept as a string primitive, so what was typed is
        // still shown back. Blank input gives null.
        FieldType.NUMBER -> {
            LorrizaInputField(
                modifier = modifier.fillMaxWidth().p_y_Sm(),
                label = def.label,
                value = value.asText(),
                error = error,
                required = def.required,
                maxLines = 1,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                onValueChange = { txt ->
                    onValueChange(
                        if (txt.isBlank()) null else txt.toLongOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(txt)
                    )
                }
            )
        }
        FieldType.DECIMAL -> {
            LorrizaInputField(
                modifier = modifier.fillMaxWidth().p_y_Sm(),
                label = def.label,
                value = value.asText(),
                error = error,
                required = def.required,
                maxLines = 1,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next),
                onValueChange = { txt ->
                    onValueChange(
                        if (txt.isBlank()) null else txt.toDoubleOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(txt)
                    )
                }
            )
        }
        // The stored value is converted to display format before it is shown. A stored string that
        // fails to parse shows as an empty field.
        FieldType.DATE -> {
            LorrizaDatePickerInputField(
                modifier = modifier.fillMaxWidth().p_y_Sm(),
                label = def.label,
                value = value.asText().toDisplayDateOrEmpty(),
                error = error,
                onValueChange = { ddMmYyyy ->
                    // Stored as yyyy-MM-dd, shown as dd-MM-yyyy.
                    val stored = ddMmYyyy.toStoredDateOrNull()
                    onValueChange(stored?.let(::JsonPrimitive))
                }
            )
        }
        FieldType.BOOLEAN -> {
            Column(
                modifier = modifier.fillMaxWidth().p_y_Sm(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = def.label,
                    modifier = Modifier.p_b_Es(),
                    style = LorrizaAppTheme.textStyles.normal.small.medium
                )
                val yes = stringResource(Res.string.common_yes)
                val no = stringResource(Res.string.common_no)
                // A missing, null or non-boolean value reads as false, so the switch starts on the
                // "no" label.
                val selected = if (value.asBool()) yes else no
                // The switch reports the chosen label. Comparing it with the localized yes string
                // gives true or false, so an edit always stores a boolean primitive and never
                // null.
                LorriZaSwitch(
                    checkedItem = selected,
                    list = yes to no,
                    onCheckedChange = { onValueChange(JsonPrimitive(it == yes)) }
                )
                FieldError(error)
            }
        }
        FieldType.SELECT -> {
            val labels = def.options.map { it.label }
            // Option values are matched against the stored text, while labels are what is
            // displayed. Both lists come from def.options in the same order, so an index means the
            // same option in each. An absent or unmatched value gives -1, which is raised to 0.
            val selectedIndex = def.options.indexOfFirst { it.value == value.asText() }.coerceAtLeast(0)
            // The selection handler emits the option's value, not its label. An index outside the
            // options is ignored and emits nothing.
            LorrizaDropDown(
                list = labels,
                label = def.label,
                error = error ?: "",
                modifier = modifier.fillMaxWidth().p_y_Sm(),
                initialSelectionIndex = selectedIndex,
                onOptionSelected = { idx ->
                    def.options.getOrNull(idx)?.let { onValueChange(JsonPrimitive(it.value)) }
                }
            )
        }
        FieldType.MULTI_SELECT -> {
            // Duplicate stored entries collapse into one element of the set.
            val selected = value.asStringList().toMutableSet()
            Column(
                modifier = modifier.fillMaxWidth().p_y_Sm(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = def.label,
                    modifier = Modifier.p_b_Es(),
                    style = LorrizaAppTheme.textStyles.normal.small.medium
                )
                FlowRow(horizontalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.smallPadding)) {
                    def.options.forEach { opt ->
                        val isSelected = selected.contains(opt.value)
                        // Each click copies the set and toggles one value. Existing values keep
                        // their order and a new value goes at the end, so with ["a"] selected,
                        // tapping b gives ["a","b"], then tapping a gives ["b"]. Tapping b after
                        // that gives null, not an empty array.
                        SelectableChip(
                            text = opt.label,
                            selected = isSelected,
                            onClick = {
                                val next = selected.toMutableSet()
                                if (isSelected) next.remove(opt.value) else next.add(opt.value)
                                onValueChange(if (next.isEmpty()) null else JsonArray(next.map { JsonPrimitive(it) }))
                            }
                        )
                    }
                }
                FieldError(error)
            }
        }
    }
}

@Composable
private fun SelectableChip(text: String, selected: Boolean, onClick: () -> Unit) {
    // A 50 percent corner radius rounds the chip's ends into a pill.
    val shape = RoundedCornerShape(50)
    val bg = if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.overlayDark10
    val textColor = if (selected) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium
    // clip comes before clickable so the click feedback stays inside the pill. The inner padding
    // comes after clickable, so the touch area includes it. The outer vertical padding is spacing
    // that does not respond to clicks.
    Text(
        text = text,
        modifier = Modifier
            .padding(vertical = 4.dp)
            .clip(shape)
            .background(bg, shape)
            .border(1.dp, LorrizaAppTheme.colors.borderColor, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = textColor,
        style = LorrizaAppTheme.textStyles.normal.small
    )
}

@Composable
private fun FieldError(error: String?) {
    // Null, empty or whitespace-only errors draw nothing, so no space is taken.
    if (!error.isNullOrBlank()) {
        Text(
            text = error,
            modifier = Modifier.p_b_Es(),
            style = LorrizaAppTheme.textStyles.normal.extraSmall.error
        )
    }
}

// region JsonElement → text/bool/list
fun JsonElement?.asText(): String = when {
    // Null and JsonNull both give "", so the controls start empty. String primitives give their
    // content without quotes. Arrays and objects fall back to their JSON text.
    this == null || this == JsonNull -> ""
    this is JsonPrimitive -> content
    else -> this.toString()
}

/**
 * Only content "true" or "1" counts, so both the boolean true and the number 1 read as true.
 * "false", "0", other strings, arrays and objects read as false.
 */
fun JsonElement?.asBool(): Boolean = when (this) {
    null, JsonNull -> false
    is JsonPrimitive -> content == "true" || content == "1"
    else -> false
}

/**
 * Anything that is not an array, including a single primitive, gives an empty list. Array elements
 * that are not primitives are kept as their JSON text.
 */
fun JsonElement?.asStringList(): List<String> = when (this) {
    is JsonArray -> map { (it as? JsonPrimitive)?.content ?: it.toString() }
    else -> emptyList()
}

/**
 * isBlank also matches whitespace-only input, so "  " becomes null rather than a stored string.
 */
private fun String.toPrimitiveOrNull(): JsonElement? = if (isBlank()) null else JsonPrimitive(this)

/**
 * Converts the stored date format to the display format. Any exception thrown while parsing or
 * formatting gives "".
 */
private fun String.toDisplayDateOrEmpty(): String = try {
    if (isBlank()) "" else getDateFromString(this, DateFormat.YYYY_MM_DD_SQL).getStringFromDate(DateFormat.DD_MM_YYYY)
} catch (e: Exception) {
    ""
}

/**
 * Converts the display date format back to the stored format.
 */
private fun String.toStoredDateOrNull(): String? = try {
    if (isBlank()) null else getDateFromString(this, DateFormat.DD_MM_YYYY).getStringFromDate(DateFormat.YYYY_MM_DD_SQL)
} catch (e: Exception) {
    // A date that fails to parse gives null, so the caller stores no value.
    null
}
// endregion
