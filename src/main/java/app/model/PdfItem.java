/*
 * A listed publication, made of its code, its title and a key-value Option as its type.
 */
package app.model;

public class PdfItem {
    public String code;
    public String title;
    public Option type;

    public PdfItem(String code, String title, Option type) {
        this.code = code;
        this.title = title;
        this.type = type;
    }
}
