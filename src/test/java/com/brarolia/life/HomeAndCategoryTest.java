/*
 * Drives the home screen (MainActivity) and the category screen (menu1) under Robolectric, logging
 * in through the AppTest helpers and then checking which activity and extras each tap starts.
 * Every navigation check reads Robolectric's queue of started intents with getNextStartedActivity,
 * which removes the intent it returns, so each assertion sees the intent from the tap just before
 * it. The category tests go through fashion(), which blocks until the screen's asynchronous loads
 * have landed before any view is read. Guest accounts are expected to get toasts or a login dialog
 * in place of navigation.
 */
package com.brarolia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen and a category screen. */
public class HomeAndCategoryTest extends AppTest {

    @Test
    public void eachCategoryButtonOpensItsCategory() throws Exception {
        loginAs("budi", "budi123");
        MainActivity home = open(MainActivity.class);
        LinearLayout menu = (LinearLayout) home.findViewById(R.id.LYKategori);
        // The menu must hold exactly eleven children, and the loop casts each one to Button, so a
        // non-button child in the layout would fail here with a ClassCastException.
        assertEquals(11, menu.getChildCount());
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button button = (Button) menu.getChildAt(i);
            button.performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(menu1.class.getName(), started.getComponent().getClassName());
            // The kategori extra must equal the button's visible label exactly, so the category
            // screen is keyed by whatever text the button shows.
            assertEquals(button.getText().toString(), started.getStringExtra("kategori"));
        }
        // New This Week is not a category: it opens the history list and passes its label as the
        // cari extra.
        click(home, R.id.RLNewThisWeek);
        Intent week = shadowOf(app).getNextStartedActivity();
        assertEquals(history.class.getName(), week.getComponent().getClassName());
        assertEquals("New This Week", week.getStringExtra("cari"));
        click(home, R.id.RLGift);
        assertEquals(gift.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.btnnotif);
        assertEquals(listhistorymsp.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileTabIsRoutedByTipe() throws Exception {
        // kopi logs in with tipe outlet (see LoginTest) yet is expected on member just like budi,
        // so among these accounts only admin gets a screen of its own.
        String[][] accounts = {{"admin", "admin123", admin.class.getName()}, {"budi", "budi123", member.class.getName()},
                {"kopi", "kopi123", member.class.getName()}};
        for (String[] account : accounts) {
            // Each pass logs in again over the previous account, so the profile tab reads the
            // session just written.
            loginAs(account[0], account[1]);
            click(open(MainActivity.class), R.id.RLProfile);
            assertEquals(account[2], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The same routing is checked from a category screen opened directly by intent, so the
            // profile tabs of both screens must agree.
            click(open(menu1.class, new Intent(app, menu1.class).putExtra("kategori", "Hotel")), R.id.RLProfile);
            assertEquals(account[2], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void guestIsRefusedGiftAndNotifAndAskedToLogIn() throws Exception {
        loginAs("tamu", "tamu123");
        MainActivity home = open(MainActivity.class);
        click(home, R.id.RLGift);
        assertEquals("Guest Cannot See Gift!", ShadowToast.getTextOfLatestToast());
        click(home, R.id.btnnotif);
        assertEquals("Guest Cannot See Notif!", ShadowToast.getTextOfLatestToast());
        click(home, R.id.RLProfile);
        // For a guest the profile tab raises a dialog with the message Login instead of opening a
        // profile screen.
        assertEquals("Login", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        menu1 category = open(menu1.class, new Intent(app, menu1.class).putExtra("kategori", "Fashion"));
        click(category, R.id.btnnotif);
        assertEquals("Guest Cannot See Notif!", ShadowToast.getTextOfLatestToast());
        click(category, R.id.RLGift);
        assertEquals("Guest Cannot See Gift!", ShadowToast.getTextOfLatestToast());
        // No started intent has been consumed since the guest logged in, so this null proves that
        // none of the five taps above started an activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Opens Fashion as a member and waits until the banner and spinner adapters are set, btm4 is
     * hidden and urutan1 is filled; every test using this helper relies on all four holding before
     * it reads the screen.
     */
    private menu1 fashion() throws Exception {
        loginAs("budi", "budi123");
        final menu1 screen = open(menu1.class, new Intent(app, menu1.class).putExtra("kategori", "Fashion"));
        waitFor(() -> screen.viewPager.getAdapter() != null && screen.spinner1.getAdapter() != null
                && !screen.btm4.isShown() && !screen.urutan1.equals(""));
        return screen;
    }

    @Test
    public void categoryScreenLoadsBannersSubtypesTopPicksAndLocations() throws Exception {
        menu1 screen = fashion();
        assertEquals("Fashion", text(screen, R.id.JudulView));
        ViewPager banners = screen.viewPager;
        assertEquals(2, banners.getAdapter().getCount());
        // A banner page exists only once the adapter instantiates it, so page 1 is built in a
        // throwaway FrameLayout and clicked to get its view intent.
        View page = (View) banners.getAdapter().instantiateItem(new FrameLayout(screen), 1);
        page.performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/sale", link.getDataString());
        assertEquals("Man", screen.btm1.getText().toString());
        assertEquals("Shoes", screen.btm3.getText().toString());
        // Subtype labels fill from the first button, and for Fashion the fourth and tenth buttons
        // stay hidden.
        assertFalse(shown(screen, R.id.buttonmini4));
        assertFalse(shown(screen, R.id.buttonmini10));
        Spinner lokasi = (Spinner) screen.findViewById(R.id.spinner1);
        // The location spinner holds three entries with Medan at index 1; index 0 is not asserted.
        assertEquals(3, lokasi.getAdapter().getCount());
        assertEquals("Medan", lokasi.getAdapter().getItem(1));
        assertNotNull(((ImageView) screen.findViewById(R.id.toppick)).getDrawable());

        // The top pick passes its outlet as string extras, so even urutan and the star count
        // arrive as text.
        click(screen, R.id.toppick);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(penjelasan.class.getName(), pick.getComponent().getClassName());
        assertEquals("Sepatu Jaya", pick.getStringExtra("nama_outlet"));
        assertEquals("2", pick.getStringExtra("urutan"));
        assertEquals("09:00-22:00", pick.getStringExtra("jam_operasional"));
        assertEquals("5", pick.getStringExtra("jlhbintang"));
        click(screen, R.id.toppick1);
        assertEquals("Butik Melati", shadowOf(app).getNextStartedActivity().getStringExtra("nama_outlet"));
    }

    @Test
    public void searchFiltersAndSubtypesOpenTheOutletList() throws Exception {
        menu1 screen = fashion();
        // The two arrays are parallel: filters[i] must produce cari[i], and RLBestService sends
        // Best Services, not the view's name.
        int[] filters = {R.id.RLNew, R.id.RLPromotion, R.id.RLBestRate, R.id.RLNearMe, R.id.RLBestService, R.id.RLFavorite};
        String[] cari = {"New", "Promotion", "Best Rate", "Near Me", "Best Services", "Favorite"};
        for (int i = 0; i < filters.length; i++) {
            click(screen, filters[i]);
            Intent list = shadowOf(app).getNextStartedActivity();
            assertEquals(history.class.getName(), list.getComponent().getClassName());
            assertEquals(cari[i], list.getStringExtra("cari"));
            assertEquals("Fashion", list.getStringExtra("kategori"));
            // Filters leave tipeoutlet empty, while the subtype button below sets it and leaves
            // cari empty.
            assertEquals("", list.getStringExtra("tipeoutlet"));
        }
        click(screen, R.id.buttonmini2);
        Intent subtype = shadowOf(app).getNextStartedActivity();
        assertEquals("Woman", subtype.getStringExtra("tipeoutlet"));
        assertEquals("", subtype.getStringExtra("cari"));

        click(screen, R.id.searchbtn);
        // Even with an empty keyword field the search button still starts the list, passing an
        // empty keyword.
        assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra("keyword"));
        text(screen, R.id.keywordtxt, "Butik");
        click(screen, R.id.searchbtn);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals("Cari", search.getStringExtra("cari"));
        assertEquals("Butik", search.getStringExtra("keyword"));
        // The keyword field is cleared after a search is sent.
        assertEquals("", text(screen, R.id.keywordtxt));

        click(screen, R.id.RLNewThisWeek);
        assertEquals("New This Week", shadowOf(app).getNextStartedActivity().getStringExtra("cari"));
    }
}
