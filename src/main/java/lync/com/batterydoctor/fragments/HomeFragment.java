/*
 * Builds the battery home screen. It shows RAM use as a used/total string and a rounded
 * percentage, reads the battery level once to fill a wave view and an hours/minutes estimate, and
 * offers an optimize dialog. The dialog's RAM choice opens CleanupActivity11 unless the
 * "Ram_cleanup" preferences record a cleanup under 200000 ms ago. Its battery choice, allowed once
 * per 300000 ms, sends message 0 to the fragment's Handler, which chains messages: 0 starts a
 * worker thread that passes each configured package to ForceStoper, 1 advances a progress dialog,
 * and 2 counts the time labels up to a new estimate. The "Battery_Log" preferences link these
 * steps: the receiver stores "Battery_Level", and case 2 reads it back and writes a new
 * "Drop_Rate".
 */
package lync.com.batterydoctor.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.Utils.StorageUtil;
import lync.com.batterydoctor.activities.CleanupActivity11;
import lync.com.batterydoctor.holders.Optimize.Configure;
import lync.com.batterydoctor.holders.Optimize.ForceStoper;
import lync.com.batterydoctor.holders.ProgressCircle;
import lync.com.batterydoctor.holders.WaveView;

public class HomeFragment extends Fragment {

    /**
     * hoursVal and minVal hold the estimated time left as bare integers, because case 2 of the
     * handler parses them back with Integer.parseInt; any other text there makes that step throw,
     * and the handler's catch drops it.
     */
    TextView ramUsed,ramUsedUnits,ramTotal,ramTotalUnits,MP_minVal,hoursVal,minVal,Home_batPercent;
    ProgressDialog pg;
    Typeface font_light;
    TextView Ram_percentage,RamUsage_value;
    private Timer timer,timer2;
    /**
     * The hour being filled during the case 2 count-up; it starts at 1 and only ever increases.
     */
    private int handler_count=1;
    long usedmemory;
    /**
     * Shared by the battery receiver and the handler. The battery-button listener rebinds it to
     * "Auto_optimized_time", which is why handleMessage points it back at "Battery_Log" on every
     * message.
     */
    SharedPreferences sp;
    double ram_per;
    /**
     * Battery percent read back from "Battery_Log" in case 2; the count-up plays a sound on the
     * step that equals this value.
     */
    long battery_level;
    SharedPreferences.Editor editor;
    private WaveView waveView;
    /**
     * Starting hours and minutes parsed from the labels when case 2 begins, used as the base for
     * each posted label update.
     */
    private int handler_hr,handler_min;
    /**
     * "Ram_cleanup" preferences; the RAM button reads "Ramper_time" from them as a string of epoch
     * milliseconds.
     */
    SharedPreferences sharedpreferences;

    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        waveView = (WaveView) rootView.findViewById(R.id.Home_waveView);
        // The receiver registered by batteryLevel later overwrites this with the measured level.
        waveView.setProgress(65);
        sp = getActivity().getSharedPreferences("Battery_Log", Context.MODE_PRIVATE);
        font_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Helvetica-Condensed.ttf");
        hoursVal = (TextView) rootView.findViewById(R.id.Home_hoursVal);
        minVal = (TextView) rootView.findViewById(R.id.Home_minVal);
        sharedpreferences = getActivity().getSharedPreferences("Ram_cleanup", Context.MODE_PRIVATE);
        Ram_percentage = (TextView)rootView.findViewById(R.id.Ram_percentage);
        RamUsage_value = (TextView)rootView.findViewById(R.id.RamUsage_value);
        Home_batPercent = (TextView)rootView.findViewById(R.id.Home_batPercentage);
        hoursVal.setTypeface(font_light);
        minVal.setTypeface(font_light);
        // Each click builds a fresh title-less dialog and wires its two buttons, and each button
        // dismisses the dialog after acting.
        rootView.findViewById(R.id.Home_OptimizeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog d1 = new Dialog(getActivity());
                d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d1.setContentView(R.layout.popup_optimize);
                TextView Popup_ram_Btn = (TextView)d1.findViewById(R.id.Popup_ram_Btn);
                TextView Popup_battery_Btn = (TextView)d1.findViewById(R.id.Popup_battery_Btn);
                Popup_ram_Btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing "Ramper_time" means no cleanup is recorded, so the activity
                        // opens at once. Otherwise it opens only after more than 200000 ms (200
                        // s); a value stamped 150000 ms ago gives the toast instead.
                        if(sharedpreferences.contains("Ramper_time")) {
                            long diff = System.currentTimeMillis()-Long.parseLong(sharedpreferences.getString("Ramper_time","0"));
                            if(diff>200000){
                                startActivity(new Intent(getActivity(),CleanupActivity11.class));
                            }else{
                                Toast.makeText(getActivity(),"Ram Cleaned up. Over Cleaning leads to battery drain",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            startActivity(new Intent(getActivity(),CleanupActivity11.class));
                        }
                        d1.dismiss();
                    }
                });
                Popup_battery_Btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first press stores the current time and starts optimizing. Later
                        // presses do so only when more than 300000 ms (five minutes) have passed
                        // since the stored time, and they restamp it. sp keeps pointing at
                        // "Auto_optimized_time" until the handler rebinds it.
                        long b_time = System.currentTimeMillis();
                        sp = getActivity().getSharedPreferences("Auto_optimized_time", Context.MODE_PRIVATE);
                        if(!sp.contains("time")){
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putLong("time", b_time);
                            editor.apply();
                            handler.sendEmptyMessage(0);
                        }else{
                            long time = sp.getLong("time",0);
                            long diff = b_time - time;
                            if(diff>300000){
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putLong("time", b_time);
                                editor.apply();
                                handler.sendEmptyMessage(0);
                            }else
                                Toast.makeText(getActivity(),"Battery is already Optimized",Toast.LENGTH_SHORT).show();
                        }
                        d1.dismiss();
                    }
                });
                d1.show();
            }
        });
        // These run in order on every view creation: the RAM text, then a one-shot battery
        // receiver, then the RAM percentage.
        updateMemory();
        batteryLevel();
        progressbar();
        return rootView;
    }

    /**
     * Takes the share of RAM in use from the kernel total and the ActivityManager's available
     * figure and shows it rounded. For example, 4,000,000,000 total and 1,000,000,000 available
     * gives 75.0, shown as "75". Runs from onCreateView and again on every onResume.
     */
    public void progressbar(){
        // The timers of the last call are stopped before new ones replace them.
        if (timer != null) {
            timer.cancel();
            timer2.cancel();
        }
        timer = new Timer();
        timer2 = new Timer();
        long availMemory = getAvailMemory();
        long totalMemory = getTotalMemory();
        ram_per = (double)(totalMemory-availMemory)/totalMemory*100;
        Ram_percentage.setText(String.valueOf(Math.round(ram_per)));
    }

    PackageManager pm = null;
    /**
     * A field that is never reset, so a later count-up in case 2 starts from where the earlier one
     * stopped.
     */
    private int progressStatus = 0;
    /**
     * Maps package name to ApplicationInfo. Case 0 fills it from getInstalledApplications(0) and
     * app_force_stoped reads it; entries are added or replaced, never removed.
     */
    HashMap<String, ApplicationInfo> mAppInfos = new HashMap<String ,ApplicationInfo> ();

    /**
     * Returns true for a package flagged FLAG_STOPPED or disabled in mAppInfos, and false before
     * case 0 has set pm. A package absent from the map leaves appInfo null, so reading its flags
     * throws and the catch returns true; the worker then skips it.
     */
    public boolean app_force_stoped(String packageName){
        boolean stoped = false;
        if (pm != null) {
            try {
                ApplicationInfo appInfo;
                appInfo = mAppInfos.get(packageName);
                int flag = appInfo.flags;
                if ((flag & ApplicationInfo.FLAG_STOPPED) != 0 || !appInfo.enabled) {
                    stoped = true;

                }
            } catch (Exception e) {
                e.printStackTrace();
                stoped = true;
            }
        }
        return stoped;
    }


    /**
     * Created without a Looper, so it binds to the thread that builds the fragment, and messages
     * from the worker threads run their UI work there. An exception while handling a message is
     * swallowed and ends only that message.
     */
    Handler handler = new Handler() {

        // Created in case 0 and used by cases 1 and 2, so those messages rely on case 0 having run
        // first.
        private ProgressDialog mProgressDialog;
        int curr=0;

        @Override
        public void handleMessage(Message msg) {
           try{
               sp = getActivity().getSharedPreferences("Battery_Log", Context.MODE_PRIVATE);
               switch (msg.what) {

                   case 0:
                       // The maximum is one more than the list size because the worker sends one
                       // last progress step for this app's own package after the loop.
                       List<String> appList = Configure.getConfigure(getActivity()).AppList;

                       mProgressDialog = new ProgressDialog(getActivity());
                       mProgressDialog.setIcon(android.R.drawable.ic_menu_delete);
                       mProgressDialog.setTitle("Auto Optimizing Battery");
                       mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                       mProgressDialog.setMax(appList.size() + 1);
                       mProgressDialog.show();
                       curr=0;
                       // app_force_stoped reads each app's stopped and enabled state from here.
                       pm = getActivity().getPackageManager();
                       for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                           mAppInfos.put(info.packageName, info);
                       }
                       // The worker runs off the UI thread and reports only through messages: one
                       // what=1 per listed package, including skipped ones, then what=2. An
                       // exception in the loop ends it early, but the what=2 message is still
                       // sent.
                       new Thread() {
                           public void run() {
                               List<String> appList = Configure.getConfigure(getActivity()).AppList;
                               try {
                                   for (String packageName : appList) {
                                       updateProgress(packageName);

                                       if (app_force_stoped(packageName))
                                           continue;
                                       // A 60 ms pause before each stop.
                                       Thread.sleep(60);
                                       ForceStoper.forceStopOne(packageName);
                                   }
                                   // The app's own package is handled last, after every listed
                                   // one.
                                   updateProgress(getActivity().getPackageName());
                                   ForceStoper.forceStopOne(getActivity().getPackageName());
                               } catch (Exception e) {
                               }
                               handler.sendEmptyMessage(2);
                           };
                       }.start();
                       break;

                   case 1: {
                       mProgressDialog.incrementProgressBy(1);
                       break;
                   }
                   case 2:
                       mProgressDialog.dismiss();
                       new Thread(new Runnable() {
                           @Override
                           public void run() {
                               // Takes the shown estimate as the starting point and stores a drop
                               // rate of 11.8 minutes per percent. The receiver's next reading
                               // then uses this rate instead of the 10.8 default.
                               handler_min = Integer.parseInt(String.valueOf(minVal.getText()));
                               handler_hr = Integer.parseInt(String.valueOf(hoursVal.getText()));
                               editor = sp.edit();
                               editor.putString("Drop_Rate", String.valueOf(11.8));
                               editor.apply();
                               battery_level = Math.round(Double.parseDouble(sp.getString("Battery_Level", "0")));
                               long minutes_left = (long) (battery_level * 11.8); // estimated minutes left at 11.8 min per battery percent

                               // Example: at 80 % the receiver showed 80 × 10.8 = 864 min (14 h 24
                               // min), and here minutes_left is 944. With progressStatus at 0, the
                               // loop runs 80 steps of 60 ms each, about 4.8 s.
                               long difference_increase = minutes_left - (handler_hr * 60 + handler_min);
                               while (progressStatus < difference_increase) {
                                   progressStatus += 1;
                                   // Each post shows the step it was made for, not the one the loop
                                   // has reached when it runs.
                                   final int step = progressStatus;
                                   handler.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           // handler_count is the hour currently being filled.
                                           // Once minutes plus step reach handler_count
                                           // * 60, the hour label goes up and the minute label
                                           // restarts from zero.
                                           if (step + handler_min < handler_count * 60) {
                                               // With handler_hr 14 and handler_min 24, steps 1 to
                                               // 35 show minutes 25 to 59. Step 36 reaches 60, so
                                               // the hour becomes 15 and handler_count becomes 2.
                                               // Step 37 then shows 24 + 37 − 60 = 1. A step that
                                               // turns the hour leaves the minute label unchanged.
                                               minVal.setText(String.valueOf(handler_min + step-(handler_count-1) * 60));
                                               Log.d("Handle", String.valueOf(handler_min + step));
                                               Log.d("Handle_count", String.valueOf((handler_count-1) * 60));
                                           } else {
                                               hoursVal.setText(String.valueOf(handler_hr + handler_count));
                                               handler_count++;
                                           }
                                       }
                                   });

                                   try {
                                       Thread.sleep(60);
                                   } catch (InterruptedException e) {
                                       e.printStackTrace();
                                   }
                                   // The sound plays only on the step whose counter equals the
                                   // battery percent, so a count that stops short of it or starts
                                   // past it plays nothing. In the 80 % example, the last step is
                                   // 80, so the sound plays at the end.
                                   if (progressStatus == battery_level) {
                                       managerOfSound();
                                   }
                               }
                           }
                       }).start();
                       break;
               }
           }catch (Exception e){}
        }
    };

    private MediaPlayer mediaPlayer = null;

    /**
     * The new thread only hands playback to the UI thread. MediaPlayer.create returns a new player
     * each call, so isPlaying is false and playback starts; the completion listener resets and
     * releases that player once the clip ends.
     */
    private void managerOfSound() {
        Thread t=new Thread(){
            public void run(){
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.doo);
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        } else {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.reset();
                                mp.release();
                            }
                        });
                    }
                });
            }
        };
        t.start();
    }


    /**
     * Sends a what=1 message that carries the package name in its data bundle; case 1 only counts
     * the message and does not read the name.
     */
    public void updateProgress(String packageName) {
        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("packageName", packageName);
        msg.setData(b);
        msg.what = 1;
        msg.sendToTarget();
    }


    /**
     * Reads the first line of /proc/meminfo, "MemTotal:" followed by kilobytes. For example,
     * "MemTotal: 3854000 kB" splits into "MemTotal:", "3854000" and "kB", giving 3854000 × 1024
     * bytes. If the file can't be read or parsed, the result is 0.
     */
    public long getTotalMemory() {
        String file = "/proc/meminfo";
        String[] strs;
        long memory = 0 ;
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            strs = bufferedReader.readLine().split("\\s+");
            memory = Integer.parseInt(strs[1]);
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory * 1024;
    }

    /**
     * availMem is in bytes, like getTotalMemory's result, so the two can be subtracted directly.
     */
    public long getAvailMemory() {
        ActivityManager activityManager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    public void updateMemory() {
        // Used bytes are total minus available. Both figures go through StorageUtil.convertStorage
        // and are shown as used/total; getTotalMemory reads the file again for the total in the
        // text.
        usedmemory = getTotalMemory() - getAvailMemory();
        RamUsage_value.setText("Ram : " + StorageUtil.convertStorage(usedmemory) + "/" + StorageUtil.convertStorage(getTotalMemory()));
    }

    /**
     * Animates the circle's "percent" property through its setPercent setter from 0 to ran/100
     * over 3000 ms with an accelerating curve; for example, ran 65 ends at 0.65.
     */
    private void anim(int ran,ProgressCircle mpc){
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mpc, "percent", 0.0f, ran/100.0f)
        );
        set.setDuration(3000);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public static ServiceConnection mServiceConnection;

    private void batteryLevel() {
        try {
                // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state
                // right away. The receiver unregisters itself on that first delivery, giving one
                // reading per batteryLevel call.
                BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        context.unregisterReceiver(this);
                        int rawlevel = intent.getIntExtra("level", -1);
                        int scale = intent.getIntExtra("scale", -1);
                        int level = -1;
                        // Example: level 45 on scale 100 gives 45 %. A missing extra leaves -1,
                        // which is still stored and displayed.
                        if (rawlevel >= 0 && scale > 0) {
                            level = (rawlevel * 100) / scale;
                        }

                        editor = sp.edit();
                        editor.putString("Battery_Level", String.valueOf(level));
                        editor.apply();


                        // Until case 2 of the handler stores 11.8, the rate is 10.8 minutes per
                        // percent.
                        if(!sp.contains("Drop_Rate")) {
                            editor = sp.edit();
                            editor.putString("Drop_Rate", String.valueOf(10.8));
                            editor.apply();
                        }
                        String drop_rate = sp.getString("Drop_Rate", "0");

                        // Example: 45 % at 10.8 gives round(486.0) = 486 minutes, shown as 8 hours
                        // and 6 minutes.
                        long Estimated_time_left = Math.round(Double.parseDouble(drop_rate) * level);
                        long hr = Estimated_time_left / 60, mins = Estimated_time_left % 60;
                        hoursVal.setText(String.valueOf(hr));
                        minVal.setText(String.valueOf(mins));
                        waveView.setProgress(level);
                        Home_batPercent.setText(String.valueOf(level)+" %");
                    }
                };

                IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Any exception while building or registering the receiver is swallowed, and the
                // labels stay unchanged.
                getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
        }catch(Exception e){
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both timers from the last progressbar call. timer2 is always created together
        // with timer, so checking timer alone is enough.
        if (timer != null) {
            timer.cancel();
            timer2.cancel();
        }
    }

    @Override
    public void onResume() {
        // Recomputes the RAM percentage each time the fragment resumes.
        progressbar();
        super.onResume();
    }
}
