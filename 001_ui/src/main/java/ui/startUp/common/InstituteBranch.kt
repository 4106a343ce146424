/*
 * Branch record; only code is required, other fields default empty.
 */
package ui.startUp.common

public data class InstituteBranch(
  public val code: kotlin.String,
  public val name: kotlin.String = "",
  public val address: kotlin.String = "",
  public val image: kotlin.String = "",
)
