/*
 * A navigation entry: a category code and the title shown for it.
 */
package com.data.loader.model;

public class NavigationItem {
    public String code;
    public String title;

    public NavigationItem(String code, String title) {
        this.code = code;
        this.title = title;
    }
}
