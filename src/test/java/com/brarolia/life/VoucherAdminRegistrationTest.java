/*
 * Covers the voucher list and its QR intent, the terms text, the admin menu and the merchant
 * registration form. Tests go through the app's screens and check either the extras of the next
 * started intent or rows in Backend's tables. The admin test links the two: it claims a voucher
 * from the scanner and then finds it in the admin's voucher list.
 */
package com.brarolia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Vouchers, terms of service, the admin menu and the merchant registration. */
public class VoucherAdminRegistrationTest extends AppTest {

    @Test
    public void vouchersShowUsedAndAvailableAndTapShowsTheCode() throws Exception {
        loginAs("budi", "budi123");
        click(open(member.class), R.id.btnuserinbox);
        final listvoucher screen = open(listvoucher.class, shadowOf(app).getNextStartedActivity());
        assertEquals("Inbox", text(screen, R.id.JudulView));
        waitFor(() -> screen.SubjectListView.getAdapter() != null);
        ListView list = screen.SubjectListView;
        // voucher.php returns the vouchers whose idp, idt or claimby is the user; here there are
        // two, the first still available and the second used.
        assertEquals(2, list.getAdapter().getCount());
        View available = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.avail, shadowOf(((ImageView) available.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        View used = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.used, shadowOf(((ImageView) used.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
        // Tapping the available voucher opens its code on the QR screen, carrying the voucher's
        // kvc, its description and a QR Voucher kategori.
        list.performItemClick(available, 0, 0);
        Intent code = shadowOf(app).getNextStartedActivity();
        assertEquals(showbarcode.class.getName(), code.getComponent().getClassName());
        assertEquals("VC-1001", code.getStringExtra("id"));
        assertEquals("Voucher belanja 50.000", code.getStringExtra("keterangan"));
        assertEquals("QR Voucher", code.getStringExtra("kategori"));
    }

    @Test
    public void termsComeFromTheServer() throws Exception {
        loginAs("budi", "budi123");
        final termofservice screen = open(termofservice.class);
        // Waits until the text view has been filled from userterm.php, which returns the terms
        // held in the seed.
        waitFor(() -> !text(screen, R.id.termofservicetext).isEmpty());
        assertEquals("Poin MSP berlaku satu tahun. Poin tidak dapat diuangkan.", text(screen, R.id.termofservicetext));
    }

    @Test
    public void adminMenuOpensScannerAndVoucherHistory() throws Exception {
        loginAs("admin", "admin123");
        admin screen = open(admin.class, new Intent(app, admin.class).putExtra("id", "admin").putExtra("tipe", "admin"));
        click(screen, R.id.btnscan);
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(barcodereader.class.getName(), scan.getComponent().getClassName());
        assertEquals("admin", scan.getStringExtra("tipe"));
        click(screen, R.id.btnhistory);
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(listvoucher.class.getName(), history.getComponent().getClassName());
        // The history button passes the admin's id, which voucher.php matches against claimby once
        // a voucher has been claimed.
        assertEquals("admin", history.getStringExtra("id"));

        barcodereader scanner = open(barcodereader.class, scan);
        scan(scanner, "VC-1001");
        waitForToast("Voucher valid: Voucher belanja 50.000");
        click(scanner, R.id.btnpay);
        waitForToast("Voucher berhasil diklaim");
        final listvoucher claimed = open(listvoucher.class, history);
        waitFor(() -> claimed.SubjectListView.getAdapter() != null);
        // The admin's list holds just the voucher claimed above, since claim.php set its claimby
        // to admin.
        assertEquals(1, claimed.SubjectListView.getAdapter().getCount());
        assertEquals("VC-1001", ((subjects) claimed.SubjectListView.getAdapter().getItem(0)).s2);
    }

    /**
     * Fills the name, phone and company fields and leaves both check boxes unticked; daftar.php
     * refuses the form when any of these three is empty.
     */
    private pendaftaran form(String nmdepan) throws Exception {
        loginAs("budi", "budi123");
        pendaftaran screen = open(pendaftaran.class);
        text(screen, R.id.namadepan, nmdepan);
        text(screen, R.id.noHp, "08123");
        text(screen, R.id.nmPerusahaanTxt, "Toko Baru");
        return screen;
    }

    @Test
    public void registrationNeedsBothBoxesAndIsStored() throws Exception {
        pendaftaran screen = form("Andi");
        click(screen, R.id.btnsubmit);
        // The checks run in order: without the first box the data message shows, and with it but
        // without the second box the agreement message shows.
        assertEquals("Harus mengisi data yang benar terlebih dahulu", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.checkBox1).performClick();
        click(screen, R.id.btnsubmit);
        assertEquals("Harus setuju terlebih dahulu", ShadowToast.getTextOfLatestToast());
        // Ticking the second box also opens the terms page in webviewmap, with jenis set to
        // syarat.
        click(screen, R.id.checkBox2);
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(webviewmap.class.getName(), terms.getComponent().getClassName());
        assertEquals("syarat", terms.getStringExtra("jenis"));
        click(screen, R.id.btnsubmit);
        waitForToast("Sukses Mendaftar");
        assertTrue(screen.isFinishing());
        JSONObject stored = Backend.table("registrations").getJSONObject(0);
        assertEquals("Andi", stored.getString("nmdepan"));
        // The test never typed member or kategori, so the form sends these values on its own.
        assertEquals("Member", stored.getString("member"));
        assertEquals("Fashion", stored.getString("kategori"));
    }

    @Test
    public void registrationWithoutANameFails() throws Exception {
        pendaftaran screen = form("");
        ((CheckBox) screen.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkBox2)).setChecked(true);
        // With both boxes ticked directly instead of clicked, only the empty name is left to fail,
        // and daftar.php answers an empty array.
        click(screen, R.id.btnsubmit);
        waitForToast("Gagal Mendaftar");
    }
}
