/*
 * Holds a template, content and image list for one news item, all as strings with plain accessors
 * and no parsing.
 */
package com.ralvadex.magazine.model;

public class NewsDetail {

    private String mTemplate;

    private String mContent;

    private String mImageList;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getImageList() {
        return mImageList;
    }

    public void setImageList(String imageList) {
        this.mImageList = imageList;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public void setTemplate(String template) {
        this.mTemplate = template;
    }
}
