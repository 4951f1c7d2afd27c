/*
 * Builds the home screen and a navigation drawer whose rows open the other screens. The drawer
 * shows a title row and then one row per entry of three parallel arrays, so a tap on adapter
 * position p opens index p - 1. Most entries start their activity at once. Cool Down instead binds
 * CleanMemoryService, and its callbacks then run the scan, the clean, the unbind and the start of
 * CoolDownActivity, in that order.
 */
package lync.com.batterydoctor.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.Utils.AppsCon_data;
import lync.com.batterydoctor.adapters.NavDrawerAdapter;
import lync.com.batterydoctor.data.AppConstant;
import lync.com.batterydoctor.data.CleanupInfo;
import lync.com.batterydoctor.data.NavDrawerInfo;
import lync.com.batterydoctor.fragments.HomeFragment;
import lync.com.batterydoctor.services.CleanMemoryService;

/**
 * The launcher: hosts HomeFragment, with a drawer that opens the other screens. The Cool Down
 * entry first cleans the RAM through CleanMemoryService.
 */
public class MainActivity extends AppCompatActivity implements CleanMemoryService.OnServiceActionListener {
    // One drawer row per screen, in this order, after the title row.
    static final String[] TITLES = {"Battery Consumption", "RAM Usage", "Manual Optimize", "App Permissions",
            "Garbage Files", "Junk Cleanup", "Cool Down", "Cleanup"};
    /**
     * Icon for the drawer row with the same index in TITLES. onCreate reads ICONS with each index
     * of TITLES, so TITLES, ICONS and SCREENS must keep the same length and order.
     */
    static final int[] ICONS = {android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_view,
            android.R.drawable.ic_menu_manage, android.R.drawable.ic_lock_lock, android.R.drawable.ic_menu_delete,
            android.R.drawable.ic_menu_close_clear_cancel, android.R.drawable.ic_menu_recent_history,
            android.R.drawable.ic_menu_revert};
    /**
     * Activity for the drawer row with the same index. The CoolDownActivity entry is reached
     * through the memory clean, not started directly.
     */
    static final Class<?>[] SCREENS = {AppsConActivity.class, RamUsageActivity.class, ManualOptActivity.class,
            UnusedAppsActivity.class, GarbageActivity.class, JunkCleanupActivity.class, CoolDownActivity.class,
            CleanupActivity.class};

    private CleanMemoryService mCoreService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the service returns its CMServiceBinder from onBind.
            mCoreService = ((CleanMemoryService.CMServiceBinder) service).getServiceInstance();
            mCoreService.setServiceListener(MainActivity.this);
            // The scan starts only after the listener is set, so this activity gets every scan
            // callback, up to onScanComplete.
            mCoreService.launchScanTask();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCoreService.setServiceListener(null);
            mCoreService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The first visit to AppsConActivity in each app run records the background services.
        if (AppsCon_data.status == 0) {
            AppsCon_data.status = 1;
        }
        // On recreation the fragment manager restores HomeFragment from the saved state, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.Main_container, new HomeFragment()).commit();
        }

        List<NavDrawerInfo> rows = new ArrayList<>();
        rows.add(new NavDrawerInfo(AppConstant.FIRST_ROW, "Battery Tools", 0));
        for (int i = 0; i < TITLES.length; i++) {
            rows.add(new NavDrawerInfo(AppConstant.OTHER_ROW, TITLES[i], ICONS[i]));
        }
        RecyclerView drawerList = (RecyclerView) findViewById(R.id.Main_drawerList);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(new NavDrawerAdapter(this, rows));
        // Returns true only for a completed single tap, so scrolls and flings over the list open
        // nothing.
        final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        drawerList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The detector sees each event the list gets and returns true on the ACTION_UP
                // that ends a tap.
                if (tapDetector.onTouchEvent(e)) {
                    View row = rv.findChildViewUnder(e.getX(), e.getY());
                    // A tap between rows finds no child and gives NO_POSITION, which the check
                    // below ignores.
                    int position = row == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(row);
                    // Position 0 is the title row.
                    if (position > 0) {
                        // For example, a tap on adapter position 7 opens SCREENS[6], the Cool Down
                        // entry.
                        openScreen(position - 1);
                    }
                }
                // Never intercepts, so the rows still get their own touch events.
                return false;
            }
        });
    }

    /**
     * index must lie in 0 to SCREENS.length - 1.
     */
    void openScreen(int index) {
        ((DrawerLayout) findViewById(R.id.Main_drawer)).closeDrawers();
        if (SCREENS[index] == CoolDownActivity.class) {
            // BIND_AUTO_CREATE creates the service if needed. The screen opens later, from
            // onCleanComplete.
            bindService(new Intent(this, CleanMemoryService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            startActivity(new Intent(this, SCREENS[index]));
        }
    }

    @Override
    public void onScanStart(Context context) {
    }

    @Override
    public void onScanUpdate(Context context, Integer num, Integer total) {
    }

    @Override
    public void onScanComplete(Context context, List<CleanupInfo> results) {
        // Cleans the list the service stored from this scan, with every item still checked, since
        // nothing here unchecks one.
        mCoreService.launchCleanTask();
    }

    @Override
    public void onCleanStart(Context context) {
    }

    @Override
    public void onCleanComplete(Context context, Long cacheSize) {
        // Unbinding ends this round, and a later Cool Down tap binds again and runs a new scan.
        unbindService(mServiceConnection);
        // cacheSize is in bytes: killed apps with 2600 KB in all give 2662400.
        startActivity(new Intent(this, CoolDownActivity.class).putExtra("cache", (long) cacheSize));
    }
}
