/*
 * Maps category key strings to Material outlined icons, with Other as the fallback. Each entry
 * pairs a lowercase key with a vector image. The companion lookup scans the entries in declaration
 * order and returns the first one whose key matches exactly.
 */
package ui.revenue.expenses

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.Celebration
import androidx.compose.material.icons.outlined.Chair
import androidx.compose.material.icons.outlined.CleaningServices
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LocalHospital
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.Restaurant
import androidx.compose.material.icons.outlined.WaterDrop
import androidx.compose.material.icons.outlined.Wifi
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The key is the only value that of compares. Keys must stay distinct because the first match
 * wins.
 */
enum class ExpenseIcon(
    val key: String,
    val icon: ImageVector,
) {
  Rent("rent", Icons.Outlined.Home),
  Electricity("electricity", Icons.Outlined.Bolt),
  Salary("salary", Icons.Outlined.Payments),
  Water("water", Icons.Outlined.WaterDrop),
  Internet("internet", Icons.Outlined.Wifi),
  Phone("phone", Icons.Outlined.PhoneAndroid),
  Travel("travel", Icons.Outlined.DirectionsCar),
  Food("food", Icons.Outlined.Restaurant),
  Stationery("stationery", Icons.Outlined.EditNote),
  /**
   * Books and Tax use AutoMirrored icons, which flip in right-to-left layouts.
   */
  Books("books", Icons.AutoMirrored.Outlined.MenuBook),
  Maintenance("maintenance", Icons.Outlined.Build),
  Cleaning("cleaning", Icons.Outlined.CleaningServices),
  Marketing("marketing", Icons.Outlined.Campaign),
  Furniture("furniture", Icons.Outlined.Chair),
  Equipment("equipment", Icons.Outlined.Computer),
  Tax("tax", Icons.AutoMirrored.Outlined.ReceiptLong),
  Bank("bank", Icons.Outlined.AccountBalance),
  Events("events", Icons.Outlined.Celebration),
  Medical("medical", Icons.Outlined.LocalHospital),
  /**
   * Other is both a normal entry and the fallback of of, so the key "other" and any unknown key
   * give the same icon.
   */
  Other("other", Icons.Outlined.Category);

  companion object {
    /**
     * Null, blank and unknown keys all resolve to Other. Matching is case-sensitive, so "Rent"
     * gives Other rather than Rent.
     */
    fun of(key: String?): ExpenseIcon =
        entries.firstOrNull { !key.isNullOrBlank() && it.key == key } ?: Other
  }
}
