/*
 * Shows a PDF bundled in the app's assets. onCreateView only inflates the layout, and
 * onViewCreated loads the file into the layout's PDF view once the view hierarchy exists.
 */
package com.galbemex.csoapp.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.home.HomeViewModel;
import com.galbemex.csoapp.R;

import com.pdfview.PDFView;

public class HomeFragment extends Fragment {

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The source is set with fromAsset before show is called to render it. GalleryFragment
        // uses the same layout id but loads a different asset.
        PDFView pdfView = (PDFView) view.findViewById(R.id.activityMainPdfView);
        pdfView.fromAsset("stasticslaw.pdf");
        pdfView.show();
    }
}
