/*
 * Stand-in for the PDF view library of the layouts (com.pdfview): fromAsset(String) takes an
 * asset's name, fromFile(File) a file, and show() shows every page, one under another, scrolling.
 * pdfbox-android loads and renders the pages.
 */
package com.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends ScrollView {
    public String asset;
    public File file;
    public LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public PDFView fromAsset(String asset) {
        this.asset = asset;
        return this;
    }

    public PDFView fromFile(File file) {
        this.file = file;
        return this;
    }

    public void show() {
        PDFBoxResourceLoader.init(getContext());
        pages.removeAllViews();
        try (InputStream in = file != null ? new FileInputStream(file) : getContext().getAssets().open(asset);
             PDDocument document = PDDocument.load(in)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                ImageView page = new ImageView(getContext());
                page.setAdjustViewBounds(true);
                page.setImageBitmap(renderer.renderImage(i));
                pages.addView(page);
            }
        } catch (IOException e) {
            Log.e("PDFView", "cannot show " + (file != null ? file : asset), e);
        }
    }
}
