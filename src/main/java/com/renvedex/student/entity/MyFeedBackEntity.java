/*
 * Holds one feedback entry and the replies to it. CreateTime, ObjectType, ReplyStatus, Content and
 * TrainerId are all kept as text, so any parsing of times or statuses is left to the caller.
 */
package com.renvedex.student.entity;

import java.util.List;

public class MyFeedBackEntity extends BaseEntity {
    private String CreateTime;

    private String ObjectType;

    private String ReplyStatus;

    private String Content;

    private String TrainerId;

    /**
     * This field is reached through getReplyEntity and setReplyEntity. Under JavaBeans naming, its
     * property name is therefore replyEntity, not replyList.
     */
    private List<ReplyEntity> replyList;

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getObjectType() {
        return ObjectType;
    }

    public void setObjectType(String objectType) {
        ObjectType = objectType;
    }

    public String getReplyStatus() {
        return ReplyStatus;
    }

    public void setReplyStatus(String replyStatus) {
        ReplyStatus = replyStatus;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTrainerId() {
        return TrainerId;
    }

    public void setTrainerId(String trainerId) {
        TrainerId = trainerId;
    }


    public List<ReplyEntity> getReplyEntity() {
        return replyList;
    }

    public void setReplyEntity(List<ReplyEntity> replyList) {
        this.replyList = replyList;
    }
}
