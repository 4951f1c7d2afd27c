/*
 * Checks rules kept by the database, the list adapters and the storage formatter without starting
 * any screen. Database tests write through the insert methods and read back strings of the form
 * package@@value. Adapter tests lay a RecyclerView out at a fixed size so that rows exist before
 * they are tapped or rebound.
 */
package lync.com.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lync.com.batterydoctor.DB.Database;
import lync.com.batterydoctor.Utils.StorageUtil;
import lync.com.batterydoctor.adapters.NavDrawerAdapter;
import lync.com.batterydoctor.adapters.PopAdapter;
import lync.com.batterydoctor.adapters.UninstallAdapter;
import lync.com.batterydoctor.data.AppConstant;
import lync.com.batterydoctor.data.NavDrawerInfo;
import lync.com.batterydoctor.data.PopInfo;
import lync.com.batterydoctor.data.UninstallInfo;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * JUnit makes a new instance for each test and Robolectric gives each test a fresh
     * application, so every test starts with its own empty database.
     */
    private final Database db = new Database(RuntimeEnvironment.getApplication());

    @Test
    public void consumptionIsEachAppsShareOfAllServicesToTwoDecimals() {
        db.Insert_Battery_Consumption("com.a", 1);
        db.Insert_Battery_Consumption("com.b", 2);
        // Counts 1 and 2 out of 3: 2/3 gives 66.67 and 1/3 gives 33.33, listed largest first.
        assertEquals(Arrays.asList("com.b@@66.67", "com.a@@33.33"), db.Get_Battery_Consumption());
        Locale before = Locale.getDefault();
        // The same dotted text is expected under a locale that writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(Arrays.asList("com.b@@66.67", "com.a@@33.33"), db.Get_Battery_Consumption());
        } finally {
            // Restored in finally so a failure does not carry the locale into other tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void ramUsageKeepsARunningAverage() {
        db.Insert_ram_usage("com.a", 100);
        db.Insert_ram_usage("com.a", 50);
        // Each insert averages the stored value with the new one, so (100 + 50) / 2 = 75.
        assertEquals(Collections.singletonList("com.a@@75"), db.Get_ram_Consumption());
        db.Insert_ram_usage("com.a", 50);
        // (75 + 50) / 2 = 62.5, which is shown truncated as 62.
        assertEquals(Collections.singletonList("com.a@@62"), db.Get_ram_Consumption());
    }

    @Test
    public void emptyTablesGiveTheNullMarker() {
        // With no rows, both queries return one marker entry instead of an empty list.
        assertEquals(Collections.singletonList("Null@@3"), db.Get_ram_Consumption());
        assertEquals(Collections.singletonList("Null@@3"), db.Get_usage());
    }

    @Test
    public void perAppStatsAddUp() {
        db.insert_per_app_stats(new ArrayList<>(Arrays.asList("com.b@@7", "com.a@@5")));
        db.insert_per_app_stats(new ArrayList<>(Collections.singletonList("com.a@@4")));
        // com.a sums to 5 + 4 = 9 and outranks com.b at 7, so stats add up across calls and are
        // sorted by their total.
        assertEquals(Arrays.asList("com.a", "com.b"), db.Get_per_app_stats());
    }

    private static RecyclerView laidOut(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Measures and lays out at exactly 360 by 800 so the list creates its child views without
        // a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 800);
        return list;
    }

    @Test
    public void rowsReportWhereTheyAreWhenTapped() {
        final List<Integer> tapped = new ArrayList<>();
        PopAdapter permissions = new PopAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new PopInfo(), new PopInfo()));
        permissions.SetOnItemClickListener((view, position) -> tapped.add(position));
        // Taps the second child, which must report position 1.
        laidOut(permissions).getChildAt(1).performClick();
        assertEquals(Collections.singletonList(1), tapped);

        List<UninstallInfo> apps = new ArrayList<>(Arrays.asList(new UninstallInfo(), new UninstallInfo()));
        UninstallAdapter uninstall = new UninstallAdapter(RuntimeEnvironment.getApplication(), apps);
        uninstall.SetOnItemClickListener((view, position) -> tapped.add(position));
        RecyclerView list = laidOut(uninstall);
        // Removes the first app and notifies without laying out again, so child 1 still shows the
        // old second row.
        apps.remove(0);
        uninstall.notifyItemRemoved(0);
        // Its stop button must report the current position 0, not the position the row was bound
        // at.
        list.getChildAt(1).findViewById(R.id.uninstall_stopBtnImg).performClick();
        assertEquals(Arrays.asList(1, 0), tapped);
    }

    @Test
    public void recycledDrawerTitleShowsItsIcon() {
        NavDrawerAdapter drawer = new NavDrawerAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new NavDrawerInfo(AppConstant.FIRST_ROW, "Plain", 0),
                new NavDrawerInfo(AppConstant.FIRST_ROW, "With icon", android.R.drawable.ic_menu_view)));
        // One holder is bound twice, first to a row with icon 0 and then to one with an icon.
        NavDrawerAdapter.MultipleRowViewHolder title = drawer.createViewHolder(new LinearLayout(RuntimeEnvironment.getApplication()), 0);
        drawer.bindViewHolder(title, 0);
        drawer.bindViewHolder(title, 1);
        // The second bind must show the icon and clear any background left by the first.
        assertEquals(View.VISIBLE, title.itemView.findViewById(R.id.Nav_title_icon).getVisibility());
        assertNull(title.itemView.getBackground());
    }

    @Test
    public void storageIsShownInBinaryUnits() {
        assertEquals("512B", StorageUtil.convertStorage(512));
        assertEquals("1.5KB", StorageUtil.convertStorage(1536));
        // 100 KB keeps one decimal while 101 KB drops it, so above 100 in a unit the decimal goes.
        assertEquals("100.0KB", StorageUtil.convertStorage(100 * 1024));
        assertEquals("101KB", StorageUtil.convertStorage(101 * 1024));
        // 2560 KB is 2.5 MB, because the units step by 1024.
        assertEquals("2.5MB", StorageUtil.convertStorage(2560 * 1024));
        assertEquals("150MB", StorageUtil.convertStorage(150L * 1024 * 1024));
        assertEquals("1.5GB", StorageUtil.convertStorage(1536L * 1024 * 1024));
    }
}
