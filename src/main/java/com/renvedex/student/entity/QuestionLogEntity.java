/*
 * Records one logged result for an ApplyId: correct and error counts, Score, IsPassFlag,
 * TrainScopes, ApplyCarType, TypeName, Memo and CreateTime. Every field is a String, counts and
 * score included, so any arithmetic or ordering needs parsing first. A non-numeric value only
 * shows up as an error at that point.
 */
package com.renvedex.student.entity;

public class QuestionLogEntity extends BaseEntity {

    /**
     * The counts are held as text. Compared as strings, "10" sorts before "9", so parse them to
     * int before comparing or summing.
     */
    private String CorrectCount;

    private String ErrorCount;

    private String TrainScopes;

    /**
     * A pass flag kept as a string, not a boolean. This class fixes no set of allowed values.
     */
    private String IsPassFlag;

    private String ApplyCarType;

    private String CreateTime;

    private String Memo;

    private String TypeName;

    private String Score;

    private String ApplyId;

    public String getCorrectCount() {
        return CorrectCount;
    }

    public void setCorrectCount(String correctCount) {
        CorrectCount = correctCount;
    }

    public String getErrorCount() {
        return ErrorCount;
    }

    public void setErrorCount(String errorCount) {
        ErrorCount = errorCount;
    }

    public String getTrainScopes() {
        return TrainScopes;
    }

    public void setTrainScopes(String trainScopes) {
        TrainScopes = trainScopes;
    }

    public String getIsPassFlag() {
        return IsPassFlag;
    }

    public void setIsPassFlag(String isPassFlag) {
        IsPassFlag = isPassFlag;
    }

    public String getApplyCarType() {
        return ApplyCarType;
    }

    public void setApplyCarType(String applyCarType) {
        ApplyCarType = applyCarType;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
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
