/*
 * Checks the rating screen's half-star controls and what it stores, and the points history list:
 * its rows, icons and shading, and marking a row read. The screen tests read results back from
 * Backend's tables. The last test feeds rows built in memory straight to ListAdapterClass2, with
 * no screen or server.
 */
package com.brarolia.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Arrays;

import backend.Backend;

/** Rating an outlet, and the notifications (MSP history). */
public class RatingAndNotificationTest extends AppTest {

    /**
     * Identifies a star's image by the drawable resource it was created from, which is how
     * Robolectric lets a test tell the drawables apart.
     */
    private static int drawn(View star) {
        return shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void halfStarTogglesCommentAndSubmitStoreTheRating() throws Exception {
        loginAs("budi", "budi123");
        rating screen = open(rating.class, new Intent(app, rating.class).putExtra("kodeoutlet", "1"));
        // One tap on the third price star gives half of it, 2.5; a second tap on the same star
        // fills it, 3.
        click(screen, R.id.btharga3);
        assertEquals("2.5", text(screen, R.id.nilaihargatxt));
        assertEquals(R.drawable.ratingstar, drawn(screen.harga2));
        assertEquals(R.drawable.ratingstarstgh, drawn(screen.harga3));
        assertEquals(R.drawable.ratingkosong, drawn(screen.harga4));
        click(screen, R.id.btharga3);
        assertEquals("3", text(screen, R.id.nilaihargatxt));
        assertEquals(R.drawable.ratingstar, drawn(screen.harga3));
        // Two taps on the last cleanliness star give 5; the single taps below leave pelayanan at
        // 3.5 and kenyamanan at 0.5.
        click(screen, R.id.btkebersihan5);
        click(screen, R.id.btkebersihan5);
        assertEquals("5", text(screen, R.id.nilaikebersihantxt));
        assertEquals(R.drawable.ratingstar, drawn(screen.kebersihan5));
        click(screen, R.id.btpelayanan4);
        click(screen, R.id.btkenyamanan1);
        assertEquals(R.drawable.ratingstarstgh, drawn(screen.kenyamanan1));
        assertEquals(R.drawable.ratingkosong, drawn(screen.kenyamanan2));
        text(screen, R.id.editText1, "Enak sekali");
        click(screen, R.id.btnrateus);
        waitForToast("Sukses Rating");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        JSONArray ratings = Backend.table("ratings");
        // Values are stored doubled, so halves stay whole: 3 becomes 6, 5 becomes 10, 3.5 becomes
        // 7 and 0.5 becomes 1. Index 1 follows the one row the table starts with, and the exact
        // string needs the keys in the order Backend.rating puts them.
        assertEquals("{\"username\":\"budi\",\"kodeoutlet\":\"1\",\"harga\":6,\"kebersihan\":10,\"pelayanan\":7,\"kenyamanan\":1}",
                ratings.getJSONObject(1).toString());
        assertEquals("Enak sekali", Backend.table("comments").getJSONObject(1).getString("isikomentar"));
    }

    @Test
    public void ratingAnUnknownOutletFails() throws Exception {
        loginAs("budi", "budi123");
        // No outlet has urutan 99, so rating.php answers an empty array and the table keeps its
        // one starting row.
        rating screen = open(rating.class, new Intent(app, rating.class).putExtra("kodeoutlet", "99"));
        click(screen, R.id.btnrateus);
        waitForToast("Gagal Rating");
        assertEquals(1, Backend.table("ratings").length());
    }

    private static String line(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shade(View row) {
        return ((ColorDrawable) row.findViewById(R.id.RL).getBackground()).getColor();
    }

    @Test
    public void notificationsShowIconSignAndShadeAndTapMarksRead() throws Exception {
        loginAs("budi", "budi123");
        final listhistorymsp screen = open(listhistorymsp.class);
        waitFor(() -> screen.SubjectListView.getAdapter() != null);
        ListView list = screen.SubjectListView;
        // historymsp lists the user's rows newest first, so position 0 is the row added last to
        // the history table.
        assertEquals(2, list.getAdapter().getCount());
        View shared = list.getAdapter().getView(0, null, list);
        assertEquals("2026-12-02 10:00:00\nShare Facebook", line(shared, R.id.textView8));
        assertEquals("MSP 1", line(shared, R.id.textView9));
        assertEquals(R.drawable.notif, drawn(shared.findViewById(R.id.imageView1)));
        assertEquals(0xFFE6E6E6, shade(shared));
        View checkin = list.getAdapter().getView(1, null, list);
        assertEquals("+MSP 5", line(checkin, R.id.textView9));
        assertEquals(R.drawable.notifcheckin, drawn(checkin.findViewById(R.id.imageView1)));
        assertEquals(0xFFFFFFFF, shade(checkin));

        final ListAdapter before = list.getAdapter();
        // Position 1 is history row 0, because the list is reversed, and readnotif marks it read;
        // the wait detects the new adapter the screen sets once it has reloaded.
        list.performItemClick(checkin, 1, 1);
        waitFor(() -> screen.SubjectListView.getAdapter() != before);
        assertEquals(0xFFE6E6E6, shade(list.getAdapter().getView(1, null, list)));
        assertEquals("1", Backend.table("history").getJSONObject(0).getString("terbaca"));
    }

    private static subjects row(String keterangan, String jlhmsp) {
        subjects row = new subjects();
        row.s1 = "budi";
        row.s2 = keterangan;
        row.s3 = jlhmsp;
        row.s5 = "2026-12-17 08:00:00";
        row.s7 = "0";
        row.s8 = "Butik Melati";
        return row;
    }

    @Test
    public void paymentRowsTellSpendingFromEarnback() {
        // Row text and icon follow the keterangan: Pay shows a minus and the tenant the points
        // were spent at, while Earnback shows a plus and the tenant they came from.
        ListAdapterClass2 adapter = new ListAdapterClass2(Arrays.asList(row("Pay", "67"), row("Earnback", "27"), row("Get MSP", null)), app);
        FrameLayout parent = new FrameLayout(app);
        View pay = adapter.getView(0, null, parent);
        assertEquals("2026-12-17 08:00:00\nShop to Butik Melati", line(pay, R.id.textView8));
        assertEquals("-MSP 67", line(pay, R.id.textView9));
        assertEquals(R.drawable.notifbelanja, drawn(pay.findViewById(R.id.imageView1)));
        View earn = adapter.getView(1, null, parent);
        assertEquals("2026-12-17 08:00:00\nEarnback from Butik Melati", line(earn, R.id.textView8));
        assertEquals("+MSP 27", line(earn, R.id.textView9));
        assertEquals(R.drawable.notifearn, drawn(earn.findViewById(R.id.imageView1)));
        // Passing the Pay row as convertView shows that a reused row gets its icon replaced, and
        // that a null jlhmsp leaves the points text empty.
        View inbox = adapter.getView(2, pay, parent); // the Pay row, reused
        assertEquals(R.drawable.inbox, drawn(inbox.findViewById(R.id.imageView1)));
        assertEquals("", line(inbox, R.id.textView9));
    }
}
