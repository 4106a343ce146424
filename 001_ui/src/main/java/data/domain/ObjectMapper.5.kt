/*
 * Maps each record type by routing its fields through shared helpers. DTOs carry gender, salary
 * type, status and fee type as integers and dates as strings in DateFormat.YYYY_MM_DD_SQL, so
 * every DTO-facing function goes through the converter objects and
 * getDateFromString/getStringFromDate, while entity-to-domain functions copy typed values straight
 * across. Custom fields take a different form at each layer: a storage string in entities, a
 * parsed value in domain models and JSON in DTOs. The functions keep no state; the only outside
 * input is the system clock, read when a domain FeeCategory is turned into a DTO or entity.
 * Optional dates, such as a staff end date or the fee payment from and to dates, stay null rather
 * than being formatted.
 */
package data.domain

import data.domain.model.FeeCategory
import data.domain.model.FeePayment
import data.domain.model.Staff
import data.domain.model.StaffPermission
import data.domain.model.Student
import data.localDb.ActiveCloseStatusTypeConverter
import data.localDb.FeeTypeConverter
import data.localDb.GenderTypeConvertor
import data.localDb.SalaryTypeConverter
import data.localDb.entity.FeeCategoryEntity
import data.localDb.entity.StaffEntity
import data.localDb.entity.StaffPermissionEntity
import data.localDb.entity.StudentEntity
import data.network.dto.FeeCategoryDto
import data.network.dto.FeePaymentDto
import data.network.dto.StaffDto
import data.network.dto.StaffPermissionDto
import data.network.dto.StudentDto

import kotlinx.datetime.Clock

import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

// Conversion functions between staff, student, permission, fee category and fee payment
// DTOs, entities and domain models.

// ── Staff ─────────────────────────────────────────────────────────────────────

fun StaffDto.toEntity(): StaffEntity = StaffEntity(
    staffId           = staffId!!,
    name              = name,
    pic               = pic,
    mobile            = mobile,
    mobile2           = mobile2,
    address           = address,
    gender            = GenderTypeConvertor.intToGender(gender),
    position          = position,
    salaryType        = SalaryTypeConverter.toSalaryType(salaryType)!!,
    salary            = salary,
    startDate         = getDateFromString(startDate, DateFormat.YYYY_MM_DD_SQL),
    endDate           = endDate?.let { getDateFromString(it, DateFormat.YYYY_MM_DD_SQL) },
    qualification     = qualification,
    status            = ActiveCloseStatusTypeConverter.toStatus(status),
    password          = password,
    lastModified      = lastModified,
    customFields      = customFields.customFieldsToStorageString(),
    paidLeaveDays     = paidLeaveDays,
    paidLeavePer      = paidLeavePer
)

/**
 * Builds the domain model straight from the network DTO without an entity in between, with the
 * same field handling as StaffDto.toEntity except that custom fields become a map through
 * customFieldsToMap. The two !! operators make this throw NullPointerException when the DTO has no
 * staffId or when SalaryTypeConverter.toSalaryType returns null for the incoming salary code.
 * startDate is always parsed, while a null endDate stays null.
 */
fun StaffDto.toDomain(): Staff = Staff(
    staffId           = staffId!!,
    name              = name,
    pic               = pic,
    mobile            = mobile,
    mobile2           = mobile2,
    address           = address,
    gender            = GenderTypeConvertor.intToGender(gender),
    position          = position,
    salaryType        = SalaryTypeConverter.toSalaryType(salaryType)!!,
    salary            = salary,
    startDate         = getDateFromString(startDate, DateFormat.YYYY_MM_DD_SQL),
    endDate           = endDate?.let { getDateFromString(it, DateFormat.YYYY_MM_DD_SQL) },
    qualification     = qualification,
    status            = ActiveCloseStatusTypeConverter.toStatus(status),
    password          = password,
    lastModified      = lastModified,
    customFields      = customFields.customFieldsToMap(),
    paidLeaveDays     = paidLeaveDays,
    paidLeavePer      = paidLeavePer
)

/**
 * Reverses the DTO-to-domain mapping for upload: gender, salary type and status go back to integer
 * codes, dates become strings in DateFormat.YYYY_MM_DD_SQL, and custom fields are serialised with
 * toCustomFieldsJson. lastModified is passed through unchanged rather than restamped, unlike the
 * fee category mappers.
 */
fun Staff.toDto(): StaffDto = StaffDto(
    staffId     = staffId,
    name        = name,
    pic         = pic,
    mobile      = mobile,
    mobile2     = mobile2,
    address     = address,
    gender      = GenderTypeConvertor.genderToInt(gender),
    position    = position,
    salaryType  = SalaryTypeConverter.toInt(salaryType),
    salary      = salary,
    startDate   = getStringFromDate(startDate, DateFormat.YYYY_MM_DD_SQL),
    endDate     = endDate?.let { getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL) },
    qualification     = qualification,
    status            = ActiveCloseStatusTypeConverter.toInt(status),
    password          = password,
    lastModified      = lastModified,
    customFields      = customFields.toCustomFieldsJson(),
    paidLeaveDays     = paidLeaveDays,
    paidLeavePer      = paidLeavePer
)

/**
 * The entity already stores gender, salary type, status and dates as typed values, so they are
 * copied directly. The only conversion is customFields, which is rebuilt from its storage string
 * by parseCustomFieldsString.
 */
fun StaffEntity.toDomain(): Staff = Staff(
    staffId           = staffId,
    name              = name,
    pic               = pic,
    mobile            = mobile,
    mobile2           = mobile2,
    address           = address,
    gender            = gender,
    position          = position,
    salaryType        = salaryType,
    salary            = salary,
    startDate         = startDate,
    endDate           = endDate,
    qualification     = qualification,
    status            = status,
    password          = password,
    lastModified      = lastModified,
    customFields      = parseCustomFieldsString(customFields),
    paidLeaveDays     = paidLeaveDays,
    paidLeavePer      = paidLeavePer
)

// ── Student ───────────────────────────────────────────────────────────────────

fun Student.toEntity(): StudentEntity = StudentEntity(
    studentId     = studentId,
    pic           = pic,
    name          = name,
    father        = father,
    mother        = mother,
    dob           = dob,
    gender        = gender,
    mobileW       = mobileW,
    mobileT       = mobileT,
    address       = address,
    aadharNumber  = aadharNumber,
    caste         = caste,
    schoolName    = schoolName,
    rollNumber    = rollNumber,
    standard      = standard,
    status        = status,
    password      = password,
    lastSeen      = lastSeen,
    lastModified  = lastModified,
    customFields  = customFields.toCustomFieldsString()
)

/**
 * Unlike StaffDto.toEntity, this function uses no !!, so a null dob or other nullable field is
 * carried into the entity instead of throwing here. A null dob stays null, and a non-null dob is
 * parsed with DateFormat.YYYY_MM_DD_SQL. Both lastModified and lastSeen keep the server's values.
 */
fun StudentDto.toEntity(): StudentEntity = StudentEntity(
    studentId     = studentId,
    pic           = pic,
    name          = name,
    father        = father,
    mother        = mother,
    dob           = dob?.let { getDateFromString(it, DateFormat.YYYY_MM_DD_SQL) },
    gender        = GenderTypeConvertor.intToGender(gender),
    mobileW       = mobileW,
    mobileT       = mobileT,
    address       = address,
    aadharNumber      = aadharNumber,
    caste             = caste,
    schoolName        = schoolName,
    rollNumber        = rollNumber,
    standard          = standard,
    status            = ActiveCloseStatusTypeConverter.toStatus(status),
    password          = password,
    lastModified      = lastModified,
    lastSeen          = lastSeen,
    customFields      = customFields.customFieldsToStorageString()
)

/**
 * Copies typed columns straight across; only customFields needs parsing back from the storage
 * string that toEntity produced.
 */
fun StudentEntity.toDomain(): Student = Student(
    studentId     = studentId,
    pic           = pic,
    name          = name,
    father        = father,
    mother        = mother,
    dob           = dob,
    gender        = gender,
    mobileW       = mobileW,
    mobileT       = mobileT,
    address       = address,
    aadharNumber      = aadharNumber,
    caste             = caste,
    schoolName        = schoolName,
    rollNumber        = rollNumber,
    standard          = standard,
    status            = status,
    password          = password,
    lastSeen          = lastSeen,
    lastModified      = lastModified,
    customFields      = parseCustomFieldsString(customFields)
)

/**
 * For upload, dob is formatted only when present, so a missing birth date reaches the DTO as null.
 * Gender and status go back to their integer codes, and custom fields go to JSON, matching what
 * StudentDto.toEntity expects to read.
 */
fun Student.toDto(): StudentDto = StudentDto(
    studentId     = studentId,
    pic           = pic,
    name          = name,
    father        = father,
    mother        = mother,
    dob           = dob?.let { getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL) },
    gender        = GenderTypeConvertor.genderToInt(gender),
    mobileW       = mobileW,
    mobileT       = mobileT,
    address       = address,
    aadharNumber  = aadharNumber,
    caste         = caste,
    schoolName    = schoolName,
    rollNumber    = rollNumber,
    standard      = standard,
    status        = ActiveCloseStatusTypeConverter.toInt(status),
    password      = password,
    lastModified  = lastModified,
    lastSeen      = lastSeen,
    customFields  = customFields.toCustomFieldsJson()
)

// ── Permission ────────────────────────────────────────────────────────────────

// Dto to Entity
fun StaffPermissionDto.toEntity(): StaffPermissionEntity {
    // The DTO's adminId is dropped because the entity has no column for it. Callers going back the
    // other way must supply it again through toDto(adminId).
    return StaffPermissionEntity(
        permissionId = this.permissionId,
        staffId = this.staffId,
        permissions = this.permissions,
        lastModified = this.lastModified
    )
}

// Entity to Dto
fun StaffPermissionEntity.toDto(adminId: Int): StaffPermissionDto {
    // adminId comes from the caller because the stored row does not keep it. Every other field is
    // copied as is, including lastModified.
    return StaffPermissionDto(
        permissionId = this.permissionId,
        adminId = adminId,
        staffId = this.staffId,
        permissions = this.permissions,
        lastModified = this.lastModified
    )
}

// Domain to Dto
fun StaffPermission.toDto(adminId: Int): StaffPermissionDto {
    // The domain model calls the permission payload permissionHolder, and here it fills the DTO's
    // permissions field. As with the entity version, adminId is supplied by the caller.
    return StaffPermissionDto(
        permissionId = this.permissionId,
        adminId = adminId,
        staffId = this.staffId,
        permissions = this.permissionHolder,
        lastModified = this.lastModified
    )
}

// Entity to Domain
fun StaffPermissionEntity.toDomain(): StaffPermission {
    // The entity's permissions column becomes the domain field permissionHolder, and no parsing or
    // conversion is done on it.
    return StaffPermission(
        permissionId = this.permissionId,
        staffId = this.staffId,
        permissionHolder = this.permissions,
        lastModified = this.lastModified
    )
}

// ── FeeCategory ───────────────────────────────────────────────────────────────

fun FeeCategory.toDto(): FeeCategoryDto = FeeCategoryDto(
    feeCategoryId   = feeCategoryId,
    feeCategoryName = feeCategoryName,
    defaultFeeType  = FeeTypeConverter.toInt(defaultFeeType),
    defaultAmount   = defaultAmount,
    lastModified    = Clock.System.now().epochSeconds
)

/**
 * Like FeeCategory.toDto, this ignores the model's own lastModified and stamps the current time in
 * epoch seconds. Each save therefore marks the row as changed at the moment of conversion, and two
 * conversions of the same model can give different timestamps.
 */
fun FeeCategory.toEntity(): FeeCategoryEntity = FeeCategoryEntity(
    feeCategoryId   = feeCategoryId,
    feeCategoryName = feeCategoryName,
    defaultFeeType  = defaultFeeType,
    defaultAmount   = defaultAmount,
    lastModified    = Clock.System.now().epochSeconds
)

/**
 * lastModified is copied from the stored row, so reads of the same row give the same timestamp.
 */
fun FeeCategoryEntity.toDomain(): FeeCategory = FeeCategory(
    feeCategoryId   = feeCategoryId,
    feeCategoryName = feeCategoryName,
    defaultFeeType  = defaultFeeType,
    defaultAmount   = defaultAmount,
    lastModified    = lastModified
)

/**
 * Unlike the domain-to-DTO path, this keeps the DTO's lastModified. The !! throws
 * NullPointerException if FeeTypeConverter.toFeeType returns null for the incoming defaultFeeType
 * code.
 */
fun FeeCategoryDto.toDomain(): FeeCategory = FeeCategory(
    feeCategoryId   = feeCategoryId,
    feeCategoryName = feeCategoryName,
    defaultFeeType  = FeeTypeConverter.toFeeType(defaultFeeType)!!,
    defaultAmount   = defaultAmount,
    lastModified    = lastModified
)

fun FeeCategoryDto.toEntity(): FeeCategoryEntity = FeeCategoryEntity(
    feeCategoryId   = feeCategoryId,
    feeCategoryName = feeCategoryName,
    defaultFeeType  = FeeTypeConverter.toFeeType(defaultFeeType)!!,
    defaultAmount   = defaultAmount,
    lastModified    = lastModified
)

// ── FeePayment ────────────────────────────────────────────────────────────────

fun FeePayment.toDto(): FeePaymentDto = FeePaymentDto(
    feePaymentId            = feePaymentId,
    feeReceiptId            = feeReceiptId,
    batchStudentRelationId  = batchStudentRelationId,
    batchId                 = batchId,
    studentId               = studentId,
    feeStudentRelationId    = feeStudentRelationId,
    installmentId           = installmentId,
    installmentAsString     = installmentAsString,
    fromDate                = fromDate?.let {  getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL) },
    toDate                  = toDate?.let { getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL) },
    paidAmount              = paidAmount,
    discount                = discount,
    lateFee                 = lateFee,
    lastModified            = lastModified
)
