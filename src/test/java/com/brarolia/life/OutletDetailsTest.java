/*
 * Tests the outlet details activity (penjelasan) with its info, products and reviews tabs, its
 * like, map, call, chat and share actions, and the map or terms page of webviewmap. Most tests
 * build penjelasan through butik(), which logs in and fills the intent with one outlet's fields so
 * the screen starts without a list in front of it. Tab contents arrive asynchronously from Backend
 * and are awaited with waitFor. Two tests reach past the screens: one reflects into each
 * activity's timer after destroy, the other drives the Volley image loader directly to check that
 * reused adapter rows keep the right bitmap.
 */
package com.brarolia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import backend.Backend;

/** The outlet details screen and the map and terms page. */
public class OutletDetailsTest extends AppTest {

    /**
     * Only the star count varies between callers; the other extras describe one fixed outlet whose
     * urutan 1 is also what the server gives Butik Melati in the list tests.
     */
    private penjelasan butik(String jlhbintang) throws Exception {
        loginAs("budi", "budi123");
        Intent intent = new Intent(app, penjelasan.class).putExtra("nama_outlet", "Butik Melati")
                .putExtra("alamat_outlet", "Jl. Merdeka 1").putExtra("contact_outlet", "+62811001")
                .putExtra("keterangan_outlet", "Baju pria dan wanita").putExtra("jam_operasional", "08:30-21:00")
                .putExtra("jlhbintang", jlhbintang).putExtra("urutan", "1").putExtra("lat", "3.5952").putExtra("lng", "98.6722")
                .putExtra("qtylike", "12 likes");
        return open(penjelasan.class, intent);
    }

    /**
     * Returns the resource id the star's drawable was created from, so full, half and empty stars
     * can be told apart without comparing bitmaps.
     */
    private static int drawn(ImageView star) {
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailsShowTextsStarsAndProfileImage() throws Exception {
        penjelasan screen = butik("3");
        assertEquals("Butik Melati", text(screen, R.id.nama_outlet));
        assertEquals("08:30-21:00", text(screen, R.id.jam_operasional));
        assertEquals("12 likes", text(screen, R.id.qtylike));
        // With jlhbintang 3 the third star shows and the fourth and fifth are hidden.
        assertTrue(shown(screen, R.id.btg3));
        assertFalse(shown(screen, R.id.btg4));
        assertFalse(shown(screen, R.id.btg5));
        // The profile image name is urutan followed by Pf, here 1Pf.jpg, one of the files written
        // at login.
        assertTrue(imagePath(screen, R.id.imageView1).endsWith("/1Pf.jpg"));
        // The info panel RL1 is visible on open and the products panel RL2 stays hidden until its
        // tab is chosen.
        assertTrue(shown(screen, R.id.RL1));
        assertFalse(shown(screen, R.id.RL2));
    }

    @Test
    public void productsTabFillsListAndSlider() throws Exception {
        final penjelasan screen = butik("4");
        screen.currentPage = 3; // the slider ticked before the products came
        click(screen, R.id.buttond2);
        // The tab counts as loaded only when both the list and slider adapters exist and the
        // slider holds two pages.
        waitFor(() -> screen.SubjectListView.getAdapter() != null && screen.viewPager.getAdapter() != null
                && screen.viewPager.getAdapter().getCount() == 2);
        // Starting from page 3 on a slider that ends up with two pages, currentPage must come back
        // to 1, so a stale index past the end is brought back into range rather than kept.
        waitFor(() -> screen.currentPage == 1);
        ListView list = screen.SubjectListView;
        assertEquals(2, list.getAdapter().getCount());
        // Rows are inflated straight from the adapter with a null convertView, so each getView
        // call builds a fresh row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Gaun Pesta", ((TextView) row.findViewById(R.id.textView0)).getText().toString());
        assertEquals("Gaun malam", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        LinearLayout page = (LinearLayout) screen.viewPager.getAdapter().instantiateItem(new FrameLayout(screen), 0);
        // Child 1 of a slider page holds the product name.
        assertEquals("Kemeja Batik", ((TextView) page.getChildAt(1)).getText().toString());
        assertTrue(shown(screen, R.id.RL2));
        assertFalse(shown(screen, R.id.LYRating));
    }

    @Test
    public void reviewsTabShowsCommentsAndAverageRatingAsStars() throws Exception {
        final penjelasan screen = butik("4");
        click(screen, R.id.buttond4);
        // Waiting for the price score text as well as the adapter makes sure the averages are
        // written, not just the comment list.
        waitFor(() -> screen.SubjectListView.getAdapter() != null && !text(screen, R.id.nilaihargatxt).isEmpty());
        View row = screen.SubjectListView.getAdapter().getView(0, null, screen.SubjectListView);
        // Each review row joins reviewer and comment with a newline inside one TextView.
        assertEquals("sari\nPelayanan ramah", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        assertEquals("4.0", text(screen, R.id.nilaihargatxt));
        // Comfort 3.5 traces to kenyamanan3 full, kenyamanan4 half and kenyamanan5 empty, as the
        // drawn checks below assert.
        assertEquals("3.5", text(screen, R.id.nilaikenyamanantxt));
        assertEquals(R.drawable.ratingstar, drawn(screen.kenyamanan3));
        assertEquals(R.drawable.ratingstarstgh, drawn(screen.kenyamanan4));
        assertEquals(R.drawable.ratingkosong, drawn(screen.kenyamanan5));
        assertEquals(R.drawable.ratingstarstgh, drawn(screen.pelayanan5));
        assertTrue(shown(screen, R.id.LYRating));
    }

    @Test
    public void screensStopTheirTimersAndCallListenerWhenDestroyed() throws Exception {
        loginAs("budi", "budi123");
        Intent qr = new Intent(app, showbarcode.class).putExtra("id", "QR-1").putExtra("kategori", "Show QR");
        Intent details = new Intent(app, penjelasan.class).putExtra("nama_outlet", "Butik Melati").putExtra("jlhbintang", "4");
        // One screen of each kind that has a timer field is built and fully set up; penjelasan
        // only needs a name and star count here.
        ActivityController<?>[] controllers = {Robolectric.buildActivity(videocheckin.class).setup(),
                Robolectric.buildActivity(showbarcode.class, qr).setup(), Robolectric.buildActivity(penjelasan.class, details).setup()};
        for (ActivityController<?> controller : controllers) {
            // destroy() runs onDestroy first; the field is then read by reflection without
            // setAccessible, so timer must stay visible to this package.
            Timer timer = (Timer) controller.get().getClass().getDeclaredField("timer").get(controller.destroy().get());
            try {
                // java.util.Timer throws IllegalStateException when scheduling on a cancelled
                // timer, so reaching fail means onDestroy left the timer running.
                timer.schedule(new TimerTask() {
                    public void run() {
                    }
                }, 1);
                fail(controller.get().getClass().getName() + " still ticks");
            } catch (IllegalStateException cancelled) {
                // a destroyed screen's timer is cancelled
            }
        }
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // A simulated call goes off-hook and back to idle; after the main looper idles no activity
        // may start, so none of the destroyed screens may still react to call state.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static Bitmap load(ImageLoader loader, String url) throws Exception {
        // A one-slot array lets the anonymous listener hand the bitmap back; an error leaves the
        // slot null, so waitFor keeps polling.
        final Bitmap[] loaded = new Bitmap[1];
        loader.get(url, new ImageLoader.ImageListener() {
            public void onResponse(ImageLoader.ImageContainer image, boolean immediate) {
                loaded[0] = image.getBitmap();
            }

            public void onErrorResponse(VolleyError error) {
            }
        });
        waitFor(() -> loaded[0] != null);
        return loaded[0];
    }

    @Test
    public void reusedRowsKeepTheirOwnImage() throws Exception {
        ImageLoader loader = CustomVolleyRequest.getInstance(app).getImageLoader();
        FrameLayout parent = new FrameLayout(app);
        for (String kind : new String[]{"produk", "voucher"}) {
            List<subjects> rows = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                subjects row = new subjects();
                // Both image fields of a row point at the same URL, 7.jpg for row 0 and 8.jpg for
                // row 1.
                row.s3 = row.s7 = Backend.BASE + "media/" + kind + "/" + (7 + i) + ".jpg";
                row.s5 = row.s8 = "0";
                rows.add(row);
            }
            // The same reuse race is checked for the product adapter and the voucher adapter.
            BaseAdapter adapter = kind.equals("produk") ? new ListAdapterClass3(rows, app) : new ListAdapterClass1(rows, app);
            // Loading the second URL first leaves its bitmap ready in the loader, so binding row 1
            // shows it at once while row 0's image is still loading.
            Bitmap second = load(loader, rows.get(1).s3);
            // the row for the first image, still loading, is reused at once for the second
            ImageView image = (ImageView) adapter.getView(1, adapter.getView(0, null, parent), parent).findViewById(R.id.imageView1);
            assertSame(second, ((BitmapDrawable) image.getDrawable()).getBitmap());
            // The first image now finishes; after 300 ms of main-looper time the reused view must
            // still show the second bitmap, so a late response for the row's old position must not
            // overwrite it.
            load(loader, rows.get(0).s3);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertSame(kind, second, ((BitmapDrawable) image.getDrawable()).getBitmap());
        }
    }

    @Test
    public void likeCountsOnceAndSaysSo() throws Exception {
        penjelasan screen = butik("4");
        click(screen, R.id.btfavorite);
        waitForToast("Terima kasih, Butik Melati disukai");
        click(screen, R.id.btfavorite);
        waitForToast("Anda sudah menyukai outlet ini");
        // The list data shows this outlet at 12 likes, so one counted like gives 13; the second
        // tap only shows the already-liked message.
        assertEquals(13, Backend.table("outlets").getJSONObject(0).getInt("qtylike"));
    }

    @Test
    public void mapCallWhatsAppAndShareFireTheirIntents() throws Exception {
        penjelasan screen = butik("4");
        click(screen, R.id.buttond3);
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(webviewmap.class.getName(), map.getComponent().getClassName());
        assertEquals("3.5952", map.getStringExtra("lat"));
        click(screen, R.id.btcall);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent carries the raw contact number, while the chat intent's jid below drops
        // the leading plus and adds a fixed suffix.
        assertEquals("tel:+62811001", call.getDataString());
        click(screen, R.id.btwa);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        assertEquals("62811001@s.whatsapp.net", chat.getStringExtra("jid"));
        click(screen, R.id.btshare);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(shareapp.class.getName(), share.getComponent().getClassName());
        // Share reuses the kategori extra for the outlet name and passes urutan as detailoutlet.
        assertEquals("Butik Melati", share.getStringExtra("kategori"));
        assertEquals("1", share.getStringExtra("detailoutlet"));
        assertEquals("Jl. Merdeka 1", share.getStringExtra("alamat"));
    }

    @Test
    public void webPageShowsTheMapOrTheTerms() {
        webviewmap map = open(webviewmap.class, new Intent(app, webviewmap.class).putExtra("lat", "3.5952").putExtra("lng", "98.6722"));
        // With lat and lng set, the loaded URL ends with a map query q=lat,lng built from the two
        // extras.
        assertTrue(shadowOf((WebView) map.findViewById(R.id.webview1)).getLastLoadedUrl().endsWith("q=3.5952,98.6722"));
        // An empty cari with jenis syarat switches the same activity to the terms page at
        // Backend.BASE plus syarat.html.
        webviewmap terms = open(webviewmap.class, new Intent(app, webviewmap.class).putExtra("cari", "").putExtra("jenis", "syarat"));
        assertEquals(Backend.BASE + "syarat.html", shadowOf((WebView) terms.findViewById(R.id.webview1)).getLastLoadedUrl());
    }
}
