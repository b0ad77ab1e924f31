/*
 * Holds the same rating shape as MarkCoachEntity, but keyed by TrainsScheduleItemStudentId instead
 * of an ApplyId and a trainer. It carries a satisfaction value, text, per-item marks and a
 * self-typed list for sending several ratings at once. The accessors only pass references in and
 * out.
 */
package com.renvedex.student.entity;

import java.util.List;

public class MarkScheduleEntity extends BaseEntity{

    private Integer TrainsScheduleItemStudentId;
    private Integer Satisfied;
    private String Content;

    /**
     * Uses the same MarkItemEntity class as MarkCoachEntity, so a change to that class affects
     * both kinds of rating.
     */
    private List<MarkItemEntity> MarkItem;
    private List<MarkScheduleEntity> MarkScheduleList;

    public Integer getTrainsScheduleItemStudentId() {
        return TrainsScheduleItemStudentId;
    }

    public void setTrainsScheduleItemStudentId(Integer trainsScheduleItemStudentId) {
        TrainsScheduleItemStudentId = trainsScheduleItemStudentId;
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

    public List<MarkScheduleEntity> getMarkScheduleList() {
        return MarkScheduleList;
    }

    public void setMarkScheduleList(List<MarkScheduleEntity> markScheduleList) {
        MarkScheduleList = markScheduleList;
    }
}
