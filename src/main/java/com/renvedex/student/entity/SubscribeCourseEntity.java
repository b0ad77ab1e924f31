/*
 * Holds one course entry: ScheduleName, Name, Status, ImgSrc, FileId and TrainScopes, along with
 * TrainDate, BeginTime, EndTime, LastStartTime, LastEndTime, IsSign, TimeKeepStatus, markCount,
 * TotalMinute and SysCurrentTimeSec. Dates and times are strings while the counters are numbers,
 * so comparing times means parsing the strings first. Each accessor only reads or writes its own
 * field.
 */
package com.renvedex.student.entity;

public class SubscribeCourseEntity extends BaseEntity {

    private String LastEndTime;
    private String TrainScopes;
    private String FileId;
    private String Name;
    private String Status;
    private String ImgSrc;
    /**
     * A boxed Integer that is null until set. Check it before unboxing, as with TimeKeepStatus and
     * SysCurrentTimeSec.
     */
    private Integer markCount;
    private Integer TimeKeepStatus;
    private String TrainDate;
    private Integer SysCurrentTimeSec;
    /**
     * LastStartTime and LastEndTime are separate from BeginTime and EndTime. No setter updates any
     * of the others, so each pair has to be filled on its own.
     */
    private String LastStartTime;
    private String BeginTime;
    /**
     * IsSign is text, not a boolean. Callers compare it against whatever string values are stored
     * in it.
     */
    private String IsSign;
    private String ScheduleName;
    /**
     * A primitive int, so it reads 0 when never set. Unlike the Integer fields it cannot be null,
     * so a value of 0 minutes looks the same as a value that was never set.
     */
    private int TotalMinute;
    private String EndTime;

    public String getTrainScopes() {
        return TrainScopes;
    }

    public void setTrainScopes(String trainScopes) {
        TrainScopes = trainScopes;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public void setImgSrc(String imgSrc) {
        ImgSrc = imgSrc;
    }

    public Integer getMarkCount() {
        return markCount;
    }

    public void setMarkCount(Integer markCount) {
        this.markCount = markCount;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getTrainDate() {
        return TrainDate;
    }

    public void setTrainDate(String trainDate) {
        TrainDate = trainDate;
    }

    public Integer getTimeKeepStatus() {
        return TimeKeepStatus;
    }

    public void setTimeKeepStatus(Integer timeKeepStatus) {
        TimeKeepStatus = timeKeepStatus;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getLastEndTime() {
        return LastEndTime;
    }

    public void setLastEndTime(String lastEndTime) {
        LastEndTime = lastEndTime;
    }

    public String getIsSign() {
        return IsSign;
    }

    public void setIsSign(String isSign) {
        IsSign = isSign;
    }

    public String getScheduleName() {
        return ScheduleName;
    }

    public int getTotalMinute() {
        return TotalMinute;
    }

    public void setTotalMinute(int totalMinute) {
        TotalMinute = totalMinute;
    }

    public void setScheduleName(String scheduleName) {
        ScheduleName = scheduleName;
    }

    public String getLastStartTime() {
        return LastStartTime;
    }

    public void setLastStartTime(String lastStartTime) {
        LastStartTime = lastStartTime;
    }

    /**
     * Returns the boxed value as stored. If it was never set the result is null, so assigning it
     * straight to an int throws NullPointerException.
     */
    public Integer getSysCurrentTimeSec() {
        return SysCurrentTimeSec;
    }

    public void setSysCurrentTimeSec(Integer sysCurrentTimeSec) {
        SysCurrentTimeSec = sysCurrentTimeSec;
    }
}
