/*
 * Holds two boxed Integer values, is_collection and is_like. Both stay null until set, so check
 * them before unboxing.
 */
package com.renvedex.student.entity;

public class NewsLikeCollectEntity extends BaseEntity {

    private Integer is_collection;

    private Integer is_like;

    public Integer getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(Integer is_collection) {
        this.is_collection = is_collection;
    }

    public Integer getIs_like() {
        return is_like;
    }

    public void setIs_like(Integer is_like) {
        this.is_like = is_like;
    }
}
