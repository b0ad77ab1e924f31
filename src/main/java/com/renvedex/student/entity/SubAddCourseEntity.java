/*
 * Describes one schedule slot: ScheduleName, TrainsScheduleItemTrainerId, TimeQuanType,
 * TrainScopes, TrainDate, BeginTime, EndTime, studentCount and Numbers, plus a local checked flag.
 * The times and the date are strings, so the caller parses them before comparing. The checked flag
 * starts false and changes only through setChecked or toggle, so the selection state lives on the
 * object itself.
 */
package com.renvedex.student.entity;

public class SubAddCourseEntity extends BaseEntity {
    private String ScheduleName;
    private Integer TrainsScheduleItemTrainerId;

    private String TimeQuanType;
    private String TrainScopes;
    private String BeginTime;
    private String TrainDate;
    private String EndTime;
    /**
     * A boxed Integer that is null until set. Check it before unboxing.
     */
    private Integer studentCount;
    /**
     * Starts as false. Because the field is named isChecked, its accessors are isChecked() and
     * setChecked(), so the bean property is named checked.
     */
    private boolean isChecked = false;
    private String Numbers;

    public String getNumbers() {
        return Numbers;
    }

    public void setNumbers(String numbers) {
        Numbers = numbers;
    }

    public Integer getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(Integer studentCount) {
        this.studentCount = studentCount;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getTrainDate() {
        return TrainDate;
    }

    public void setTrainDate(String trainDate) {
        TrainDate = trainDate;
    }

    public String getTrainScopes() {
        return TrainScopes;
    }

    public void setTrainScopes(String trainScopes) {
        TrainScopes = trainScopes;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getTimeQuanType() {
        return TimeQuanType;
    }

    public void setTimeQuanType(String timeQuanType) {
        TimeQuanType = timeQuanType;
    }

    public String getScheduleName() {
        return ScheduleName;
    }

    public void setScheduleName(String scheduleName) {
        ScheduleName = scheduleName;
    }

    public Integer getTrainsScheduleItemTrainerId() {
        return TrainsScheduleItemTrainerId;
    }

    public void setTrainsScheduleItemTrainerId(Integer trainsScheduleItemTrainerId) {
        TrainsScheduleItemTrainerId = trainsScheduleItemTrainerId;
    }
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    /**
     * Flips the flag, so false becomes true. A second call returns it to false, which means a
     * handler that fires twice leaves the selection where it started.
     */
    public void toggle(){
        isChecked = !isChecked;
    }
}
