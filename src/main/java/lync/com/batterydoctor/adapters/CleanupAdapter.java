/*
 * Shows app rows with an icon, a name, a size figure and a checkbox backed by each CleanupInfo's
 * checked flag. Ticking a box flips that flag on the object in the caller's list and rebinds every
 * row. The caller can therefore read the selection back from the list it passed in. A tap
 * elsewhere on the row goes to the optional item click listener with the row's position.
 */
package lync.com.batterydoctor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.data.CleanupInfo;

public class CleanupAdapter extends RecyclerView.Adapter<CleanupAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The constructor replaces this empty default with the caller's list, and toggles write their
     * changes into that list's objects.
     */
    List<CleanupInfo> data= Collections.emptyList();
    OnItemClickListener mItemClickListener;
    OnItemLongClickListener mItemLongClickListener;
    Context ctx;

    public CleanupAdapter(Context context, List<CleanupInfo> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }

    @Override
    public CleanupAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.row_cleanup, parent, false);
        CleanupAdapter.MyViewHolder holder=new CleanupAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CleanupAdapter.MyViewHolder holder, final int position) {
        final CleanupInfo current=data.get(position);
        holder.Cleanup_Name.setText(current.Cleanup_appName);
        holder.Cleanup_appIcon.setImageDrawable(current.Cleanup_appIcon);
        // The size label is the memory field divided by 1024 with MB appended.
        holder.CleanUpApp_Size.setText(String.valueOf(current.memory / 1024) + "MB");

        // The box is set both ways on every bind because holders are reused and would otherwise
        // keep the tick from a row they showed earlier.
        if (current.checked == true){
            holder.Cleanup_checkBox.setChecked(true);
        }
        else{
            holder.Cleanup_checkBox.setChecked(false);
        }
        // Each bind puts a new listener in place of the old one. It captures this row's
        // CleanupInfo, so a tap toggles the item the holder currently shows.
        holder.Cleanup_checkBox.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick (View v){
                if (current.checked == true){
                    current.checked = false;
                }else{
                    current.checked = true;
                }
                // Rebinding the whole list brings every box back in line with its flag after the
                // toggle.
                notifyDataSetChanged();
            }
        });

    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mItemClickListener=mItemClickListener;
    }
    public void SetOnItemLongClickListener(final OnItemLongClickListener mItemLongClickListener){
        this.mItemLongClickListener=mItemLongClickListener;
    }
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView Cleanup_Name, CleanUpApp_Size;
        public ImageView Cleanup_appIcon;
        public CheckBox Cleanup_checkBox;
        /**
         * Loaded from assets once per holder when it is created.
         */
        Typeface fonts = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf");
        public MyViewHolder(View view){
            super(view);

            Cleanup_Name = (TextView) view.findViewById(R.id.Cleanup_appName);
            Cleanup_Name.setTypeface(fonts);
            CleanUpApp_Size = (TextView) view.findViewById(R.id.CleanUpApp_Size);
            CleanUpApp_Size.setTypeface(fonts);
            Cleanup_checkBox = (CheckBox) view.findViewById(R.id.Cleanup_checkBox);
            Cleanup_appIcon = (ImageView) view.findViewById(R.id.Cleanup_appIcon);
            // Only taps on the row reach this holder's onClick. The checkbox has its own listener,
            // set in onBindViewHolder.
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if(mItemClickListener!=null){
                mItemClickListener.OnItemClick(view, getAdapterPosition());
            }

        }
    }
    public interface OnItemClickListener{
        void OnItemClick(View view , int Position);
    }
    public interface OnItemLongClickListener{
        void OnItemLongClick(View view , int Position);
    }
}
