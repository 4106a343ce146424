package repository

import data.localDb.entity.OnlineLectureEntity

/** Convert OnlineLectureDto to OnlineLectureEntity.  */
internal fun OnlineLectureDto.toEntity(): OnlineLectureEntity =
    OnlineLectureEntity(
        id,
        adminId,
        teacherId,
        teacherName,
        batchId,
        studentId,
        title,
        description,
        type,
        scheduledAt,
        estimatedDuration,
        status,
        roomName,
        actualStartAt,
        actualEndAt,
        cancelledReason,
        originalScheduledAt,
        createdAt,
        updatedAt,
        lastModified,
        externalUrl,
        externalProvider
    )
