/*
 * Shows one screen at a time: a fragment chosen from the options menu replaces whatever fills the
 * window's content view, and the home screen is shown on a fresh start. Each selection builds a
 * new fragment instance, so a screen's state is not carried over when the user switches away and
 * back.
 */
package com.galbemex.csoapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galbemex.csoapp.ui.csofbpage.csofbpage;
import com.galbemex.csoapp.ui.gallery.GalleryFragment;
import com.galbemex.csoapp.ui.home.HomeFragment;
import com.galbemex.csoapp.ui.mmsis.MmsisFragment;
import com.galbemex.csoapp.ui.mopfi.MofiFragment;
import com.galbemex.csoapp.ui.slideshow.SlideshowFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment that was shown, so home is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu entries come from the main menu resource, and their ids are matched in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            show(new HomeFragment());
        } else if (id == R.id.nav_gallery) {
            show(new GalleryFragment());
        } else if (id == R.id.nav_slideshow) {
            show(new SlideshowFragment());
        } else if (id == R.id.nav_mopfi) {
            show(new MofiFragment());
        } else if (id == R.id.nav_mmsis) {
            show(new MmsisFragment());
        } else if (id == R.id.nav_about) {
            show(new csofbpage());
        } else {
            // Ids not handled here fall through to the default handling, which decides the return
            // value.
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the selection as handled.
        return true;
    }

    public void show(Fragment fragment) {
        // The fragment goes into android.R.id.content, the window's root content view, because
        // this activity sets no layout of its own. The commit is asynchronous, which is why the
        // tests idle the main looper before reading the fragment.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
