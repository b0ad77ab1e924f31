/*
 * Holds a selectable list with its title, source items, the single pick, the multiple picks and a
 * SelectType that tells which of those applies. CN_SelectType_yes and CN_SelectType_one are both
 * 1, so a SelectType of 1 matches either constant.
 */
package com.renvedex.student.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表模版
 */
public class CommonListModel extends BaseEntity {

    private static final long serialVersionUID = 1L;

    // 暂无数据
    public static final int CN_SelectType_no = -1;

    // 设置可以选择的列表
    public static final int CN_SelectType_yes = 1;

    // 可以单选
    public static final int CN_SelectType_one = 1;

    // 可以多选
    public static final int CN_SelectType_muti = 2;

    private String title;

    // 原始列表
    private List<CommonModel> data = new ArrayList<CommonModel>();


    // 单选时，当前选择的 Model
    private CommonModel curSelectModel = new CommonModel();

    // 多选时，当前选择的 Model 列表
    private List<CommonModel> curSelectModelList = new ArrayList<CommonModel>();

    // 选择类型： -1:不做选择,只展示,不可以选择 ; 1 单选 ; 2 多选;
    private int SelectType;

    public CommonListModel() {
        super();
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public List<CommonModel> getData() {
        return data;
    }

    public void setData(List<CommonModel> data) {
        this.data = data;
    }

    public CommonModel getCurSelectModel() {
        return curSelectModel;
    }
    public void setCurSelectModel(CommonModel curSelectModel) {
        this.curSelectModel = curSelectModel;
    }
    /**
     * Returns the live list, so adding to it changes this model's multi-pick state directly.
     */
    public List<CommonModel> getCurSelectModelList() {
        return curSelectModelList;
    }
    public void setCurSelectModelList(List<CommonModel> curSelectModelList) {
        this.curSelectModelList = curSelectModelList;
    }
    /**
     * SelectType has no initializer, so until setSelectType runs it is 0, which equals none of -1,
     * 1 or 2.
     */
    public int getSelectType() {
        return SelectType;
    }
    /**
     * Stores any int; values outside -1, 1 and 2 are not rejected.
     */
    public void setSelectType(int selectType) {
        SelectType = selectType;
    }
}
