/*
 * A plain, mutable holder of a key, a title and a summary, which Section builds on.
 */
package app.model;

public class Item {
    public String key;
    public String title;
    public String summary;

    public Item(String key, String title, String summary) {
        this.key = key;
        this.title = title;
        this.summary = summary;
    }
}
