/*
 * Pairs a TypeId with a Mark. Mark is a primitive int, so it reads 0 until it is set, while TypeId
 * stays null.
 */
package com.renvedex.student.entity;

public class MarkItemEntity extends BaseEntity{
    private Integer TypeId;
    private int Mark;

    public Integer getTypeId() {
        return TypeId;
    }

    public void setTypeId(Integer typeId) {
        TypeId = typeId;
    }


    public int getMark() {
        return Mark;
    }

    public void setMark(int mark) {
        Mark = mark;
    }
}
