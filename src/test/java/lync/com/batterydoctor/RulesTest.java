package lync.com.batterydoctor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lync.com.batterydoctor.DB.Database;
import lync.com.batterydoctor.Utils.StorageUtil;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Database db = new Database(RuntimeEnvironment.getApplication());

    @Test
    public void consumptionIsEachAppsShareOfAllServicesToTwoDecimals() {
        db.Insert_Battery_Consumption("com.a", 1);
        db.Insert_Battery_Consumption("com.b", 2);
        assertEquals(Arrays.asList("com.b@@66.67", "com.a@@33.33"), db.Get_Battery_Consumption());
    }

    @Test
    public void ramUsageKeepsARunningAverage() {
        db.Inset_ram_usage("com.a", 100);
        db.Inset_ram_usage("com.a", 50);
        assertEquals(Collections.singletonList("com.a@@75"), db.Get_ram_Consumption());
        db.Inset_ram_usage("com.a", 50);
        assertEquals(Collections.singletonList("com.a@@62"), db.Get_ram_Consumption());
    }

    @Test
    public void emptyTablesGiveTheNullMarker() {
        assertEquals(Collections.singletonList("Null@@3"), db.Get_ram_Consumption());
        assertEquals(Collections.singletonList("Null@@3"), db.Get_usage());
    }

    @Test
    public void perAppStatsAddUp() {
        db.insert_per_app_stats(new ArrayList<>(Arrays.asList("com.b@@7", "com.a@@5")));
        db.insert_per_app_stats(new ArrayList<>(Collections.singletonList("com.a@@4")));
        assertEquals(Arrays.asList("com.a", "com.b"), db.Get_per_app_stats());
    }

    @Test
    public void storageIsShownInBinaryUnits() {
        assertEquals("512B", StorageUtil.convertStorage(512));
        assertEquals("1.5KB", StorageUtil.convertStorage(1536));
        assertEquals("100.0KB", StorageUtil.convertStorage(100 * 1024));
        assertEquals("101KB", StorageUtil.convertStorage(101 * 1024));
        assertEquals("2.5MB", StorageUtil.convertStorage(2560 * 1024));
        assertEquals("150MB", StorageUtil.convertStorage(150L * 1024 * 1024));
        assertEquals("1.5GB", StorageUtil.convertStorage(1536L * 1024 * 1024));
    }
}
