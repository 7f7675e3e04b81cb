/*
 * Menu row whose icon, title and tag are fixed at construction, with no setters; MenuRVAdapter
 * shows the icon and title and returns the tag on click.
 */
package com.dalmebex.framelibrary.frame.entity;

/**
 * @Title: Description: 菜单列表的一项：图标、标题和用来区分点击的tag
 * @Package com.dalmebex.framelibrary.frame.entity
 */
public class MenuEntity {
    private int icon;
    private String title;
    private String tag;

    public MenuEntity(int icon, String title, String tag) {
        this.icon = icon;
        this.title = title;
        this.tag = tag;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }
}
