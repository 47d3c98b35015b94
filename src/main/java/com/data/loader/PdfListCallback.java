/*
 * Turns a contents answer into navigation, publication and section lists and passes them to
 * whichever PdfLoader listeners are set. A failure, whether from the network or from parsing, goes
 * to the error listener and the result listener instead. Parsing finishes before any listener is
 * called, so listeners receive either all three lists or only an error.
 */
package com.data.loader;

import app.model.Option;
import app.model.PdfItem;
import app.model.Section;
import com.data.loader.model.NavigationItem;

import net.remote.api.client.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Reads a contents answer (shared/MMSIS-API.md) and hands it to the loader's listeners.
public class PdfListCallback implements ApiClient.Callback {
    public final PdfLoader pdfLoader;

    public PdfListCallback(PdfLoader pdfLoader) {
        this.pdfLoader = pdfLoader;
    }

    @Override
    public void onResponse(byte[] body) {
        // These lists are filled before any listener runs, so a parse error partway through
        // discards whatever was read so far.
        List<NavigationItem> navigation = new ArrayList<>();
        List<PdfItem> pdfs = new ArrayList<>();
        List<Section> sections = new ArrayList<>();
        try {
            // The body is decoded as UTF-8 text before it is parsed as a JSON object.
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            // The navigation, pdfs and sections arrays must all be present, and each entry must
            // have every field read below; otherwise a JSONException ends the parse.
            JSONArray array = json.getJSONArray("navigation");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                navigation.add(new NavigationItem(o.getString("code"), o.getString("title")));
            }
            array = json.getJSONArray("pdfs");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // type is a nested object whose key and value become the item's Option.
                JSONObject type = o.getJSONObject("type");
                pdfs.add(new PdfItem(o.getString("code"), o.getString("title"),
                        new Option(type.getString("key"), type.getString("value"))));
            }
            array = json.getJSONArray("sections");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                sections.add(new Section(o.getString("key"), o.getString("title"), o.getString("summary")));
            }
        } catch (JSONException e) {
            // The parser's message is kept behind a prefix and sent down the same failure path as
            // network errors, so listeners handle both kinds the same way.
            onFailure("MMSIS answered what can't be read: " + e.getMessage());
            return;
        }
        // A listener left null is skipped, and the navigation listener is told before the result
        // listener.
        if (pdfLoader.navigationListener != null) {
            pdfLoader.navigationListener.onLoaded(navigation);
        }
        if (pdfLoader.resultListener != null) {
            pdfLoader.resultListener.onLoaded(pdfs, sections);
        }
    }

    @Override
    public void onFailure(String error) {
        // An error reaches both listeners if they are set, the error listener first.
        if (pdfLoader.errorListener != null) {
            pdfLoader.errorListener.onError(error);
        }
        if (pdfLoader.resultListener != null) {
            pdfLoader.resultListener.onError(error);
        }
    }
}
