/*
 * Holds the state for a two-level pick list: the full source list, the items currently shown at
 * the parent and child levels, and the item last picked. Every list and the selected model start
 * non-null, but the setters accept any value, including null, and no method here moves items
 * between the lists; that filling is left to callers.
 */
package com.renvedex.student.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级选择列表模版
 */
public class CommonDoubleListModel extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public static final int CN_SelectType_no = -1;//未选择
    public static final int CN_SelectType_yes = 1;//已选择

    /**
     * CN_One shares the value 1 with CN_SelectType_yes, so a level and a selection state cannot be
     * told apart by number alone.
     */
    public static final int CN_One = 1; //一级，奇数，左侧列表
    public static final int CN_Two = 2; //两级，偶数，右侧列表
    public static final int CN_Three = 3; //三级，奇数，左侧列表

    private String title;

    //原始列表
    private List<CommonDoubleModel> data = new ArrayList<CommonDoubleModel>();

    //一级列表数据
    private List<CommonDoubleModel> curParentList = new ArrayList<CommonDoubleModel>();

    //二级列表数据
    private List<CommonDoubleModel> curChildList = new ArrayList<CommonDoubleModel>();

    //当前选择超作的 Model
    private CommonDoubleModel curSelectModel = new CommonDoubleModel();

    public CommonDoubleListModel() {
        super();
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public List<CommonDoubleModel> getData() {
        return data;
    }
    public void setData(List<CommonDoubleModel> data) {
        this.data = data;
    }
    public List<CommonDoubleModel> getCurChildList() {
        return curChildList;
    }
    public void setCurChildList(List<CommonDoubleModel> curChildList) {
        this.curChildList = curChildList;
    }
    public CommonDoubleModel getCurSelectModel() {
        return curSelectModel;
    }
    public void setCurSelectModel(CommonDoubleModel curSelectModel) {
        this.curSelectModel = curSelectModel;
    }
    public List<CommonDoubleModel> getCurParentList() {
        return curParentList;
    }
    public void setCurParentList(List<CommonDoubleModel> curParentList) {
        this.curParentList = curParentList;
    }



}
