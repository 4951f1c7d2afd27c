/*
 * Lists StatsGraphInfo entries as rows with a name, a percent text and an image given as a
 * resource id. Each holder looks up its three views and gives both text views a font built from an
 * asset. It also registers itself for clicks and long clicks on the whole row. onBindViewHolder
 * fills a holder from the entry at the given position. Taps go, with the row's adapter position,
 * to whichever listener was set through the setters.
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
import lync.com.batterydoctor.data.StatsGraphInfo;

public class StatsGraphAdapter extends RecyclerView.Adapter<StatsGraphAdapter.MyViewHolder> {

    /**
     * The empty list is replaced by the caller's list in the constructor, and that list is used
     * directly.
     */
    List<StatsGraphInfo> data = Collections.emptyList();
    private final LayoutInflater inflater;
    Context ctx;

    public StatsGraphAdapter(Context context, List<StatsGraphInfo> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.statsgraph_row_layout, viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder Holder, int i) {
        StatsGraphInfo current = data.get(i);
        Holder.StatsGraph_appName.setText(current.StatsGraph_name);
        // StatsGraph_percent goes straight to setText, so TextView treats an int value as a string
        // resource id and any text value as the text to show.
        Holder.StatsGraph_appPercent.setText(current.StatsGraph_percent);
        // The image comes from a drawable resource id, not from a Drawable object as in the
        // app-list adapters.
        Holder.StatsGraph_appImage.setImageResource(current.StatsGraph_image);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both stay null until set, and each is checked for null before the holder calls it.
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

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        TextView StatsGraph_appName;
        TextView StatsGraph_appPercent;
        ImageView StatsGraph_appImage;
        /**
         * One Typeface per holder, built from the asset and shared by that holder's two text
         * views.
         */
        Typeface font_light;

        public MyViewHolder(View itemView) {
            super(itemView);

            StatsGraph_appName = (TextView) itemView.findViewById(R.id.StatsGraph_Name);
            StatsGraph_appPercent = (TextView) itemView.findViewById(R.id.StatsGraph_Percent);
            StatsGraph_appImage = (ImageView) itemView.findViewById(R.id.StatsGraph_Image);

            font_light = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf");
            StatsGraph_appName.setTypeface(font_light);
            StatsGraph_appPercent.setTypeface(font_light);

            // The whole row view receives both gestures.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }
        @Override
        public void onClick(View view) {
            if(mItemClickListener!=null){
                // The position is read at tap time, so it follows items that moved since binding.
                mItemClickListener.OnItemClick(view, getAdapterPosition());
            }
        }
        @Override
        public boolean onLongClick(View v) {
            if(mItemLongClickListener!=null){
                mItemLongClickListener.OnItemLongClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

}
