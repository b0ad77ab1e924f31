/*
 * Pairs TrainsScheduleItemTrainerId with ApplyId. It can also wrap a list of its own type in data,
 * so one object carries either a single entry or a batch.
 */
package com.renvedex.student.entity;

import java.util.List;

public class ScheduleCommitEntity extends BaseEntity{
    private Integer TrainsScheduleItemTrainerId;
    private String ApplyId;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getData.
     */
    private List<ScheduleCommitEntity> data;
    
    public Integer getTrainsScheduleItemTrainerId() {
        return TrainsScheduleItemTrainerId;
    }

    public void setTrainsScheduleItemTrainerId(Integer trainsScheduleItemTrainerId) {
        TrainsScheduleItemTrainerId = trainsScheduleItemTrainerId;
    }

    public String getApplyId() {
        return ApplyId;
    }

    public void setApplyId(String applyId) {
        ApplyId = applyId;
    }

    public List<ScheduleCommitEntity> getData() {
        return data;
    }

    public void setData(List<ScheduleCommitEntity> data) {
        this.data = data;
    }


    
}
