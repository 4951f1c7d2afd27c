/*
 * Shows app rows with an icon, a name and percentage text, one ManualOptimizeInfo per row. Only
 * the row's stop button reports an item click. A long press anywhere on the row reports a long
 * click. Both pass the row's adapter position to listeners set after construction.
 */
package lync.com.batterydoctor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.data.ManualOptimizeInfo;

public class ManualOptimizeAdapter extends RecyclerView.Adapter<ManualOptimizeAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    List<ManualOptimizeInfo> data= Collections.emptyList();
    OnItemClickListener mItemClickListener;
    OnItemLongClickListener mItemLongClickListener;
    /**
     * Kept for the holders, which load their typeface from this context's assets.
     */
    Context ctx;
    public ManualOptimizeAdapter(Context context, List<ManualOptimizeInfo> data){
        inflater= LayoutInflater.from(context);
        this.data=data;
        ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.manual_row_layout, parent, false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder Holder, int position) {
        ManualOptimizeInfo current=data.get(position);
        Holder.M_appName.setText(current.Manual_appName);
        // The percentage text is shown as stored, with no suffix added, unlike AppsConAdapter.
        Holder.M_appPercent.setText(current.Manual_appPercent);
        Holder.M_appImage.setImageDrawable(current.Manual_appImage);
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
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        TextView M_appName, M_appPercent;
        ImageView M_appImage;
        RelativeLayout manual_stopBtn;
        Typeface font_light;
        public MyViewHolder(View itemView) {
            super(itemView);
            M_appName=(TextView)itemView.findViewById(R.id.manual_appName);
            M_appPercent=(TextView)itemView.findViewById(R.id.manual_appPercentage);
            M_appImage=(ImageView) itemView.findViewById(R.id.manual_appImage);
            manual_stopBtn = (RelativeLayout) itemView.findViewById(R.id.manual_stopBtn);
            // The typeface is loaded when each holder is created; the percent view loads the same
            // asset a second time instead of reusing font_light.
            font_light = Typeface.createFromAsset(ctx.getAssets(), "fonts/Helvetica-Light.ttf");
            M_appName.setTypeface(font_light);
            M_appPercent.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/Helvetica-Light.ttf"));
            // Clicks are taken only from the stop button, so a tap on any other part of the row
            // reports nothing.
            manual_stopBtn.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }
        @Override
        public void onClick(View view) {
            if(mItemClickListener!=null){
                mItemClickListener.OnItemClick(view, getAdapterPosition());
            }

        }
        @Override
        public boolean onLongClick(View v) {
            if(mItemLongClickListener!=null){
                mItemLongClickListener.OnItemLongClick(v, getAdapterPosition());
            }
            // The long press is always reported as handled, even with no listener set, so it never
            // also triggers a click.
            return true;
        }
    }
    public interface OnItemClickListener{
        void OnItemClick(View view , int Position);
    }
    public interface OnItemLongClickListener{
        void OnItemLongClick(View view , int Position);
    }
}
