/*
 * Holds one subject application record with its review and exam details: ApplyId, ApplySubject,
 * CheckStatus beside CheckStatusName, CheckMemo, CreateTime, IsFirst, ExamDate, IsPass, Score,
 * ExamPlaceId beside PlaceName, TypeName and IsNeedTakeApply. It also holds a list of
 * SubscribeExamItemEntity. Every scalar is a String, flags, score and date included, so the caller
 * parses them. Setters store values as given, and no accessor derives one field from another.
 */
package com.renvedex.student.entity;

import java.util.List;

public class SubjectCourseListEntity extends BaseEntity{
    private String IsNeedTakeApply;
    
    private String ApplyId;
    
    private String ApplySubject;
    
    /**
     * CheckStatus and CheckStatusName are set separately, and nothing here keeps them consistent.
     * Updating one leaves the other unchanged, and the same holds for ExamPlaceId and PlaceName.
     */
    private String CheckStatus;
    
    private String CheckMemo;
    
    private String CreateTime;
    
    private String IsFirst;
    
    private String ExamDate;
    
    /**
     * IsPass and IsFirst are strings, not booleans, so a null check alone cannot tell one non-null
     * value from another.
     */
    private String IsPass;
    
    /**
     * Score is kept as text. "85" and "85.0" are different strings, so compare scores only after
     * parsing them.
     */
    private String Score;
    
    private String ExamPlaceId;
    
    private String CheckStatusName;
    
    private String PlaceName;
    
    private String TypeName;
    
    /**
     * A nested list that is null until set, so check it before iterating. The setter keeps the
     * caller's reference rather than copying it.
     */
    private List<SubscribeExamItemEntity> Items;

    public String getIsNeedTakeApply() {
        return IsNeedTakeApply;
    }

    public void setIsNeedTakeApply(String isNeedTakeApply) {
        IsNeedTakeApply = isNeedTakeApply;
    }

    public String getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(String checkStatus) {
        CheckStatus = checkStatus;
    }

    public String getApplySubject() {
        return ApplySubject;
    }

    public void setApplySubject(String applySubject) {
        ApplySubject = applySubject;
    }

    public String getCheckMemo() {
        return CheckMemo;
    }

    public void setCheckMemo(String checkMemo) {
        CheckMemo = checkMemo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getIsFirst() {
        return IsFirst;
    }

    public void setIsFirst(String isFirst) {
        IsFirst = isFirst;
    }

    public String getExamDate() {
        return ExamDate;
    }

    public void setExamDate(String examDate) {
        ExamDate = examDate;
    }

    public String getIsPass() {
        return IsPass;
    }

    public void setIsPass(String isPass) {
        IsPass = isPass;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getExamPlaceId() {
        return ExamPlaceId;
    }

    public void setExamPlaceId(String examPlaceId) {
        ExamPlaceId = examPlaceId;
    }

    public String getApplyId() {
        return ApplyId;
    }

    public void setApplyId(String applyId) {
        ApplyId = applyId;
    }

    public String getCheckStatusName() {
        return CheckStatusName;
    }

    public void setCheckStatusName(String checkStatusName) {
        CheckStatusName = checkStatusName;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public List<SubscribeExamItemEntity> getItems() {
        return Items;
    }

    public void setItems(List<SubscribeExamItemEntity> items) {
        Items = items;
    }
}
