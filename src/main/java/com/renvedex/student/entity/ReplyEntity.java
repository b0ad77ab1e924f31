/*
 * Holds one reply as four strings: Name, CreateTime, ReplyInfo and PictureName. It implements
 * Serializable and is the element type of the reply list in MyFeedBackEntity.
 */
package com.renvedex.student.entity;

import java.io.Serializable;

public class ReplyEntity implements Serializable{
    private String Name;

    private String CreateTime;

    private String ReplyInfo;

    private String PictureName;

    /**
     * The no-arg constructor leaves all four fields null; the setters fill them one at a time.
     */
    public ReplyEntity() {
    }

    /**
     * Assigns the arguments in the order name, createTime, replyInfo, pictureName. Because all
     * four are strings, swapping two of them still compiles but stores them in the wrong fields.
     */
    public ReplyEntity(String name, String createTime, String replyInfo, String pictureName) {
        Name = name;
        CreateTime = createTime;
        ReplyInfo = replyInfo;
        PictureName = pictureName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getReplyInfo() {
        return ReplyInfo;
    }

    public void setReplyInfo(String replyInfo) {
        ReplyInfo = replyInfo;
    }

    public String getPictureName() {
        return PictureName;
    }

    public void setPictureName(String pictureName) {
        PictureName = pictureName;
    }
}
