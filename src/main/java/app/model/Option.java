/*
 * A plain key and value pair that PdfItem carries as its type.
 */
package app.model;

public class Option {
    public String key;
    public String value;

    public Option(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
