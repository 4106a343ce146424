/*
 * Converts records between three shapes: domain models, Room entities and network DTOs, for custom
 * field definitions, student notes, study materials, admission forms and lesson plans. Most chains
 * run from DTO to entity to domain and back to DTO, but custom fields only go outward from the
 * domain model and admission forms only move between DTO and entity. Entities store booleans as
 * 1/0 ints and lists or JSON as plain text. The domain and DTO forms use richer types, so each
 * mapper only converts between those forms. The single shared state is the Json instance used for
 * custom field options.
 */
package data.domain

import data.domain.model.CustomFieldDef
import data.domain.model.CustomFieldOption
import data.domain.model.LessonPlan
import data.domain.model.LessonPlanStatus
import data.domain.model.StudentNote
import data.domain.model.StudyMaterial
import data.localDb.entity.AdmissionFormEntity
import data.localDb.entity.CustomFieldEntity
import data.localDb.entity.LessonPlanEntity
import data.localDb.entity.StudentNoteEntity
import data.localDb.entity.StudyMaterialEntity
import data.network.dto.AdmissionFormDto
import data.network.dto.CustomFieldDto
import data.network.dto.LessonPlanDto
import data.network.dto.StudentNoteDto
import data.network.dto.StudyMaterialDto
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

/**
 * Both unknown-key tolerance and leniency only affect decoding, while both custom field mappers
 * use this instance just to encode options.
 */
private val customFieldJson = Json { ignoreUnknownKeys = true; isLenient = true }

/**
 * Options are stored as JSON text, and an empty list becomes null, so the column holds no empty
 * array. Enums are stored by their code, flags become 1 or 0, and the default value is kept in its
 * string form.
 */
fun CustomFieldDef.toEntity(adminId: Int) = CustomFieldEntity(
    fieldId         = fieldId,
    adminId         = adminId,
    entityType      = entityType.code,
    fieldKey        = fieldKey,
    label           = label,
    fieldType       = fieldType.code,
    options         = if (options.isEmpty()) null
                      else customFieldJson.encodeToString(
                          ListSerializer(CustomFieldOption.serializer()), options
                      ),
    required        = if (required) 1 else 0,
    isUnique        = if (isUnique) 1 else 0,
    defaultValue    = defaultValue?.toString(),
    validationRegex = validationRegex,
    minVal          = minVal,
    maxVal          = maxVal,
    sortOrder       = sortOrder,
    showInList      = if (showInList) 1 else 0,
    status          = if (status) 1 else 0,
    lastModified    = lastModified
)
/**
 * Unlike toEntity, options go out as a JSON tree rather than text, so two options become a JSON
 * array of two objects. The default value passes through unconverted.
 */
fun CustomFieldDef.toDto(adminId: Int) = CustomFieldDto(
    fieldId         = fieldId,
    adminId         = adminId,
    entityType      = entityType.code,
    fieldKey        = fieldKey,
    label           = label,
    fieldType       = fieldType.code,
    options         = if (options.isEmpty()) null
                      else customFieldJson.encodeToJsonElement(
                          ListSerializer(CustomFieldOption.serializer()), options
                      ),
    required        = if (required) 1 else 0,
    isUnique        = if (isUnique) 1 else 0,
    defaultValue    = defaultValue,
    validationRegex = validationRegex,
    minVal          = minVal,
    maxVal          = maxVal,
    sortOrder       = sortOrder,
    showInList      = if (showInList) 1 else 0,
    status          = if (status) 1 else 0,
    lastModified    = lastModified
)
fun StudentNoteDto.toEntity(): StudentNoteEntity {
    // Throws IllegalArgumentException for a note the server has not yet numbered, so only
    // server-known notes reach the local table.
    val id = requireNotNull(studentNoteId) {
        "StudentNote must have a server-assigned id before saving to Room"
    }
    return StudentNoteEntity(
        studentNoteId     = id,
        studentId         = studentId,
        note              = note,
        noteDate          = noteDate,
        createdByStaffId  = createdByStaffId,
        createdAt         = createdAt,
        lastModified      = lastModified
    )
}

/**
 * A plain field-for-field copy; toDto below is its mirror, so a field added to one side must be
 * added to all three mappers.
 */
fun StudentNoteEntity.toDomain() = StudentNote(
    studentNoteId    = studentNoteId,
    studentId        = studentId,
    note             = note,
    noteDate         = noteDate,
    createdByStaffId = createdByStaffId,
    createdAt        = createdAt,
    lastModified     = lastModified
)

fun StudentNote.toDto() = StudentNoteDto(
    studentNoteId    = studentNoteId,
    studentId        = studentId,
    note             = note,
    noteDate         = noteDate,
    createdByStaffId = createdByStaffId,
    createdAt        = createdAt,
    lastModified     = lastModified
)
/**
 * Batch ids are flattened to comma text, for example [3, 7] becomes "3,7", and null stays null.
 * isActive becomes true only for exactly 1, and any other value is false.
 */
fun StudyMaterialDto.toEntity() = StudyMaterialEntity(
    materialId       = materialId,
    adminId          = adminId,
    title            = title,
    description      = description,
    fileId           = fileId,
    fileName         = fileName,
    mimeType         = mimeType,
    sizeBytes        = sizeBytes,
    subject          = subject,
    targetType       = targetType,
    targetBatchIds   = targetBatchIds?.joinToString(","),
    uploadedByStaffId= uploadedByStaffId,
    isActive         = (isActive == 1),
    createdAt        = createdAt,
    lastModified     = lastModified
)

/**
 * Reverses the comma join by splitting, trimming and keeping only pieces that parse as ints, so
 * "3, 7" gives [3, 7] and non-numeric pieces are dropped. Null text gives an empty list.
 * forAllBatches is true only for the exact value "all". adminId and isActive are not carried into
 * the domain model.
 */
fun StudyMaterialEntity.toDomain() = StudyMaterial(
    materialId       = materialId,
    title            = title,
    description      = description,
    fileId           = fileId,
    fileName         = fileName,
    mimeType         = mimeType,
    sizeBytes        = sizeBytes,
    subject          = subject,
    forAllBatches    = (targetType == "all"),
    targetBatchIds   = targetBatchIds?.split(",")
        ?.mapNotNull { it.trim().toIntOrNull() } ?: emptyList(),
    uploadedByStaffId= uploadedByStaffId,
    createdAt        = createdAt,
    lastModified     = lastModified
)

/**
 * adminId is always sent as 0. When forAllBatches is set, the batch ids are dropped to null and
 * the target type is "all"; otherwise the type is "batch" and the list is sent as is.
 */
fun StudyMaterial.toDto() = StudyMaterialDto(
    materialId        = materialId,
    adminId           = 0,
    title             = title,
    description       = description,
    fileId            = fileId,
    fileName          = fileName,
    mimeType          = mimeType,
    sizeBytes         = sizeBytes,
    subject           = subject,
    targetType        = if (forAllBatches) "all" else "batch",
    targetBatchIds    = if (forAllBatches) null else targetBatchIds,
    uploadedByStaffId = uploadedByStaffId,
    createdAt         = createdAt,
    lastModified      = lastModified
)
/**
 * Keeps at most the first ten characters of the birth date. The custom field JSON object is stored
 * as its text form, and adminId is fixed at 0.
 */
fun AdmissionFormDto.toEntity() = AdmissionFormEntity(
    formId        = formId,
    adminId       = 0,
    status        = status,
    name          = name,
    father        = father,
    mother        = mother,
    dob           = dob?.take(10),
    gender        = gender,
    mobileT       = mobileT,
    mobileW       = mobileW,
    address       = address,
    aadharNumber  = aadharNumber,
    caste         = caste,
    schoolName    = schoolName,
    standard      = standard,
    pic           = pic,
    batchId       = batchId,
    customFields  = customFields?.toString(),
    submittedAt   = submittedAt,
    reviewedAt    = reviewedAt,
    reviewedBy    = reviewedBy,
    studentId     = studentId,
    rejectReason  = rejectReason,
    lastModified  = lastModified
)

fun AdmissionFormEntity.toDto() = AdmissionFormDto(
    formId        = formId,
    status        = status,
    name          = name,
    father        = father,
    mother        = mother,
    dob           = dob,
    gender        = gender,
    mobileT       = mobileT,
    mobileW       = mobileW,
    address       = address,
    aadharNumber  = aadharNumber,
    caste         = caste,
    schoolName    = schoolName,
    standard      = standard,
    pic           = pic,
    batchId       = batchId,
    customFields  = customFields?.let {
        // Text that fails to parse yields null instead of throwing. The cast also yields null when
        // the text is valid JSON but not an object, such as an array.
        runCatching {
            kotlinx.serialization.json.Json.parseToJsonElement(it)
                as? kotlinx.serialization.json.JsonObject
        }.getOrNull()
    },
    submittedAt   = submittedAt,
    reviewedAt    = reviewedAt,
    reviewedBy    = reviewedBy,
    studentId     = studentId,
    rejectReason  = rejectReason,
    lastModified  = lastModified
)
/**
 * A missing server id becomes 0. The plan date string is parsed with the SQL date pattern, so the
 * entity holds the parsed value rather than the raw text.
 */
fun LessonPlanDto.toEntity() = LessonPlanEntity(
    lessonPlanId = lessonPlanId ?: 0,
    batchId      = batchId,
    subjectId    = subjectId,
    staffId      = staffId,
    planDate     = getDateFromString(planDate, DateFormat.YYYY_MM_DD_SQL),
    planText     = planText,
    status       = status,
    actualText   = actualText,
    classWorkId  = classWorkId,
    movedFromId  = movedFromId,
    createdAt    = createdAt,
    lastModified = lastModified
)
/**
 * The stored status code is turned back into a LessonPlanStatus, while the date stays in its
 * parsed form.
 */
fun LessonPlanEntity.toDomain() = LessonPlan(
    lessonPlanId = lessonPlanId,
    batchId      = batchId,
    subjectId    = subjectId,
    staffId      = staffId,
    planDate     = planDate,
    planText     = planText,
    status       = LessonPlanStatus.of(status),
    actualText   = actualText,
    classWorkId  = classWorkId,
    movedFromId  = movedFromId,
    createdAt    = createdAt,
    lastModified = lastModified
)
/**
 * Inverse of the DTO-to-entity path: the date is formatted back with the same SQL pattern, and the
 * status is sent as its code.
 */
fun LessonPlan.toDto(): LessonPlanDto {
    return LessonPlanDto(
        lessonPlanId = lessonPlanId,
        batchId      = batchId,
        subjectId    = subjectId,
        staffId      = staffId,
        planDate     = getStringFromDate(planDate, DateFormat.YYYY_MM_DD_SQL),
        planText     = planText,
        status       = status.code,
        actualText   = actualText,
        classWorkId  = classWorkId,
        movedFromId  = movedFromId,
        createdAt    = createdAt,
        lastModified = lastModified
    )
}
/**
 * Mirrors LessonPlanDto.toEntity but needs no date parse, because the domain model already holds
 * the value the entity stores.
 */
fun LessonPlan.toEntity() = LessonPlanEntity(
    lessonPlanId = lessonPlanId ?: 0, // a missing id becomes 0 for entities
    batchId      = batchId,
    subjectId    = subjectId,
    staffId      = staffId,
    planDate     = planDate,
    planText     = planText,
    status       = status.code,
    actualText   = actualText,
    classWorkId  = classWorkId,
    movedFromId  = movedFromId,
    createdAt    = createdAt,
    lastModified = lastModified
)
