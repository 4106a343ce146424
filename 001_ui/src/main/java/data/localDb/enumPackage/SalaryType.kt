/*
 * Salary pay bases: per month, per day or per hour.
 */
package data.localDb.enumPackage

enum class SalaryType {
    Monthly,
    Daily,
    Hourly
}
