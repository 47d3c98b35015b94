package com.galbemex.csoapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pdfview.PDFView;

import java.io.File;

// Shows the PDF at the intent's "file_path" extra (a download of MmsisActivity).
public class MmsisViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the home layout for its PDFView.
        setContentView(R.layout.fragment_home);
        PDFView pdfView = findViewById(R.id.activityMainPdfView);
        // The file_path extra is required; new File(null) throws.
        pdfView.fromFile(new File(getIntent().getStringExtra("file_path")));
        pdfView.show();
    }
}
