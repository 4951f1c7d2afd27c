/*
 * Shows PopInfo entries as single-text rows, each showing the entry's PopPermission text in a font
 * loaded from assets. The holder registers itself for both clicks and long clicks on the whole
 * row. It forwards each gesture, with the row's adapter position, to whichever listener was set
 * through the two setters. With no listener set, a tap does nothing.
 */
package lync.com.batterydoctor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.data.PopInfo;

public class PopAdapter extends RecyclerView.Adapter<PopAdapter.MyViewHolder> {

    /**
     * The empty list is replaced by the caller's list in the constructor, and that list is used
     * directly.
     */
    List<PopInfo> data = Collections.emptyList();
    private final LayoutInflater inflater;
    /**
     * Kept so the inner holder can load its font from assets.
     */
    Context ctx;

    public PopAdapter(Context context, List<PopInfo> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_popuppermissions, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder Holder, int position) {
        PopInfo current = data.get(position);
        Holder.Pop_permission.setText(current.PopPermission);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both stay null until the setters run; the holder checks each one before calling, so taps
     * made before registration are dropped.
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

    class MyViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener,View.OnLongClickListener {

        TextView Pop_permission;

        public MyViewHolder(View itemView) {
            super(itemView);

            Pop_permission = (TextView) itemView.findViewById(R.id.Pop_permissionsText);
            Pop_permission.setTypeface(Typeface.createFromAsset(ctx.getAssets(),"fonts/Helvetica-Light.ttf"));

            // The whole row view is the target for both gestures.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }
        @Override
        public void onClick(View view) {
            if(mItemClickListener!=null){
                // getAdapterPosition is read at tap time, so it follows inserts and removals since
                // binding; while such a change is pending it can be RecyclerView.NO_POSITION (-1).
                mItemClickListener.OnItemClick(view, getAdapterPosition());
            }
        }
        @Override
        public boolean onLongClick(View v) {
            if(mItemLongClickListener!=null){
                mItemLongClickListener.OnItemLongClick(v,getAdapterPosition());
            }
            // Returning true consumes the long press, so no ordinary click follows it, even when
            // no listener is set.
            return true;
        }
    }

}
