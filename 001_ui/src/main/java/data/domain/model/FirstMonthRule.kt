/*
 * Serializable enum offering three first-month options: DaysLeft, Full, Free.
 */
package data.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class FirstMonthRule {DaysLeft,Full,Free}
