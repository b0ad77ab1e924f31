/*
 * Describes a page to show in a WebView: a title, an address or content, and an htmlType saying
 * whether that is local, remote or inline HTML, plus a process-wide share-button flag.
 */
package com.renvedex.student.entity;

import java.io.Serializable;

/**
 * WebView Model
 */
public class CommonWebViewModel implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String CN_commWebviewInfo = "commWebviewInfo";

    public static final int CN_html_url = 2; //HTML 地址
    public static final int CN_html_data = 3; //HTML 数据
    public static final int CN_html_locate = 1; //HTML 本地

    private String title;
    private String httpUrl;
    /**
     * Both constructors assign htmlType, so this initializer is always overwritten; the
     * two-argument form sets CN_html_locate explicitly.
     */
    private int htmlType = CN_html_locate; //所有 HTML 类型

    /**
     * Static, so setShare changes the flag for every instance at once, and the flag is not written
     * out when an instance is serialized.
     */
    public static boolean isShare = false;

    /**
     * 传入 标题 和 网址
     * 
     * @param title
     * @param htmlType
     * @param htmlUrl
     */
    public CommonWebViewModel(String title,String htmlUrl, int htmlType) {
        this.title = title;
        this.httpUrl = htmlUrl;
        this.htmlType = htmlType;
    }

    public CommonWebViewModel(String title,String htmlUrl) {
        this.title = title;
        this.httpUrl = htmlUrl;
        this.htmlType = CN_html_locate;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getHttpUrl() {
        return httpUrl;
    }
    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
    public int getHtmlType() {
        return htmlType;
    }
    public void setHtmlType(int htmlType) {
        this.htmlType = htmlType;
    }

    /**
     * 是否自定义显示分享按钮
     */
    public static boolean isShare() {
        return isShare;
    }
    public static void setShare(boolean isShare) {
        CommonWebViewModel.isShare = isShare;
    }

}
