/*
 * Shows an about screen whose two text links open profile pages, in the native Facebook app when
 * it is installed and in the mobile web site otherwise. onCreateView only inflates the layout, and
 * onViewCreated then finds both links and wires each one to buildFacebookIntent, which picks the
 * URI by checking the installed packages.
 */
package com.galbemex.csoapp.ui.csofbpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galbemex.csoapp.R;

public class csofbpage extends Fragment {

    public TextView csofbLink;
    public TextView devLink;

    public csofbpage( ) {
        // Required empty public constructor
    }

    /**
     * Returns a view intent for appUrl when the package lookup succeeds. Any exception from the
     * lookup, such as the not-found error when the app is absent, gives an intent for fallbackUrl
     * instead.
     */
    public static Intent buildFacebookIntent(Context context, String appUrl,
                                             String fallbackUrl )
    {
        try {
            context.getPackageManager().getPackageInfo( "com.facebook.katana", 0 ); // throws if app not installed
            return new Intent( Intent.ACTION_VIEW, Uri.parse( appUrl ) );
        } catch( Exception e ) {
            return new Intent( Intent.ACTION_VIEW, Uri.parse( fallbackUrl ) );
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        csofbLink = (TextView) view.findViewById(R.id.csofb);
        devLink = (TextView) view.findViewById(R.id.devfb);
        csofbLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link passes an app-scheme URI and a web URL that carry the same numeric id,
                // so both branches open the same page.
                startActivity(csofbpage.buildFacebookIntent(getContext(), "fb://page/100000000000001", "https://mobile.facebook.com/profile.php?id=100000000000001"));
            }
        });
        devLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(csofbpage.buildFacebookIntent(getContext(), "fb://profile/100000000000002", "https://mobile.facebook.com/profile.php?id=100000000000002"));
            }
        });
    }
}
