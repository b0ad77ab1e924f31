/*
 * Plain data holder for one exam-booking item with ten String fields, each read and written only
 * through its own getter and setter. Nothing here validates, converts or links fields, so a value
 * such as CreateTime stays in whatever text form the caller supplies.
 */
package com.renvedex.student.entity;

/**
 * 考试预约项
 *
 */
public class SubscribeExamItemEntity extends BaseEntity {
   /**
    * Field names start with an upper-case letter, so each setter can assign without this: its
    * lower-case parameter name never shadows the field.
    */
   private String ExamApplyId;
   /**
    * CheckStatus and CheckStatusCN are separate fields; setting one never touches the other, so
    * callers must keep the pair in step.
    */
   private String CheckStatus;
   private String CheckTypeCN;
   /**
    * Like the status pair, CheckType and CheckTypeCN are set independently and can disagree.
    */
   private String CheckType;
   private String CheckStatusCN;
   private String CreateBy;
   private String CreateTime;
   private String Memo;
   /**
    * CheckReason and CheckReasonCN are also stored independently, with no link between them.
    */
   private String CheckReason;
   private String CheckReasonCN;

   public String getExamApplyId() {
      return ExamApplyId;
   }

   public void setExamApplyId(String examApplyId) {
      ExamApplyId = examApplyId;
   }

   public String getCheckStatus() {
      return CheckStatus;
   }

   public void setCheckStatus(String checkStatus) {
      CheckStatus = checkStatus;
   }

   public String getCheckTypeCN() {
      return CheckTypeCN;
   }

   public void setCheckTypeCN(String checkTypeCN) {
      CheckTypeCN = checkTypeCN;
   }

   public String getCheckType() {
      return CheckType;
   }

   public void setCheckType(String checkType) {
      CheckType = checkType;
   }

   public String getCheckStatusCN() {
      return CheckStatusCN;
   }

   public void setCheckStatusCN(String checkStatusCN) {
      CheckStatusCN = checkStatusCN;
   }

   public String getCreateBy() {
      return CreateBy;
   }

   public void setCreateBy(String createBy) {
      CreateBy = createBy;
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

   public String getCheckReason() {
      return CheckReason;
   }

   public void setCheckReason(String checkReason) {
      CheckReason = checkReason;
   }

   public String getCheckReasonCN() {
      return CheckReasonCN;
   }

   public void setCheckReasonCN(String checkReasonCN) {
      CheckReasonCN = checkReasonCN;
   }
}
