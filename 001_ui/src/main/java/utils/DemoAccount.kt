package utils

object DemoAccount {
    val COACHING = DemoInstitute("COACHING", "demo@institute.example", "DEMO55")

    val KNOWN: List<DemoInstitute> = listOf(
        COACHING,
        DemoInstitute("SCHOOL", "demo-school@institute.example", "DEMOSC"),
        DemoInstitute("MUSIC_ACADEMY", "demo-music@institute.example", "DEMOMU"),
        DemoInstitute("DANCE_ACADEMY", "demo-dance@institute.example", "DEMODA"),
        DemoInstitute("SPORTS_ACADEMY", "demo-sports@institute.example", "DEMOSP"),
        DemoInstitute("MARTIAL_ARTS", "demo-martial@institute.example", "DEMOMA"),
        DemoInstitute("STUDY_HALL", "demo-studyhall@institute.example", "DEMOSH"),
        DemoInstitute("COMPUTER_INSTITUTE", "demo-computer@institute.example", "DEMOCI"),
    )

    // Shared password for every demo account
    const val PASSWORD = "<demo-password>"

    // Credentials of the coaching demo account.
    const val EMAIL = "demo@institute.example"
    /**
     * Repeats COACHING's values because a const val cannot read a property of it.
     */
    const val INSTITUTE_CODE = "DEMO55"
    const val NAV_KEY = "demo"

    /**
     * Institute codes treated as demo in addition to those in KNOWN.
     * Empty until set.
     */
    @Volatile
    var extraCodes: Set<String> = emptySet()

    /**
     * Merge server-provided demo accounts into the known set and return the
     * full list. A known entry takes email, institute code and password from the
     * server entry of the same type; server entries with a blank email or code
     * are ignored, so the bundled entry is kept. Server entries of other types
     * are appended when email, code and label are all set.
     */
    fun merge(server: List<DemoInstitute>): List<DemoInstitute> {
        // Keeps KNOWN order; the first usable server entry per type wins.
        val known = KNOWN.map { k ->
            server.firstOrNull { it.type == k.type && it.email.isNotBlank() && it.instituteCode.isNotBlank() }
                ?.let {
                    k.copy(
                        email = it.email,
                        instituteCode = it.instituteCode,
                        password = it.password.ifBlank { k.password },
                    )
                }
                ?: k
        }
        // Several server entries of one unknown type are all appended, in server order.
        val extras = server.filter { s ->
            KNOWN.none { it.type == s.type } &&
                s.email.isNotBlank() && s.instituteCode.isNotBlank() && s.label.isNotBlank()
        }
        return known + extras
    }

    fun isDemo(instituteCode: String?): Boolean {
        // Null yields false. Input is trimmed and uppercased, so extraCodes entries match only
        // when stored trimmed and uppercase.
        val code = instituteCode?.trim()?.uppercase() ?: return false
        // Bundled codes only; merged server codes count only through extraCodes.
        return KNOWN.any { it.instituteCode == code } || code in extraCodes
    }
}
