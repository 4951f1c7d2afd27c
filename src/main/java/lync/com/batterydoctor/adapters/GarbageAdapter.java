/*
 * Shows rows with an icon resource, a name, size text and a checkbox, one GarbageInfo each. The
 * checkbox toggles that item's checked flag. Because the flags live in the caller's list, the
 * caller reads the selection back from it afterward. A tap on the row itself goes to the optional
 * item click listener with the row's position.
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
import lync.com.batterydoctor.data.GarbageInfo;

public class GarbageAdapter extends RecyclerView.Adapter<GarbageAdapter.MyViewHolder>{



    private final LayoutInflater inflater;
    /**
     * The constructor replaces this empty default with the caller's list, whose objects the
     * checkbox listener changes.
     */
    List<GarbageInfo> data= Collections.emptyList();
    OnItemClickListener mItemClickListener;
    OnItemLongClickListener mItemLongClickListener;
    Context ctx;

    public GarbageAdapter(Context context, List<GarbageInfo> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.row_garbage, parent, false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final GarbageInfo current=data.get(position);
        holder.Garbage_Name.setText(current.Garbage_appName);
        // The icon is set from a drawable resource id held in Garbage_appIcon, not from a Drawable
        // object as in the other adapters.
        holder.Garbage_appIcon.setImageResource(current.Garbage_appIcon);
        // The size text is shown exactly as stored, with no unit added here.
        holder.Garbage_Size.setText(current.Garbage_Size);
        // The box is set both ways on each bind so a recycled holder does not carry over another
        // row's tick.
        if (current.checked){
            holder.Garbage_Checkbox.setChecked(true);
        }else{
            holder.Garbage_Checkbox.setChecked(false);
        }
        // The listener captures this row's GarbageInfo and flips its flag. It is replaced on every
        // bind, so it always matches the item shown.
        holder.Garbage_Checkbox.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if (current.checked){
                    current.checked = false;
                }
                else{
                    current.checked = true;
                }
                // Rebinding every row keeps each checkbox in step with its flag.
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
        public TextView Garbage_Name, Garbage_Size;
        public ImageView Garbage_appIcon;
        public CheckBox Garbage_Checkbox;
        public String packageName;
        /**
         * Loaded from assets once per holder, when the holder is created.
         */
        Typeface fonts = Typeface.createFromAsset(ctx.getAssets(), "fonts/Helvetica-Light.ttf");

        public MyViewHolder(View view){
            super(view);

            Garbage_Name = (TextView) view.findViewById(R.id.Garbage_appName);
            Garbage_Name.setTypeface(fonts);
            Garbage_appIcon = (ImageView) view.findViewById(R.id.Garbage_appIcon);
            Garbage_Checkbox = (CheckBox) view.findViewById(R.id.Garbage_Checkbox);
            Garbage_Size = (TextView) view.findViewById(R.id.Garbage_Size);
            // Only the row gets a click listener here; checkbox taps are handled by the listener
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
