/*
 * Scans external storage for files whose names have no dot, lists them with their sizes, and
 * deletes the ones the user leaves checked. ScanFilesTask shows a progress dialog and runs ListDir
 * on a worker thread, which fills arr with name@@length@@path strings. On the UI thread it then
 * calls preparerowData, which turns each string into a GarbageInfo row for both the adapter and
 * data and sums the byte total. The delete button reads the checked flags from data, so it needs
 * the scan to have finished first.
 */
package lync.com.batterydoctor.activities;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.adapters.GarbageAdapter;
import lync.com.batterydoctor.data.GarbageInfo;
import lync.com.batterydoctor.holders.SwipeActivity.Swipe.SwipeBackActivity;

public class GarbageActivity extends SwipeBackActivity {
    RelativeLayout Garbage_backBtn,Garbage_Reativelayout,buttonRelative;
    TextView Garbage_ramVal,nogarbagefiles;
    RecyclerView recyclerView;
    GarbageAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    List<GarbageInfo> rowList = new ArrayList<GarbageInfo>();
    /**
     * Holds the same row objects handed to the adapter, so a checked flag set on a row object is
     * seen here by the delete button.
     */
    ArrayList<GarbageInfo> data = new ArrayList<GarbageInfo>();
    ImageView Garbage_moreIcon;
    Button Garbage_btn;
    Date d1;
    /**
     * Running byte total of every scanned file; preparerowData adds to it and shows it in whole
     * megabytes.
     */
    long total_count = 0;
    GarbageInfo item;
    CheckBox checkBox;
    /**
     * A set, so a path listed twice is passed to delete only once.
     */
    HashSet<String> selected_path = new HashSet<String>();
    String[] string = {"Performance", "Normal", "Power Saving", "Super Saving", "Customized", "Power Saving",
            "Super Saving", "Customized"};
    String s1;
    File dirPath[];
    ArrayList<String> arr = new ArrayList<String>();
    private ProgressDialog pdia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garbage);

        TextView title = (TextView) findViewById(R.id.Garbage_titleText);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Light.ttf"));

        TextView backText = (TextView) findViewById(R.id.Garbage_homeText);
        backText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Light.ttf"));

        Garbage_backBtn = (RelativeLayout) findViewById(R.id.Garbage_backBtn);
        Garbage_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Garbage_ramVal = (TextView) findViewById(R.id.Garbage_ramVal);

        // The scan fills arr on a worker thread; the list is built in onPostExecute, once it has
        // finished.
        new ScanFilesTask().execute();

        recyclerView = (RecyclerView) findViewById(R.id.Garbage_list);
        Garbage_btn= (Button) findViewById(R.id.Garbage_btn);
        Garbage_Reativelayout= (RelativeLayout) findViewById(R.id.Garbage_Reativelayout);
        buttonRelative= (RelativeLayout) findViewById(R.id.buttonRelative);
        nogarbagefiles=(TextView)findViewById(R.id.nogarbagefiles);

        Garbage_moreIcon = (ImageView) findViewById(R.id.Garbage_moreIcon);
        Garbage_moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.popup, null);
                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                Button btnDismiss = (Button) popupView.findViewById(R.id.dismiss);
                btnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Anchors the popup below the more icon, shifted 50 pixels right and 30 pixels up.
                popupWindow.showAsDropDown(Garbage_moreIcon, 50, -30);
            }
        });

        Garbage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only rows whose checked flag is true contribute paths; unchecked rows are left
                // on disk.
                for(int i=0;i<data.size();i++)
                {
                    if(data.get(i).checked==true)
                    {
                        selected_path.add(data.get(i).Garbage_path);

                    }
                }
                s1=null;
                Iterator<String> i = selected_path.iterator();
                while(i.hasNext())
                {
                    File file = new File(i.next());
                    // Each path is removed with File.delete; the toast below is shown whatever its
                    // boolean result.
                    file.delete();
                }
                Toast.makeText(getApplicationContext(),"Selected Files Are Deleted ",Toast.LENGTH_LONG).show();
                mAdapter.notifyDataSetChanged();
                // The screen closes after deleting instead of refreshing the list in place;
                // opening it again runs a new scan.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while the files are scanned closes the progress dialog with the screen.
        pdia.dismiss();
    }

    /**
     * Converts each arr string into a checked GarbageInfo row and adds it to both the returned
     * list and data; it must run on the UI thread because it sets Garbage_ramVal.
     */
    private ArrayList<GarbageInfo> preparerowData() {
        ArrayList<GarbageInfo> results = new ArrayList<GarbageInfo>();
        String str[];
        for (int i = 0; i < arr.size(); i++) {
            // Index 0 is the name, 1 the length in bytes and 2 the absolute path, in the order
            // ListDir joins them.
            str = arr.get(i).split("@@");
            GarbageInfo obj = new GarbageInfo();
            obj.Garbage_appIcon = R.drawable.appsmanageicon;
            obj.Garbage_appName = str[0];
            obj.Garbage_checkbox = true;
            obj.Garbage_path = str[2];

            // Integer division to KB, then to MB above 1024 KB. For example, 3,500,000 bytes gives
            // 3417 KB and shows "3 MB", while exactly 1,048,576 bytes gives 1024 KB and stays
            // "1024 KB".
            long x = (Long.parseLong(str[1])) / 1024;
            if (x > 1024) {
                obj.Garbage_Size = (x / 1024) + " MB";
            } else {
                obj.Garbage_Size = x + " KB";
            }
            total_count += Long.parseLong(str[1]);
            results.add(obj);
            data.add(obj);

        }

        // Whole megabytes by integer division, so a total under 1,048,576 bytes shows 0.
        Garbage_ramVal.setText(String.valueOf(total_count / 1048576));
        return results;
    }

    public void ListDir(File f) {
        try {
            // Each call has its own try, so an error inside one subdirectory, such as listFiles
            // returning null for it, ends only that directory's listing and the parent's loop
            // carries on.
            if (f.canRead()) {
                File[] files = f.listFiles();
                dirPath = f.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) {
                        ListDir(file);
                    } else {
                        // only files without an extension are collected
                        if (file.getName().matches("(.*)\\.(.*)")) {
                        } else {

                            d1 = new Date(file.lastModified());
                            arr.add(file.getName() + "@@" + file.length() + "@@" + file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the scan off the UI thread; onPreExecute and onPostExecute run on the UI thread around
     * it, so the dialog and list views are touched only there.
     */
    private class ScanFilesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(GarbageActivity.this);
            pdia.setMessage("Loading Apps...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ListDir(Environment.getExternalStorageDirectory());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pdia.dismiss();
            // When the scan found nothing, the list, the header and the button are hidden and the
            // text is shown instead.
            if(arr.size()==0)
            {
              nogarbagefiles.setVisibility(View.VISIBLE);
              nogarbagefiles.setText("No Garbage Files");
              Garbage_Reativelayout.setVisibility(View.GONE);
              buttonRelative.setVisibility(View.GONE);
              recyclerView.setVisibility(View.GONE);
            }

            // The adapter is built even when nothing was found; the views that hold it were hidden
            // just above.
            mAdapter = new GarbageAdapter(getApplicationContext(), preparerowData());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(GarbageActivity.this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
            mAdapter.SetOnItemClickListener(new GarbageAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, int Position) {

                }
            });
        }
    }

}
