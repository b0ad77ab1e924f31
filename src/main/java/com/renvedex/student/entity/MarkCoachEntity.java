/*
 * Holds one trainer rating for an ApplyId: a trainer id, a satisfaction value, free text and
 * per-item marks. It also holds a list of its own type, so one instance can be a single rating or
 * carry several. Setters store the given references and getters return them as they are.
 */
package com.renvedex.student.entity;

import java.util.List;

public class MarkCoachEntity extends BaseEntity {


    private String ApplyId;
    private Integer TrainerId;
    private Integer Satisfied;
    private String Content;
    /**
     * Per-item marks. Each MarkItemEntity pairs a type id with an int mark.
     */
    private List<MarkItemEntity> MarkItem;
    /**
     * A list of the same type, so a batch of ratings can be wrapped in one object. Nothing here
     * stops an element from holding its own nested list.
     */
    private List<MarkCoachEntity> MarkTrainerList;

    public String getApplyId() {
        return ApplyId;
    }

    public void setApplyId(String applyId) {
        ApplyId = applyId;
    }

    public Integer getTrainerId() {
        return TrainerId;
    }

    public void setTrainerId(Integer trainerId) {
        TrainerId = trainerId;
    }

    public Integer getSatisfied() {
        return Satisfied;
    }

    public void setSatisfied(Integer satisfied) {
        Satisfied = satisfied;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public List<MarkItemEntity> getMarkItem() {
        return MarkItem;
    }

    public void setMarkItem(List<MarkItemEntity> markItem) {
        MarkItem = markItem;
    }

    public List<MarkCoachEntity> getMarkTrainerList() {
        return MarkTrainerList;
    }

    public void setMarkTrainerList(List<MarkCoachEntity> markTrainerList) {
        MarkTrainerList = markTrainerList;
    }


}
