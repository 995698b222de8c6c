/*
 * Tests the outlet list activity history, its SQLite cache behind PersonDatabaseHelper, the list
 * adapters and the grid activity feed. list() opens history with a category, search type and
 * optional subtype and waits for the list adapter, and names() turns the shown rows back into
 * outlet names so orderings compare as plain lists. The cache tests insert rows through insertData
 * or raw SQL and then check which rows history or getAllData return and in what order. A location
 * fix, the keyword dialog and a stopped Backend exercise the remaining paths.
 */
package com.brarolia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The outlet list (history, with its SQLite cache) and the outlet grid (feed). */
public class OutletListTest extends AppTest {

    private history list(String kategori, String cari, String tipeoutlet) throws Exception {
        Intent intent = new Intent(app, history.class).putExtra("kategori", kategori).putExtra("cari", cari);
        // A null subtype leaves the extra out entirely rather than sending an empty string.
        if (tipeoutlet != null) {
            intent.putExtra("tipeoutlet", tipeoutlet);
        }
        final history screen = open(history.class, intent);
        // Returning only after the adapter is set means callers always read a loaded list.
        waitFor(() -> screen.SubjectListView.getAdapter() != null);
        return screen;
    }

    private static List<String> names(ListView view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each adapter item is a subjects row whose s1 holds the outlet name.
            names.add(((subjects) view.getAdapter().getItem(i)).s1);
        }
        return names;
    }

    @Test
    public void listComesFromServerIsCachedAndTapOpensDetails() throws Exception {
        loginAs("budi", "budi123");
        history screen = list("Fashion", "Best Rate", null);
        assertEquals("Best Rate", text(screen, R.id.JudulView));
        // Best Rate puts Sepatu Jaya, five stars as the top pick, before Butik Melati with four.
        assertEquals(Arrays.asList("Sepatu Jaya", "Butik Melati"), names(screen.SubjectListView));
        // After the load both server rows sit in the cache: getAllData with only the category
        // Fashion set and the other five filters empty returns them.
        Cursor cached = new PersonDatabaseHelper(app).getAllData("Fashion", "", "", "", "", "");
        assertEquals(2, cached.getCount());
        cached.close();

        ListView view = screen.SubjectListView;
        View row = view.getAdapter().getView(1, null, view);
        // Clicking position 1 must hand every field of that row to penjelasan as string extras.
        view.performItemClick(row, 1, 1);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(penjelasan.class.getName(), details.getComponent().getClassName());
        assertEquals("Butik Melati", details.getStringExtra("nama_outlet"));
        assertEquals("Jl. Merdeka 1", details.getStringExtra("alamat_outlet"));
        assertEquals("+62811001", details.getStringExtra("contact_outlet"));
        assertEquals("Baju pria dan wanita", details.getStringExtra("keterangan_outlet"));
        assertEquals("08:30-21:00", details.getStringExtra("jam_operasional"));
        assertEquals("4", details.getStringExtra("jlhbintang"));
        assertEquals("1", details.getStringExtra("urutan"));
        assertEquals("12 likes", details.getStringExtra("qtylike"));
        assertEquals("3.5952", details.getStringExtra("lat"));
    }

    @Test
    public void cacheIsReadFirstAndReloadAsksTheServer() throws Exception {
        loginAs("budi", "budi123");
        // A cached Fashion row exists before the screen opens and the list shows only it, so a
        // non-empty cache is read without asking the server.
        new PersonDatabaseHelper(app).insertData("9", "Toko Lama", "Jl. Lama", "1.00", "ket", "Man", "08:00:00", "17:00:00", "",
                "+6200", "1", "0", "0", "1 likes", "1", "", "", "Fashion", "", "", "", "2020-01-01", "kopi", "Medan");
        final history screen = list("Fashion", "New", null);
        assertEquals(Arrays.asList("Toko Lama"), names(screen.SubjectListView));
        final ListAdapter cachedAdapter = screen.SubjectListView.getAdapter();
        click(screen, R.id.tombolreload);
        // waitFor compares adapter identity, so reload must install a new adapter, after which the
        // server's two rows replace the cached one.
        waitFor(() -> screen.SubjectListView.getAdapter() != cachedAdapter);
        assertEquals(Arrays.asList("Sepatu Jaya", "Butik Melati"), names(screen.SubjectListView));
    }

    @Test
    public void aLocationFixShowsTheDistanceUntilTheScreenEnds() throws Exception {
        loginAs("budi", "budi123");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(3.5902);
        fix.setLongitude(98.6702);
        // The fix is set before the screen starts, so the first load already has a position.
        shadowOf(locations).simulateLocation(fix);
        Intent intent = new Intent(app, history.class).putExtra("kategori", "Fashion").putExtra("cari", "Near Me");
        ActivityController<history> controller = Robolectric.buildActivity(history.class, intent).setup();
        final history screen = controller.get();
        waitFor(() -> screen.SubjectListView.getAdapter() != null);
        // Near Me prefixes the address with the distance to two decimals; the fix lies 0.005
        // degrees of latitude below the outlet's 3.5952, about 0.56 km from that gap alone.
        assertEquals("0.60 km - Jl. Merdeka 1", ((subjects) screen.SubjectListView.getAdapter().getItem(0)).s2);
        controller.destroy();
        // After destroy a new fix at latitude 1.5 is delivered and the looper idled, yet slat
        // keeps 3.5902, so location updates must stop when the screen ends.
        fix.setLatitude(1.5);
        shadowOf(locations).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("3.5902", screen.slat);
    }

    @Test
    public void keywordDialogSearchesByNameFromTheCacheAndFromTheServer() throws Exception {
        loginAs("budi", "budi123");
        final history screen = list("Fashion", "Cari", null);
        // The first pass searches with the cache filled by the opening load, the second after
        // emptying the outlet table in newmsp.db, so the search must work both ways.
        for (boolean emptyCache : new boolean[]{false, true}) {
            if (emptyCache) {
                SQLiteDatabase cache = SQLiteDatabase.openDatabase(app.getDatabasePath("newmsp.db").getPath(), null, 0);
                cache.delete("outlet", null, null);
                cache.close();
            }
            final ListAdapter before = screen.SubjectListView.getAdapter();
            click(screen, R.id.keywordtxt);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText input = (EditText) shadowOf(dialog).getView();
            // Lower-case sepatu still finds Sepatu Jaya, so the name match ignores case on both
            // paths.
            input.setText("sepatu");
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> screen.SubjectListView.getAdapter() != before);
            assertEquals(Arrays.asList("Sepatu Jaya"), names(screen.SubjectListView));
            // keyword is reset to empty after each search.
            assertEquals("", screen.keyword);
        }
    }

    @Test
    public void subtypeListIsTitledAndFiltered() throws Exception {
        loginAs("budi", "budi123");
        history subtype = list("Fashion", "", "Shoes");
        // With an empty cari the title is the subtype alone; with both set it reads subtype, a
        // spaced dash, then the search type.
        assertEquals("Shoes", text(subtype, R.id.JudulView));
        assertEquals(Arrays.asList("Sepatu Jaya"), names(subtype.SubjectListView));
        history both = list("Fashion", "Favorite", "Shoes");
        assertEquals("Shoes - Favorite", text(both, R.id.JudulView));
    }

    /**
     * likes feeds both the fourth value (as likes followed by .5) and the like text, and urutan
     * becomes the date's last digit, so a higher urutan means a later date.
     */
    private static void insert(PersonDatabaseHelper db, String urutan, String nama, String kategori, String jenis, String star, String likes) {
        db.insertData(urutan, nama, "alamat", likes + ".5", "ket", jenis, "08:00:00", "17:00:00", "", "+62", star, "0", "0", likes + " likes", "5",
                "", "", kategori, "", "", "", "2026-01-0" + urutan, "kopi", "Medan");
    }

    /**
     * Collects column 0 of each row, the urutan, and closes the cursor once it is exhausted.
     */
    private static List<String> urutan(Cursor cursor) {
        List<String> found = new ArrayList<>();
        while (cursor.moveToNext()) {
            found.add(cursor.getString(0));
        }
        cursor.close();
        return found;
    }

    @Test
    public void getAllDataJoinsFiltersAndOrders() {
        PersonDatabaseHelper db = new PersonDatabaseHelper(app);
        insert(db, "1", "Kopi A", "Fashion", "Man", "5", "100");
        insert(db, "2", "Kopi B", "Fashion", "Woman", "9", "9");
        insert(db, "3", "Teh C", "Hotel", "Man", "7", "12");
        // A second row with the same urutan 3 differs only in star; every result below holds
        // urutan 3 at most once.
        insert(db, "3", "Teh C", "Hotel", "Man", "8", "12");
        assertEquals(Arrays.asList("1", "3"), urutan(db.getAllData("", "", "", "", "", "Man")));
        assertEquals(Arrays.asList("2"), urutan(db.getAllData("Fashion", "", "", "", "Kopi", "Woman")));
        // Lower-case teh matches Teh C, so the name filter ignores case.
        assertEquals(Arrays.asList("3"), urutan(db.getAllData("", "", "", "", "teh", "")));
        // Best Rate orders by star, highest first, 9 before 5; Teh C is Hotel and filtered out.
        assertEquals(Arrays.asList("2", "1"), urutan(db.getAllData("Fashion", "Best Rate", "", "", "", "")));
        // New This Week orders by date, newest first, which here follows urutan 3, 2, 1.
        assertEquals(Arrays.asList("3", "2", "1"), urutan(db.getAllData("", "New This Week", "", "", "", "")));
        assertEquals(Arrays.asList("1", "2", "3"), urutan(db.getAllData("", "Partners", "", "", "", "")));
        // Near Me sorts the fourth value ascending as a number: 9.5, 12.5, 100.5 gives 2, 3, 1,
        // whereas text order would put 100.5 first.
        assertEquals(Arrays.asList("2", "3", "1"), urutan(db.getAllData("", "Near Me", "", "", "", "")));
        // Favorite orders by likes descending as numbers, 100, 12, 9, giving 1, 3, 2.
        assertEquals(Arrays.asList("1", "3", "2"), urutan(db.getAllData("", "Favorite", "", "", "", "")));
    }

    /**
     * Fills just the name, star count, urutan and search type of an adapter row.
     */
    private static subjects row(String urutan, String star, String tipepencarian) {
        subjects row = new subjects();
        row.s1 = "Outlet " + urutan;
        row.s8 = star;
        row.urutan = urutan;
        row.tipepencarian = tipepencarian;
        return row;
    }

    @Test
    public void listRowsShowStarsAndThePromotionImage() throws Exception {
        ListAdapterClass adapter = new ListAdapterClass(Arrays.asList(row("7", "3", "Promotion"), row("7", "0", "New")), app);
        FrameLayout parent = new FrameLayout(app);
        View promotion = adapter.getView(0, null, parent);
        int[] stars = {R.id.btg1, R.id.btg2, R.id.btg3, R.id.btg4, R.id.btg5};
        for (int i = 0; i < 5; i++) {
            // Star count 3 shows btg1 to btg3 and hides btg4 and btg5.
            assertEquals(i < 3, promotion.findViewById(stars[i]).getVisibility() == View.VISIBLE);
        }
        // A Promotion row's image is urutan plus P, here 7P.jpg; the New row below uses urutan
        // alone.
        assertTrue(imagePath((ImageView) promotion.findViewById(R.id.imageView1)).endsWith("/7P.jpg"));
        // Passing the promotion row back as convertView checks that reuse resets the stars and
        // image to the second row's values.
        View plain = adapter.getView(1, promotion, parent);
        assertFalse(plain.findViewById(R.id.btg1).getVisibility() == View.VISIBLE);
        assertTrue(imagePath((ImageView) plain.findViewById(R.id.imageView1)).endsWith("/7.jpg"));
    }

    @Test
    public void gridShowsTheCategoryWithPatchImagesAndTapOpensDetails() throws Exception {
        loginAs("budi", "budi123");
        final feed screen = open(feed.class, new Intent(app, feed.class).putExtra("kategori", "Fashion").putExtra("cari", ""));
        waitFor(() -> screen.androidGridView.getAdapter() != null);
        GridView grid = screen.androidGridView;
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertNotNull(((ImageView) cell.findViewById(R.id.imageView1)).getDrawable());
        // The name TextView is hidden in the cell but still holds the name that the tap sends as
        // nama_outlet.
        assertEquals(View.GONE, cell.findViewById(R.id.textView0).getVisibility());
        grid.performItemClick(cell, 0, 0);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(penjelasan.class.getName(), details.getComponent().getClassName());
        assertEquals(((TextView) cell.findViewById(R.id.textView0)).getText().toString(), details.getStringExtra("nama_outlet"));
        assertEquals("1", details.getStringExtra("urutan"));
        assertEquals("08:30-21:00", details.getStringExtra("jam_operasional"));
        // The tap starts exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With Backend stopped a fresh feed cannot connect and shows the exception text as a
        // toast; String.valueOf keeps the poll from failing while no toast text exists yet.
        Backend.stop();
        open(feed.class, new Intent(app, feed.class).putExtra("kategori", "Fashion").putExtra("cari", ""));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
    }
}
