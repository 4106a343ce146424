package utils

import data.domain.toDomain
import data.localDb.entity.BatchEntity
import data.localDb.entity.EnquiryEntity
import data.localDb.entity.ExamEntity
import data.localDb.entity.ExpenseCategoryEntity
import data.localDb.entity.FeeCategoryEntity
import data.localDb.entity.StaffEntity
import data.localDb.entity.StudentEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Generic extension function to convert Flow<List<Entity>> to Flow<List<DomainModel>>
 * Automatically detects entity type and uses the corresponding mapper
 */
inline fun <T : Any, reified R> Flow<List<T>>.mapToDomainList(): Flow<List<R>> {
    // Because R is reified, each cast is checked at runtime, so requesting the wrong domain type
    // throws ClassCastException.
    return this.map { entities ->
        entities.map { entity ->
            when (entity) {
                is BatchEntity -> entity.toDomain() as R
                is StudentEntity -> entity.toDomain() as R
                is StaffEntity -> entity.toDomain() as R
                is ExpenseCategoryEntity -> entity.toDomain() as R
                is FeeCategoryEntity -> entity.toDomain() as R
                is ExamEntity -> entity.toDomain() as R
                is EnquiryEntity -> entity.toDomain() as R
                else -> {
                    // Any other entity type fails the flow when it is collected.
                    throw IllegalArgumentException("Unsupported entity type: ${entity::class}")
                }
            }
        }
    }
}

fun <T, R> List<T>.safeFirst(selector: (T) -> R): R? {
    return this.firstOrNull()?.let(selector)
}

/**
 * The default covers both an empty list and a null selector result.
 */
fun <T,R> List<T>.safeFirstOrDefault(selector: (T) -> R,default:R): R {
    return this.safeFirst(selector) ?: default
}

/**
 * Null results of transform are dropped after filtering.
 */
fun <T, R> List<T>.filterMapNotNull(
    predicate: (T) -> Boolean,
    transform: (T) -> R?
): List<R> = this.filter(predicate).mapNotNull(transform)
