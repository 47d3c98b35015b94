/*
 * Robolectric tests of the main screens. Each test gets a new MainActivity, opens screens through
 * the options menu and checks fragments, PDF views, dialogs and started intents. The static
 * helpers idle the main looper after each action so posted work and fragment commits finish before
 * assertions. waitFor polls for results that ApiClient posts from its background thread, and
 * MmsisTest reuses the dialog helpers.
 */
package com.galbemex.csoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galbemex.csoapp.ui.csofbpage.csofbpage;
import com.galbemex.csoapp.ui.gallery.GalleryFragment;
import com.galbemex.csoapp.ui.home.HomeFragment;
import com.galbemex.csoapp.ui.mmsis.MmsisFragment;
import com.galbemex.csoapp.ui.mopfi.MofiFragment;
import com.galbemex.csoapp.ui.slideshow.SlideshowFragment;
import com.pdfview.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit creates a new test instance for each method, so every test starts with its own
     * activity showing home.
     */
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /**
     * Clicks the menu entry, runs the pending fragment commit, then returns whatever fragment now
     * fills the content view.
     */
    Fragment open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with a cast or null error if no dialog has been shown yet; callers wait first when
        // the dialog comes from a network answer.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idling after the click lets listeners that post to the main thread finish before the test
     * checks their effects.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times with a 10 ms pause, about five seconds in all, idling the main looper
     * each time so posted callbacks can run. The final assert fails the test if the condition
     * never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each call takes the next intent the activity started, so consecutive calls see successive
     * launches.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuOpensEachScreen() throws Exception {
        // Points the site at a local port where nothing should answer, so the MMSIS screen's
        // request fails with a connection error.
        System.setProperty("mmsis.url", "http://127.0.0.1:9/");
        // The main menu holds six entries, one for each screen selected below.
        assertEquals(6, shadowOf(activity).getOptionsMenu().size());
        assertTrue(open(R.id.nav_gallery) instanceof GalleryFragment);
        assertTrue(open(R.id.nav_slideshow) instanceof SlideshowFragment);
        assertTrue(open(R.id.nav_mopfi) instanceof MofiFragment);
        assertTrue(open(R.id.nav_mmsis) instanceof MmsisFragment);
        // The failure arrives from ApiClient's thread, so the test waits until a dialog exists
        // before reading it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(message(shownDialog()).startsWith("No connection to MMSIS"));
        assertTrue(open(R.id.nav_about) instanceof csofbpage);
        assertTrue(open(R.id.nav_home) instanceof HomeFragment);
        // Clears the property so later tests reach the site as configured by default.
        System.clearProperty("mmsis.url");
    }

    @Test
    public void homeAndGalleryShowTheLaw() {
        // Home shows a bundled PDF asset that renders as a single page.
        PDFView home = open(R.id.nav_home).getView().findViewById(R.id.activityMainPdfView);
        assertEquals("stasticslaw.pdf", home.asset);
        assertEquals(1, home.pages.getChildCount());
        PDFView gallery = open(R.id.nav_gallery).getView().findViewById(R.id.activityMainPdfView);
        assertEquals("slawe.pdf", gallery.asset);
        assertEquals(1, gallery.pages.getChildCount());
    }

    @Test
    public void mmsisViewerShowsTheFile() throws Exception {
        // Copies a bundled PDF into the cache directory so the viewer is given a real file path.
        File file = new File(activity.getCacheDir(), "publication.pdf");
        Files.copy(activity.getAssets().open("slawe.pdf"), file.toPath());
        MmsisViewer viewer = Robolectric.buildActivity(MmsisViewer.class,
                new Intent().putExtra("file_path", file.getPath())).setup().get();
        PDFView pdfView = viewer.findViewById(R.id.activityMainPdfView);
        assertEquals(file, pdfView.file);
        assertEquals(1, pdfView.pages.getChildCount());
    }

    @Test
    public void offlineAlertRetriesAndCloses() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, NetworkChecker-style checks report offline; the original network
        // info is kept so it can be restored later.
        shadowOf(manager).setActiveNetworkInfo(null);
        SlideshowFragment cso = (SlideshowFragment) open(R.id.nav_slideshow);
        AlertDialog alert = shownDialog();
        assertEquals("Please Open Internet", message(alert));
        // No URL is loaded while offline.
        assertEquals(null, shadowOf(cso.webView).getLastLoadedUrl());

        // Retrying while still offline shows the alert again instead of loading.
        click(alert, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = shownDialog();
        // The negative button closes the alert and stops the refresh indicator.
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isShowing());
        assertFalse(cso.refreshLayout.isRefreshing());

        // Changing the typeface and calling checkConnection again opens a fresh alert, which shows
        // that the show listener applies the current typeface.
        cso.typeface = Typeface.MONOSPACE;
        cso.checkConnection();
        alert = shownDialog();
        assertEquals(Typeface.MONOSPACE, alert.getButton(DialogInterface.BUTTON_POSITIVE).getTypeface());
        // With the network restored, a retry loads the home page.
        shadowOf(manager).setActiveNetworkInfo(network);
        click(alert, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://www.csostat.gov.mm/", shadowOf(cso.webView).getLastLoadedUrl());
    }

    /**
     * Fires the WebView's download listener as if a PDF link were tapped, then returns the choice
     * dialog that appears.
     */
    AlertDialog pleaseChoose(WebView webView, String url) {
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 0);
        return shownDialog();
    }

    @Test
    public void sitesLoadAndOfferDownloadOrView() {
        String pdf = "https://www.csostat.gov.mm/FileUpload/cso/law.pdf", viewer = "https://drive.google.com/viewerng/viewer?url=";
        SlideshowFragment cso = (SlideshowFragment) open(R.id.nav_slideshow);
        assertEquals("https://www.csostat.gov.mm/", shadowOf(cso.webView).getLastLoadedUrl());
        assertTrue(cso.refreshLayout.isRefreshing());
        // The positive button starts a view intent for the PDF URL itself.
        click(pleaseChoose(cso.webView, pdf), DialogInterface.BUTTON_POSITIVE);
        Intent download = started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(pdf, download.getDataString());
        // The negative button loads the PDF through the online viewer inside the same WebView.
        click(pleaseChoose(cso.webView, pdf), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(viewer + pdf, shadowOf(cso.webView).getLastLoadedUrl());
        // The neutral button closes the dialog and stops the refresh indicator.
        click(pleaseChoose(cso.webView, pdf), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(cso.refreshLayout.isRefreshing());

        pdf = "https://www.mopfi.gov.mm/sites/default/files/upload_pdf/budget.pdf";
        // On this screen the negative button opens ViewerActivity with the viewer URL, instead of
        // loading it in place.
        MofiFragment mopfi = (MofiFragment) open(R.id.nav_mopfi);
        click(pleaseChoose(mopfi.webView, pdf), DialogInterface.BUTTON_NEGATIVE);
        Intent view = started();
        assertEquals(ViewerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(viewer + pdf, view.getStringExtra("url"));
    }

    @Test
    public void viewerActivityLoadsItsUrl() {
        String url = "https://drive.google.com/viewerng/viewer?url=x.pdf";
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf(viewer.webView).getLastLoadedUrl());
    }

    @Test
    public void aboutOpensFacebookAppOrMobileSite() {
        // Without the Facebook app the first link opens the mobile site; once the app's package is
        // installed, the second link opens a profile in the app.
        csofbpage about = (csofbpage) open(R.id.nav_about);
        about.csofbLink.performClick();
        assertEquals("https://mobile.facebook.com/profile.php?id=100000000000001", started().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        about.devLink.performClick();
        assertEquals("fb://profile/100000000000002", started().getDataString());
    }
}
