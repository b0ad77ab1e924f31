/*
 * Holds one news article: counters, a commit date, titles and body text, the author and source, an
 * original URL, column and type ids, and an ArrayList of NewsPictureEntity. Unlike most classes
 * here it implements Serializable directly instead of extending BaseEntity. Every accessor is a
 * plain field read or write with no validation or derived values.
 */
package com.renvedex.student.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and instances serialized before the change can
 * no longer be read.
 */
public class NewsEntity implements Serializable {

    /**
     * The Integer fields here (comment_num, important_level, app_show_type, collection_num,
     * clicklike_num, news_type and news_column_id) are null until set, and unboxing null throws
     * NullPointerException.
     */
    private Integer comment_num;

    private String commit_date;

    private Integer important_level;

    private String short_context;

    private Integer app_show_type;

    /**
     * Typed as ArrayList rather than List, so callers must pass an ArrayList. For serialization to
     * succeed, every NewsPictureEntity in it must also be serializable.
     */
    private ArrayList<NewsPictureEntity> news_picture;

    private String author;

    private String memo;

    private Integer collection_num;

    private String title;

    private Integer clicklike_num;

    private String news_id;

    /**
     * short_title is set on its own, as is short_context; neither is derived from title or
     * context, so each one must be filled separately.
     */
    private String short_title;

    private Integer news_type;

    /**
     * Stored as given, with no URL format check.
     */
    private String original_url;

    private String context;

    private String news_from;

    private Integer news_column_id;

    public Integer getComment_num() {
        return comment_num;
    }

    public void setComment_num(Integer comment_num) {
        this.comment_num = comment_num;
    }

    public String getCommit_date() {
        return commit_date;
    }

    public void setCommit_date(String commit_date) {
        this.commit_date = commit_date;
    }

    public Integer getImportant_level() {
        return important_level;
    }

    public void setImportant_level(Integer important_level) {
        this.important_level = important_level;
    }

    public String getShort_context() {
        return short_context;
    }

    public void setShort_context(String short_context) {
        this.short_context = short_context;
    }

    public Integer getApp_show_type() {
        return app_show_type;
    }

    public void setApp_show_type(Integer app_show_type) {
        this.app_show_type = app_show_type;
    }

    public ArrayList<NewsPictureEntity> getNews_picture() {
        return news_picture;
    }

    public void setNews_picture(ArrayList<NewsPictureEntity> news_picture) {
        this.news_picture = news_picture;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(Integer collection_num) {
        this.collection_num = collection_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getClicklike_num() {
        return clicklike_num;
    }

    public void setClicklike_num(Integer clicklike_num) {
        this.clicklike_num = clicklike_num;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public Integer getNews_type() {
        return news_type;
    }

    public void setNews_type(Integer news_type) {
        this.news_type = news_type;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getNews_from() {
        return news_from;
    }

    public void setNews_from(String news_from) {
        this.news_from = news_from;
    }

    public Integer getNews_column_id() {
        return news_column_id;
    }

    public void setNews_column_id(Integer news_column_id) {
        this.news_column_id = news_column_id;
    }
}
