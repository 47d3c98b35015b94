/*
 * Displays a PDF bundled in the app's assets, reusing the home layout and its PDF view.
 */
package com.galbemex.csoapp.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.gallery.GalleryViewModel;
import com.galbemex.csoapp.R;

import com.pdfview.PDFView;

public class GalleryFragment extends Fragment {

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        GalleryViewModel galleryViewModel =
                new ViewModelProvider(this).get(GalleryViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // The PDF is loaded while the view is still being created, before it is attached.
        // fromAsset names the file inside the assets folder, and show renders it.
        PDFView pdfView = (PDFView) root.findViewById(R.id.activityMainPdfView);
        pdfView.fromAsset("slawe.pdf");
        pdfView.show();
        return root;
    }
}
