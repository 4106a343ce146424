/*
 * Renders an optional heading and then one input per custom field definition, in the order of
 * `defs`. It draws nothing unless the feature config enables custom fields and at least one
 * definition exists. Values and errors come from the caller's maps, keyed by each definition's
 * fieldKey, and every edit goes back through `onValueChange` with that key, so the caller holds
 * the form state.
 */
package ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.CustomFieldDef
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.additional_information
import lorriza.composeapp.generated.resources.additional_information_desc
import ui.theme.LorrizaAppTheme

@Composable
fun CustomFieldsForm(
    modifier: Modifier = Modifier,
    defs: List<CustomFieldDef>,
    values: Map<String, JsonElement>,
    errors: Map<String, String>,
    onValueChange: (fieldKey: String, value: JsonElement?) -> Unit,
    header: Boolean = true,
) {
    val cfg = LorrizaAppTheme.sharePref.featureConfig
    // A null config, a null flag and false all fail `!= true`, so each of them emits nothing.
    if (cfg?.customFieldsEnabled != true) return
    if (defs.isEmpty()) return
    Column(modifier = modifier.fillMaxWidth()
        .padding(horizontal = 0.dp, vertical = 8.dp)
    ) {
        if (header){
            InfoText(stringResource(Res.string.additional_information), stringResource(Res.string.additional_information_desc), Modifier.padding(4.dp))
        }
        Column(modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 0.dp)
        ) {
            for (def in defs) {
                // A key missing from `values` or `errors` gives null. The lambda captures this
                // definition's fieldKey, so the caller can tell which field changed.
                DynamicFieldInput(
                    def = def,
                    value = values[def.fieldKey],
                    error = errors[def.fieldKey],
                    onValueChange = { onValueChange(def.fieldKey, it) },
                )
            }
        }
    }
}
