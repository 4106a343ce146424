/*
 * Wraps a key-value Settings store as the app's session and preference layer, with two top-level
 * helpers for WhatsApp package names and currency text. Objects go through the shared Json and a
 * read/write pair that splits long strings across numbered part keys. Enums are stored by name and
 * fall back to a default, and simple flags use the library's property delegates. Signing in
 * updates both the saved-accounts list and the current user. The user and settings setters, and
 * clearAllData, bump a counter flow that screens collect, while currency and demo codes are
 * mirrored into CurrencyString and DemoAccount.
 */
package utils

import com.russhwolf.settings.Settings
import com.russhwolf.settings.boolean
import com.russhwolf.settings.int
import com.russhwolf.settings.nullableInt
import com.russhwolf.settings.nullableString
import com.russhwolf.settings.string
import data.domain.model.Admin
import data.domain.model.BankInfo
import data.domain.model.CertDesignList
import data.domain.model.FeatureConfig
import data.localDb.enumPackage.FeeType
import data.domain.model.InstituteType
import data.domain.model.MessageTemplate
import data.domain.model.PermissionHolder
import data.domain.model.Staff
import data.domain.toDomain
import data.network.dto.NotificationTemplateDto
import data.network.dto.RazorpayAccountDataDto
import data.network.dto.UserSettingsDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import platform.FileType
import ui.theme.AppLanguage
import ui.theme.ThemeMode
import utils.documentHelper.IdCardOptions
import utils.documentHelper.InstituteDetails
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Maps the chosen WhatsAppType to the Android package name of that app.
 */
fun getWhatsAppPackage(whatsAppType: WhatsAppType): String =
    when (whatsAppType) {
        WhatsAppType.Personal -> "com.whatsapp"
        WhatsAppType.Business -> "com.whatsapp.w4b"
    }

/**
 * Swaps each rupee sign for the current symbol. With "$", the text "₹500 due" becomes "$500 due";
 * with the rupee sign, the text comes back as it is.
 */
fun String.inCurrency(): String = if (CurrencyString.currency == "₹") {
    this
} else this.replace("₹", CurrencyString.currency)

/**
 * ignoreUnknownKeys lets stored JSON that has extra fields still decode, and encodeDefaults writes
 * default-valued fields too.
 */
private val prefJson = Json { ignoreUnknownKeys = true; encodeDefaults = true }

/**
 * The app's stored session and settings. Objects are kept as JSON strings, everything else under
 * its own key. The signed-in user and the accounts saved on this device survive a restart;
 * [logout] drops them, [clearAllData] drops every stored value.
 */
class SharePref(private val settings: Settings) {

    /**
     * Holds the stored theme so it can be collected. Only the themeMode setter and clearAllData
     * change it.
     */
    private val themeModeState = MutableStateFlow(readEnum(THEME_MODE, ThemeMode.System))
    /**
     * A counter rather than a flag: StateFlow drops a value equal to the current one, so
     * incrementing makes accessChanges emit on every change.
     */
    private val accessState = MutableStateFlow(0)

    /**
     * The property initializers above run first, so themeModeState already holds the stored theme
     * when this block pushes currency and demo codes out.
     */
    init {
        // Values that other objects hold in memory are restored from the stored ones.
        CurrencyString.setNewCurrency(currency)
        DemoAccount.extraCodes = demoExtraCodes
    }

    // --- Session --------------------------------------------------------------------------

    /** The signed-in account; [User.None] when nobody is signed in. */
    var currentUser: User
        get() = read(CURRENT_USER, User.serializer()) ?: User.None
        set(value) {
            // Signing out deletes the key, and the getter's fallback supplies User.None. The
            // counter bump comes after the store is updated in either branch, so collectors read
            // the new user.
            if (value == User.None) settings.remove(CURRENT_USER) else write(CURRENT_USER, User.serializer(), value)
            accessState.value++
        }

    /**
     * Each of these getters decodes CURRENT_USER afresh on every call. They therefore always match
     * the last write, at the cost of one decode per read.
     */
    val adminId: Int? get() = currentUser.adminId
    val instituteCode: String? get() = currentUser.instituteCode
    val isAdmin: Boolean get() = currentUser.isAdmin
    val isStaff: Boolean get() = currentUser.isStaff
    val isStudent: Boolean get() = currentUser.isStudent
    val hasAdminAccess: Boolean get() = currentUser.hasAdminAccess

    /** Staff see students' phone numbers only with the personal-info permission. */
    val canSeeStudentContact: Boolean
        get() = hasAdminAccess || currentUser.permissions.view.studentPersonalInfo

    /** Emits whenever the signed-in account or its settings change; starts with the current state. */
    val accessChanges: StateFlow<Int> = accessState.asStateFlow()

    /** The institute of the signed-in account, as printed on documents. */
    val instituteDetails: InstituteDetails
        get() = when (val user = currentUser) {
            is User.StudentUser -> user.profile.run {
                // Student accounts take the institute from their own profile, and the signature
                // keeps InstituteDetails' default.
                InstituteDetails(
                    logo = instituteImage.orEmpty(), name = instituteName,
                    address = instituteAddress.orEmpty(), phone = institutePhone.orEmpty()
                )
            }
            else -> user.adminData?.run {
                // Admin and staff accounts read the institute from adminData. When that is null,
                // every field keeps its default.
                InstituteDetails(
                    logo = image.orEmpty(), name = instituteName.orEmpty(), address = instituteAddress.orEmpty(),
                    phone = phoneNumber.orEmpty(), signature = sign.orEmpty()
                )
            } ?: InstituteDetails()
        }

    /** Every account signed in on this device, the current one included. */
    val savedUsers: List<User>
        get() = read(SAVED_USERS, ListSerializer(User.serializer())).orEmpty()

    /**
     * Compares account keys rather than whole objects, so a saved copy holding older data still
     * counts as the current account.
     */
    fun otherSavedUsers(): List<User> = savedUsers.filter { it.accountKey() != currentUser.accountKey() }

    /**
     * All three sign-in paths go through signIn, so each one records the account on this device
     * and also makes it current.
     */
    fun loginAsAdmin(admin: Admin) = signIn(User.AdminUser(admin))

    fun loginAsStaff(admin: Admin, staff: Staff, permissionHolder: PermissionHolder) =
        signIn(User.StaffUser(admin, staff, permissionHolder))

    fun loginAsStudent(profile: StudentProfile) = signIn(User.StudentUser(profile))

    /** Stores fresh permissions (and staff record) for the signed-in staff member. */
    fun refreshStaff(permissionHolder: PermissionHolder, staff: Staff? = null) {
        // Does nothing unless a staff member is signed in. A null staff keeps the stored record,
        // so only the permissions change.
        val user = currentUser as? User.StaffUser ?: return
        signIn(user.copy(staff = staff ?: user.staff, permissionHolder = permissionHolder))
    }

    /** Stores changed institute data for the signed-in admin or staff member. */
    fun updateAdmin(admin: Admin) {
        // Student and signed-out states are left as they are. For admin and staff, the rebuilt
        // user goes through signIn, which also replaces the saved copy.
        when (val user = currentUser) {
            is User.AdminUser -> signIn(user.copy(admin = admin))
            is User.StaffUser -> signIn(user.copy(admin = admin))
            else -> Unit
        }
    }

    /**
     * Only the saved list changes; currentUser stays as it is even when the removed account is the
     * current one.
     */
    fun removeSavedUser(user: User) {
        write(SAVED_USERS, ListSerializer(User.serializer()), savedUsers.filter { it.accountKey() != user.accountKey() })
    }

    /** Signs the current account out; the other accounts saved on this device stay. */
    fun logoutCurrentKeepingSavedUsers() {
        // Clearing userSettings also resets the stored currency and bumps the counter. Setting
        // currentUser then bumps it a second time.
        userSettings = null
        currentUser = User.None
    }

    /** Signs out and forgets every account saved on this device. */
    fun logout() {
        settings.remove(SAVED_USERS)
        logoutCurrentKeepingSavedUsers()
    }

    /** Removes every stored value. */
    fun clearAllData() {
        // settings.clear bypasses every setter, so each mirror is reset by hand. The theme goes
        // back to System, and currency and demo codes are re-read from the now empty store, which
        // gives their getters' defaults. Then the counter is bumped once.
        settings.clear()
        themeModeState.value = ThemeMode.System
        CurrencyString.setNewCurrency(currency)
        DemoAccount.extraCodes = demoExtraCodes
        accessState.value++
    }

    /**
     * Drops any entry with the same account key and appends the new one, so the list holds one
     * entry per account with the latest sign-in last. The list is written before currentUser, so
     * collectors already see it updated.
     */
    private fun signIn(user: User) {
        write(SAVED_USERS, ListSerializer(User.serializer()), savedUsers.filter { it.accountKey() != user.accountKey() } + user)
        currentUser = user
    }

    /**
     * Identity used to deduplicate saved accounts. Admin 7 gives "admin:7", and staff 12 under
     * admin 7 gives "staff:7:12", so the same staff id at two institutes stays distinct.
     */
    private fun User.accountKey(): String = when (this) {
        is User.AdminUser -> "admin:${admin.adminUserId}"
        is User.StaffUser -> "staff:$adminId:${staff.staffId}"
        is User.StudentUser -> "student:$instituteCode:${profile.studentId}"
        User.None -> ""
    }

    // --- Institute settings -------------------------------------------------------------------

    /** The institute's settings as the server last returned them. */
    var userSettings: UserSettingsDto?
        get() = read(USER_SETTINGS, UserSettingsDto.serializer())
        set(value) {
            // Null removes the stored JSON. Every write also recomputes currency, so settings
            // without a currency symbol pass an empty string to CurrencyString.
            if (value == null) settings.remove(USER_SETTINGS) else write(USER_SETTINGS, UserSettingsDto.serializer(), value)
            // The currency shown is the institute's own (the default where it has none).
            currency = value?.featureConfig?.currencySymbol.orEmpty()
            accessState.value++
        }

    val featureConfig: FeatureConfig? get() = userSettings?.featureConfig
    val bankInfo: BankInfo? get() = userSettings?.bankInfo?.toDomain()
    val smsTemplate: MessageTemplate
        get() = userSettings?.smsTemplate?.toDomain() ?: MessageTemplate.getDefaultTemplate()

    /** Fee kinds in use; stored inside the feature config, so it needs the settings loaded. */
    var enabledFeeTypes: Set<FeeType>
        get() = featureConfig?.enabledFeeTypes ?: FeeType.entries.toSet()
        set(value) {
            // Throws IllegalStateException when no institute settings are stored. A missing
            // featureConfig is first built from the institute type, or COACHING when there is no
            // admin data.
            val stored = checkNotNull(userSettings) { "No institute settings loaded" }
            userSettings = stored.copy(featureConfig = (stored.featureConfig ?: defaultFeatureConfig()).copy(enabledFeeTypes = value))
        }

    private fun defaultFeatureConfig() =
        FeatureConfig.forType(currentUser.adminData?.instituteType ?: InstituteType.COACHING)

    /**
     * Raw server strings from userSettings. onlinePaymentReady compares the status against the
     * exact lowercase "active".
     */
    val razorpayLinkedAccountId: String? get() = userSettings?.razorpayLinkedAccountId
    val razorpayAccountStatus: String? get() = userSettings?.razorpayAccountStatus
    val razorpayActivationStatus: String? get() = userSettings?.razorpayActivationStatus
    val razorpayAccountData: RazorpayAccountDataDto? get() = userSettings?.razorpayAccountData
    val razorpayRequirements: JsonElement? get() = userSettings?.razorpayRequirements

    /** Online fee payment is switched on and its linked account is active. */
    val onlinePaymentReady: Boolean
        get() = featureConfig?.onlinePaymentEnabled == true &&
            !razorpayLinkedAccountId.isNullOrEmpty() && razorpayAccountStatus == "active"

    /** Stores the online-payment account the server set up for this institute. */
    fun updatePaymentMetadata(
        paymentEnabled: Boolean,
        paymentAccountId: String?,
        paymentAccountReferenceId: String?,
        paymentAccountStatus: String?,
        paymentDashboardAccess: Boolean?,
    ) {
        // When no institute settings are loaded, this returns without storing anything, including
        // the reference id and dashboard flag below.
        val stored = userSettings ?: return
        // Only the enabled flag, account id and status change; the other payment fields keep their
        // stored values. The userSettings setter also recomputes currency and bumps the counter.
        userSettings = stored.copy(
            featureConfig = (stored.featureConfig ?: defaultFeatureConfig()).copy(onlinePaymentEnabled = paymentEnabled),
            razorpayLinkedAccountId = paymentAccountId,
            razorpayAccountStatus = paymentAccountStatus,
        )
        // These are kept outside the settings JSON. A null reference id is written as an empty
        // string, and a null dashboard flag as false.
        settings.putString(PAYMENT_REFERENCE_ID, paymentAccountReferenceId.orEmpty())
        settings.putBoolean(PAYMENT_DASHBOARD_ACCESS, paymentDashboardAccess == true)
    }

    /** The certificate-design catalog last fetched, kept with its version. */
    var certDesigns: CertDesignList?
        get() = read(CERT_DESIGNS, CertDesignList.serializer())
        set(value) = if (value == null) settings.remove(CERT_DESIGNS) else write(CERT_DESIGNS, CertDesignList.serializer(), value)

    /**
     * Reads an empty list when nothing is stored or the JSON no longer decodes.
     */
    var notificationTemplates: List<NotificationTemplateDto>
        get() = read(NOTIFICATION_TEMPLATES, ListSerializer(NotificationTemplateDto.serializer())).orEmpty()
        set(value) = write(NOTIFICATION_TEMPLATES, ListSerializer(NotificationTemplateDto.serializer()), value)

    // --- Device preferences -------------------------------------------------------------------

    /** A random id for this installation, made on first use. */
    @OptIn(ExperimentalUuidApi::class)
    val deviceKey: String
        get() = settings.getStringOrNull(DEVICE_KEY) ?: Uuid.random().toString().also { settings.putString(DEVICE_KEY, it) }

    /** The signed-in institute's currency, set from its settings and kept for the next start. */
    var currency: String
        get() = settings.getString(CURRENCY, "₹")
        set(value) {
            // CurrencyString gets the value first, and the store keeps what CurrencyString settled
            // on, so the two stay equal.
            CurrencyString.setNewCurrency(value)
            settings.putString(CURRENCY, CurrencyString.currency)
        }

    var userLanguage: AppLanguage
        get() = readEnum(USER_LANGUAGE, AppLanguage.EN)
        set(value) = settings.putString(USER_LANGUAGE, value.name)

    val languageSelection: AppLanguage get() = userLanguage

    var themeMode: ThemeMode
        get() = themeModeState.value
        set(value) {
            // The store is written before the state, so a collector of themeModeFlow finds the new
            // value already persisted.
            settings.putString(THEME_MODE, value.name)
            themeModeState.value = value
        }

    val themeModeFlow: StateFlow<ThemeMode> = themeModeState.asStateFlow()

    var whatsAppType: WhatsAppType
        get() = readEnum(WHATSAPP_TYPE, WhatsAppType.Personal)
        set(value) = settings.putString(WHATSAPP_TYPE, value.name)

    var userPrefDocType: FileType
        get() = readEnum(DOC_TYPE, FileType.PDF)
        set(value) = settings.putString(DOC_TYPE, value.name)

    /** Documents are made as images rather than PDF. */
    val isPNG: Boolean get() = userPrefDocType == FileType.PNG

    /**
     * Defaults to the first IdCardDesign entry, so reordering the enum changes the default for
     * users who never picked one.
     */
    var selectedIdCardDesign: IdCardDesign
        get() = readEnum(ID_CARD_DESIGN, IdCardDesign.entries.first())
        set(value) = settings.putString(ID_CARD_DESIGN, value.name)

    var idCardOptions: IdCardOptions
        get() = read(ID_CARD_OPTIONS, IdCardOptions.serializer()) ?: IdCardOptions()
        set(value) = write(ID_CARD_OPTIONS, IdCardOptions.serializer(), value)

    /**
     * Each delegated property reads or writes its own key on every access, with no copy kept in
     * memory. The inline key strings must stay unchanged to keep existing values.
     */
    var sortStudentsByName: Boolean by settings.boolean("sort_students_by_name", false)
    var isStudentListGrouped: Boolean by settings.boolean("student_list_grouped", false)
    var studentListHelpDismissed: Boolean by settings.boolean("student_list_help_dismissed", false)
    var kioskInUse: Boolean by settings.boolean("kiosk_in_use", false)
    var introSeen: Boolean by settings.boolean("intro_seen", false)
    var onlineClassWarningSeen: Boolean by settings.boolean("online_class_warning_seen", false)
    var attendanceBackfillComplete: Boolean by settings.boolean("attendance_backfill_complete", false)
    var dueFeeSortBy: String by settings.string("due_fee_sort_by", "")
    var workDraft: String by settings.string("work_draft", "")
    var lastAttendanceValues: String by settings.string("last_attendance_values", "")
    var activityPausedUntil: String by settings.string("activity_paused_until", "")
    var lastSeenReportedOn: String by settings.string("last_seen_reported_on", "")
    var lastViewedAnnouncementId: Int by settings.int("last_viewed_announcement_id", 0)

    fun updateLastSeenReportedOn(today: String) {
        lastSeenReportedOn = today
    }

    var lastSeenWhatsNewVersion: String? by settings.nullableString("last_seen_whats_new_version")

    /** The app version whose update prompt was dismissed. */
    var ignoredVersion: Int by settings.int("ignored_version", 0)

    /** A version below [minimum] must update; below [latest] it is offered unless that version was dismissed. */
    fun shouldShowUpdateDialog(versionCode: Int, latest: Int, minimum: Int): Boolean =
        versionCode < minimum || (versionCode < latest && latest != ignoredVersion)

    var recentSearches: List<String>
        get() = read(RECENT_SEARCHES, ListSerializer(String.serializer())).orEmpty()
        set(value) = write(RECENT_SEARCHES, ListSerializer(String.serializer()), value)

    /** Most recently opened students first. */
    fun addRecentStudent(studentId: Int) {
        // Moves the id to the front, removes its older place, and keeps at most RECENT_LIMIT ids.
        // With [5, 9, 3] stored, opening 9 gives [9, 5, 3].
        val recent = listOf(studentId) + read(RECENT_STUDENTS, ListSerializer(Int.serializer())).orEmpty().filter { it != studentId }
        write(RECENT_STUDENTS, ListSerializer(Int.serializer()), recent.take(RECENT_LIMIT))
    }

    /** Hints and home jobs the user has closed, and how often the hold-to-mark hints were shown. */
    var ui2DismissedHints: Set<String>
        get() = read(DISMISSED_HINTS, SetSerializer(String.serializer())).orEmpty()
        set(value) = write(DISMISSED_HINTS, SetSerializer(String.serializer()), value)
    /**
     * Stored as a JSON array, and read as empty when the key is absent or fails to decode.
     */
    var ui2DismissedJobs: Set<String>
        get() = read(DISMISSED_JOBS, SetSerializer(String.serializer())).orEmpty()
        set(value) = write(DISMISSED_JOBS, SetSerializer(String.serializer()), value)
    var ui2HoldHintShown: Int by settings.int("ui2_hold_hint_shown", 0)
    var ui2StaffHoldHintShown: Int by settings.int("ui2_staff_hold_hint_shown", 0)

    var ignoredStudentIssues: Set<String>
        get() = read(IGNORED_ISSUES, SetSerializer(String.serializer())).orEmpty()
        set(value) = write(IGNORED_ISSUES, SetSerializer(String.serializer()), value)

    /** Student-list jobs sent, by id, with the epoch second each was sent. */
    var studentListJobs: Map<Int, Long>
        get() = read(STUDENT_LIST_JOBS, MapSerializer(Int.serializer(), Long.serializer())).orEmpty()
        set(value) = write(STUDENT_LIST_JOBS, MapSerializer(Int.serializer(), Long.serializer()), value)

    var demoPick: DemoInstitute?
        get() = read(DEMO_PICK, DemoInstitute.serializer())
        set(value) = if (value == null) settings.remove(DEMO_PICK) else write(DEMO_PICK, DemoInstitute.serializer(), value)

    /**
     * The setter also updates DemoAccount.extraCodes, so that in-memory copy matches the store at
     * once.
     */
    var demoExtraCodes: Set<String>
        get() = read(DEMO_EXTRA_CODES, SetSerializer(String.serializer())).orEmpty()
        set(value) {
            write(DEMO_EXTRA_CODES, SetSerializer(String.serializer()), value)
            DemoAccount.extraCodes = value
        }

    // --- Keyed values ----------------------------------------------------------------------------

    fun listView(key: String): String? = settings.getStringOrNull("list_view_$key")
    /**
     * Each keyed family prefixes its key, so the key "students" becomes "list_view_students" here
     * and "ui_flag_students" below, and the two never collide.
     */
    fun setListView(key: String, value: String) = settings.putString("list_view_$key", value)

    fun uiFlag(key: String): Boolean = settings.getBoolean("ui_flag_$key", false)
    fun setUiFlag(key: String, value: Boolean = true) = settings.putBoolean("ui_flag_$key", value)

    fun chatSyncValue(key: String): String = settings.getString("chat_sync_$key", "")
    fun setChatSyncValue(key: String, value: String) = settings.putString("chat_sync_$key", value)

    fun adsMark(key: String): String = settings.getString("ads_mark_$key", "")
    fun setAdsMark(key: String, value: String) = settings.putString("ads_mark_$key", value)

    fun habitValue(key: String): String = settings.getString("habit_$key", "")
    fun setHabitValue(key: String, value: String) = settings.putString("habit_$key", value)

    fun activitySlotDay(slot: Int): String = settings.getString("activity_slot_$slot", "")
    fun setActivitySlotDay(slot: Int, day: String) = settings.putString("activity_slot_$slot", day)

    fun celebrationSeen(key: String): Int = settings.getInt("celebration_$key", 0)
    fun setCelebrationSeen(key: String, value: Int) = settings.putInt("celebration_$key", value)

    fun certificatesSent(key: String): String = settings.getString("certificates_sent_$key", "")
    fun setCertificatesSent(key: String, value: String) = settings.putString("certificates_sent_$key", value)

    /** Section filter code last chosen for a batch (-1 = all sections). */
    fun getAttendanceSectionFilter(batchId: Int): Int = settings.getInt("section_filter_$batchId", -1)
    /**
     * getExamSectionFilter reads the same key, so choosing a section for attendance also sets
     * where marks entry opens for that batch.
     */
    fun setAttendanceSectionFilter(batchId: Int, code: Int) = settings.putInt("section_filter_$batchId", code)

    /** Marks entry opens on the section last chosen for the batch. */
    fun getExamSectionFilter(batchId: Int): Int = getAttendanceSectionFilter(batchId)

    /**
     * The role is part of the key: role "staff" with account 12 uses "device_reported_staff_12".
     */
    fun deviceReportedOn(role: String, accountId: Int): String = settings.getString("device_reported_${role}_$accountId", "")
    fun setDeviceReportedOn(role: String, accountId: Int, day: String) = settings.putString("device_reported_${role}_$accountId", day)

    fun memberHintDismissed(adminId: Int): Boolean = settings.getBoolean("member_hint_dismissed_$adminId", false)
    fun dismissMemberHint(adminId: Int) = settings.putBoolean("member_hint_dismissed_$adminId", true)

    fun referralSourceSent(adminId: Int): Boolean = settings.getBoolean("referral_source_sent_$adminId", false)
    fun setReferralSourceSent(adminId: Int) = settings.putBoolean("referral_source_sent_$adminId", true)

    /** The admin for whom a referral code was applied. */
    var referralCodeUsed: Int? by settings.nullableInt("referral_code_used")

    /**
     * False when adminId is null or nothing is stored. Otherwise it is true only when the stored
     * admin id matches.
     */
    fun referralCodeUsed(adminId: Int?): Boolean = adminId != null && referralCodeUsed == adminId

    var referralReferrerRead: Boolean by settings.boolean("referral_referrer_read", false)
    var referralFirstOpenSent: Boolean by settings.boolean("referral_first_open_sent", false)
    var referralInstallSent: Boolean by settings.boolean("referral_install_sent", false)
    var referralAutoApplyDone: Boolean by settings.boolean("referral_auto_apply_done", false)
    var referralRawReferrer: String by settings.string("referral_raw_referrer", "")
    var referralReadTries: Int by settings.int("referral_read_tries", 0)

    var referralInstallCode: String? by settings.nullableString("referral_install_code")

    // --- Storage ---------------------------------------------------------------------------------

    // The platform's store holds at most 8,192 characters a value (java.util.prefs), so a longer
    // JSON goes in parts: the first under key, the rest under key_part1, key_part2, … A part never
    // ends inside a surrogate pair; the part after the last one is removed.
    private fun <T> read(key: String, serializer: KSerializer<T>): T? =
        settings.getStringOrNull(key)?.let { first ->
            val rest = generateSequence(1) { it + 1 }.map { settings.getStringOrNull("${key}_part$it") }.takeWhile { it != null }
            // Parts are read from key_part1 onward until the first missing one, then joined after
            // the base value. Any decode failure returns null, as if nothing were stored.
            runCatching { prefJson.decodeFromString(serializer, first + rest.joinToString("")) }.getOrNull()
        }

    private fun <T> write(key: String, serializer: KSerializer<T>, value: T) {
        var rest = prefJson.encodeToString(serializer, value)
        var part = 0
        do {
            // Cuts at PART_LENGTH, or one character earlier so a surrogate pair is never split.
            // With 10,000 characters and a high surrogate at index 7,999, the base key gets 7,999
            // characters and key_part1 gets 2,001.
            val end = minOf(rest.length, PART_LENGTH).let { if (it < rest.length && rest[it - 1].isHighSurrogate()) it - 1 else it }
            // Part 0 goes under the bare key, so a value shorter than PART_LENGTH needs no part
            // keys.
            settings.putString(if (part == 0) key else "${key}_part$part", rest.take(end))
            rest = rest.drop(end)
            part++
        } while (rest.isNotEmpty())
        // After parts 0 and 1 are written, this removes key_part2. Since read stops at the first
        // missing part, leftover parts from an earlier, longer value are never appended.
        settings.remove("${key}_part$part")
    }

    /**
     * Compares the stored text with constant names exactly. An absent key and an unknown name both
     * give the default.
     */
    private inline fun <reified E : Enum<E>> readEnum(key: String, default: E): E =
        settings.getStringOrNull(key)?.let { name -> enumValues<E>().firstOrNull { it.name == name } } ?: default

    private companion object {
        /**
         * Kept below the per-value limit noted above read.
         */
        const val PART_LENGTH = 8_000
        const val CURRENT_USER = "current_user"
        const val SAVED_USERS = "saved_users"
        const val USER_SETTINGS = "user_settings"
        const val CERT_DESIGNS = "cert_designs"
        const val NOTIFICATION_TEMPLATES = "notification_templates"
        const val PAYMENT_REFERENCE_ID = "payment_reference_id"
        const val PAYMENT_DASHBOARD_ACCESS = "payment_dashboard_access"
        const val DEVICE_KEY = "device_key"
        const val CURRENCY = "currency"
        const val USER_LANGUAGE = "user_language"
        const val THEME_MODE = "theme_mode"
        const val WHATSAPP_TYPE = "whatsapp_type"
        const val DOC_TYPE = "user_pref_doc_type"
        const val ID_CARD_DESIGN = "id_card_design"
        const val ID_CARD_OPTIONS = "id_card_options"
        const val RECENT_SEARCHES = "recent_searches"
        const val RECENT_STUDENTS = "recent_students"
        const val RECENT_LIMIT = 20
        const val DISMISSED_HINTS = "ui2_dismissed_hints"
        const val DISMISSED_JOBS = "ui2_dismissed_jobs"
        const val IGNORED_ISSUES = "ignored_student_issues"
        const val STUDENT_LIST_JOBS = "student_list_jobs"
        const val DEMO_PICK = "demo_pick"
        const val DEMO_EXTRA_CODES = "demo_extra_codes"
    }
}
