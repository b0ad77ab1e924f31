/*
 * Holds one comment on a news item: its own id, the news_id it belongs to, the student's id and
 * name, the text, a commit date, CardPath and an Integer flag. The ids and the date are strings
 * stored as given, so this class does no numeric or date checks.
 */
package com.renvedex.student.entity;

public class NewsCommentEntity extends BaseEntity {

    private String news_comment_id;

    private String commit_date;

    private String student_id;

    private String student_name;

    private String comment;

    /**
     * This is the only upper-camel field in the class. Its accessors are getCardPath and
     * setCardPath.
     */
    private String CardPath;

    /**
     * A boxed Integer that is null until set. Check it before unboxing, because unboxing null
     * throws NullPointerException.
     */
    private Integer flag;

    private String news_id;


    public String getCardPath() {
        return CardPath;
    }

    public void setCardPath(String cardPath) {
        CardPath = cardPath;
    }

    public String getCommit_date() {
        return commit_date;
    }

    public void setCommit_date(String commit_date) {
        this.commit_date = commit_date;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getNews_comment_id() {
        return news_comment_id;
    }

    public void setNews_comment_id(String news_comment_id) {
        this.news_comment_id = news_comment_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}
