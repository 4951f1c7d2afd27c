/*
 * Shows a list of apps with icon, name and a percentage, one AppsConInfo per row. Taps and long
 * presses on a row go to optional listeners along with the row's adapter position. The caller
 * passes the list to the constructor and sets listeners through SetOnItemClickListener and
 * SetOnItemLongClickListener. Each holder loads its own typeface from assets when it is created.
 */
package lync.com.batterydoctor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.data.AppsConInfo;

public class AppsConAdapter extends RecyclerView.Adapter<AppsConAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The constructor replaces this empty default with the caller's list, so counts and binds read
     * that list directly.
     */
    List<AppsConInfo> data= Collections.emptyList();
    OnItemClickListener mItemClickListener;
    OnItemLongClickListener mItemLongClickListener;
    Context ctx;

    /**
     * The context is kept so each holder can load its typeface from the app's assets.
     */
    public AppsConAdapter(Context context, List<AppsConInfo> data){
        inflater= LayoutInflater.from(context);
        this.data=data;
        this.ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.row_appscon, parent, false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AppsConInfo current=data.get(position);
        holder.Consumption_appName.setText(current.Consumption_appName);
        holder.Consumption_appImage.setImageDrawable(current.Consumption_appImage);
        // The label is the stored percent value followed by a space and a percent sign.
        holder.Consumption_appPercent.setText(current.Consumption_appPercent+" %");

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

        TextView Consumption_appName, Consumption_appPercent;
        ImageView Consumption_appImage;
        ProgressBar Consumption_progress;

        /**
         * Loaded from assets once per holder rather than on every bind, so a recycled holder keeps
         * using the same typeface.
         */
        Typeface font = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/Helvetica-Light.ttf");
        public MyViewHolder(View itemView) {

            super(itemView);
            Consumption_appName=(TextView)itemView.findViewById(R.id.consumption_appName);
            Consumption_appName.setTypeface(font);
            Consumption_appPercent=(TextView)itemView.findViewById(R.id.consumption_appPercent);
            Consumption_appPercent.setTypeface(font);
            Consumption_appImage=(ImageView) itemView.findViewById(R.id.consumption_appIcon);
            // Both the click and the long-click listener sit on the whole row view.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if(mItemClickListener!=null){
                // getAdapterPosition gives the row's current index in data at the moment of the
                // tap.
                mItemClickListener.OnItemClick(view, getAdapterPosition());
            }

        }
        @Override
        public boolean onLongClick(View v) {
            // The long press is reported as handled even when no listener is set, so no ordinary
            // click follows it.
            if(mItemLongClickListener!=null){
                mItemLongClickListener.OnItemLongClick(v, getAdapterPosition());
            }
            return true;
        }
    }
    /**
     * Callbacks receive the tapped view and its adapter position, which indexes the list given to
     * the constructor.
     */
    public interface OnItemClickListener{
        void OnItemClick(View view , int Position);
    }
    public interface OnItemLongClickListener{
        void OnItemLongClick(View view , int Position);
    }

}
