package data.localDb.dao

/** Picks one BatchStudentRelation rowid per student and exam: the latest enrolment active on the exam date,
 *  otherwise the latest enrolment that has not ended before the exam date. */
const val ONE_ENROLMENT_PER_EXAM = """COALESCE(
      (SELECT b2.rowid FROM BatchStudentRelation b2
        WHERE b2.batchId = ec.batchId AND b2.studentId = bsr.studentId
          AND b2.joinDate <= ec.examDate AND (b2.endDate IS NULL OR b2.endDate >= ec.examDate)
        ORDER BY b2.joinDate DESC, b2.rowid DESC LIMIT 1),
      (SELECT b3.rowid FROM BatchStudentRelation b3
        WHERE b3.batchId = ec.batchId AND b3.studentId = bsr.studentId
          AND (b3.endDate IS NULL OR b3.endDate >= ec.examDate)
        ORDER BY b3.joinDate DESC, b3.rowid DESC LIMIT 1))"""
