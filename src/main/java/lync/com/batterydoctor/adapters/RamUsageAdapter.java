/*
 * Lists RamUsageInfo entries as rows with an app name, an icon drawable and a memory figure. The
 * holder looks up the three views once and gives the two text views a font from assets.
 * onBindViewHolder copies one entry's fields in by position. Only plain clicks on the row are
 * wired: the holder passes them, with the adapter position, to the listener set through
 * SetOnItemClickListener.
 */
package lync.com.batterydoctor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.data.RamUsageInfo;

public class RamUsageAdapter extends RecyclerView.Adapter<RamUsageAdapter.MyViewHolder> {

    /**
     * The empty list is replaced by the caller's list in the constructor, and that list is used
     * directly.
     */
    List<RamUsageInfo> data = Collections.emptyList();
    private final LayoutInflater inflater;
    Context ctx;

    public RamUsageAdapter(Context context, List<RamUsageInfo> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_ramusage, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RamUsageInfo current = data.get(position);
        holder.RamUsage_appName.setText(current.RamUsage_appName);
        holder.RamUsage_appIcon.setImageDrawable(current.RamUsage_appIcon);
        // String.valueOf shows the value as is, with no unit or formatting added.
        holder.RamUsage_appMemory.setText(String.valueOf(current.RamUsage_appMemory));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public String packageName;//package name of each item
        /**
         * Field initializers run before the constructor body, so fonts is ready when the
         * constructor applies it. It reads the outer ctx, which the adapter constructor set before
         * any holder can exist.
         */
        Typeface fonts=Typeface.createFromAsset(ctx.getAssets(),"fonts/Helvetica-Light.ttf");

        public TextView RamUsage_appName;
        public ImageView RamUsage_appIcon;
        public TextView RamUsage_appMemory;

        public MyViewHolder(View view) {
            super(view);
            RamUsage_appName = (TextView) view.findViewById(R.id.RamUsage_appName);
            RamUsage_appName.setTypeface(fonts);
            RamUsage_appIcon = (ImageView) view.findViewById(R.id.RamUsage_appIcon);
            RamUsage_appMemory = (TextView) view.findViewById(R.id.RamUsage_appMemory);
            RamUsage_appMemory.setTypeface(fonts);

            // The whole row is the click target.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mItemClickListener!=null){
                // The position is read at tap time, so it follows items that moved since the row
                // was bound.
                mItemClickListener.OnItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * The click listener is checked for null before use, so taps before SetOnItemClickListener
     * runs are ignored.
     */
    OnItemClickListener mItemClickListener;
    OnItemLongClickListener mItemLongClickListener;

    public interface OnItemClickListener {
        public void OnItemClick(View view, int position);
    }

    public void SetOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemLongClickListener {
        public void OnItemLongClick(View view, int position);
    }

    public void SetOnItemLongClickListener(OnItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }
}
