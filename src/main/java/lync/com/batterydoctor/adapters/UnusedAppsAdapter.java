/*
 * Feeds a RecyclerView with one row per UnusedAppsInfo, each showing an app icon, name and percent
 * text in the row_unusedapps layout. The RecyclerView calls onCreateViewHolder to inflate a row
 * and look up its views once, then onBindViewHolder to copy the entry at a position into them,
 * with getItemCount bounding those positions. Every holder reads the click and long-click
 * listeners at the moment of the tap, so they can be set or replaced after rows exist.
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
import lync.com.batterydoctor.data.UnusedAppsInfo;

public class UnusedAppsAdapter
        extends RecyclerView.Adapter<UnusedAppsAdapter.MyViewHolder> {

    //list of rows shown by the adapter
    List<UnusedAppsInfo> data = Collections.emptyList();
    Context ctx;
    OnItemClickListener mItemClickListener;
    OnItemLongClickListener mItemLongClickListener;
    private final LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference rather than copying it, so later edits to that list
     * change what binds read; the context is kept so each holder can load the font asset.
     */
    public UnusedAppsAdapter(Context context, List<UnusedAppsInfo> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }




    @Override//inflate the row layout
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.row_unusedapps, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override//bind the row layout with adapter elements like images and strings
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UnusedAppsInfo current = data.get(position);

        //binding the elements with imageview and textview adapter
        holder.Unused_appImage.setImageDrawable(current.Unused_appImage);
        holder.Unused_appName.setText(current.Unused_appName);
        holder.Unused_appPercent.setText(current.Unused_appPercent);
    }

    @Override//number of rows
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView Unused_appImage;
        TextView Unused_appName;
        TextView Unused_appPercent;
        /**
         * Loaded from assets each time a holder is created, so every row builds its own Typeface.
         */
        Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/Helvetica-Light.ttf");

        public MyViewHolder(View itemView) {
            super(itemView);

            Unused_appName = (TextView) itemView.findViewById(R.id.unused_appName);
            Unused_appName.setTypeface(font);

            Unused_appPercent = (TextView) itemView.findViewById(R.id.unused_appPercent);
            Unused_appPercent.setTypeface(font);

            Unused_appImage = (ImageView) itemView.findViewById(R.id.unused_appIcon);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is being
                // removed or not yet laid out, and the listener receives that value as is.
                mItemClickListener.OnItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.OnItemLongClick(v, getAdapterPosition());
            }
            // Returning true marks the long press as handled even with no listener set, so no
            // ordinary click follows it.
            return true;
        }
    }


    public interface OnItemClickListener {
        public void OnItemClick(View view, int position);
    }
    public interface OnItemLongClickListener {
        public void OnItemLongClick(View view, int position);

    }

    public void SetOnItemClickListener(final UnusedAppsAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void SetOnItemLongClickListener(final UnusedAppsAdapter.OnItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }
}
