/*
 * Holds one subject result for an ApplyId: TypeName, Score, IsPass, ExamPlace, IsFirst, ExamDate,
 * TrainScopes, CreateBy and CreateTime, all as strings. It shares several field names with
 * SubjectCourseListEntity. However, it keeps the place as one ExamPlace string rather than an id
 * and a name, so the two classes are not field-for-field copies. Every accessor is a plain read or
 * write.
 */
package com.renvedex.student.entity;

public class SubjectEntity extends BaseEntity {

    private String TypeName;
    /**
     * Score is text, so numeric ordering needs parsing. Compared as strings, "100" sorts before
     * "90".
     */
    private String Score;
    /**
     * IsPass is a string. A value such as "0" is still non-null, so testing for null does not
     * separate a pass from a fail.
     */
    private String IsPass;
    private String ExamPlace;
    private String IsFirst;
    private String CreateBy;
    private String CreateTime;
    private String ApplyId;
    private String ExamDate;
    private String TrainScopes;

    public String getExamPlace() {
        return ExamPlace;
    }

    public void setExamPlace(String examPlace) {
        ExamPlace = examPlace;
    }

    public String getTrainScopes() {
        return TrainScopes;
    }

    public void setTrainScopes(String trainScopes) {
        TrainScopes = trainScopes;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public String getExamDate() {
        return ExamDate;
    }

    public void setExamDate(String examDate) {
        ExamDate = examDate;
    }

    public String getIsFirst() {
        return IsFirst;
    }

    public void setIsFirst(String isFirst) {
        IsFirst = isFirst;
    }

    public String getIsPass() {
        return IsPass;
    }

    public void setIsPass(String isPass) {
        IsPass = isPass;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getApplyId() {
        return ApplyId;
    }

    public void setApplyId(String applyId) {
        ApplyId = applyId;
    }
}
