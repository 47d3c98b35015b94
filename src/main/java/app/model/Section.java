package app.model;

// A page of a category's publications: key the category's code, title and summary the page.
public class Section extends Item {

    /**
     * Pages of one category share the key, so title and summary tell them apart.
     */
    public Section(String key, String title, String summary) {
        super(key, title, summary);
    }
}
