/*
 * Holds one exam application record's place, date, subject name and session, all as Strings with
 * plain accessors.
 */
package com.renvedex.student.entity;

/**
* desc: 交报考费记录
*/
public class ApplySubjectRecordEntity extends BaseEntity{
    private String ExamPlaceName;//考试地点
    /**
     * The date is kept as unparsed text, so sorting records by it orders them as strings, not as
     * dates.
     */
    private String ExamDate; // 考试日期
    private String TypeName;//科目名称
    private String ExamSession;//考试场次

    public String getExamPlaceName() {
        return ExamPlaceName;
    }

    public void setExamPlaceName(String examPlaceName) {
        ExamPlaceName = examPlaceName;
    }

    public String getExamDate() {
        return ExamDate;
    }

    public void setExamDate(String examDate) {
        ExamDate = examDate;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getExamSession() {
        return ExamSession;
    }

    public void setExamSession(String examSession) {
        ExamSession = examSession;
    }
}
