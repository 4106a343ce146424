package ui.kit

import data.localDb.enumPackage.SalaryType
import java.security.SecureRandom
import kotlin.text.Regex

/**
 * Regras de formulário compartilhadas: telefone, PIN e teto de salário.
 */
object KitFormRules {
    /**
     * Optional leading plus, then 10 to 15 digits and nothing else.
     */
    private val PHONE = Regex("^[+]?[0-9]{10,15}$")

    fun phoneOk(phone: String): Boolean = PHONE.matches(phone.trim())

    fun phoneInput(v: String): String = v.filter { it.isDigit() || it == '+' }.let { it.take(if (it.startsWith('+')) 16 else 15) }

    /**
     * nextInt(9000) gives 0 to 8999, so the PIN is always four digits, 1000 to 9999.
     */
    fun newPin(): String = (1000 + SecureRandom().nextInt(9000)).toString()

    fun pinOk(pin: String): Boolean = pin.trim().length >= 4

    /** Teto de salário por tipo; o mensal não tem teto. */
    fun salaryTooHigh(type: SalaryType, amount: Double): Boolean = when (type) {
        SalaryType.Monthly -> false
        SalaryType.Daily -> amount > 50_000
        SalaryType.Hourly -> amount > 10_000
    }
}
