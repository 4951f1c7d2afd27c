/*
 * Lists UninstallInfo entries as rows with an app name, a percent text, an app icon drawable and a
 * stop-button image given as a resource id. The holder only looks up views and sets fonts.
 * onBindViewHolder fills the views by position and attaches a new click listener to the stop
 * button on every bind. Taps on that button go, with the row's adapter position, to the listener
 * set through SetOnItemClickListener.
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
import lync.com.batterydoctor.data.UninstallInfo;

public class UninstallAdapter extends RecyclerView.Adapter<UninstallAdapter.MyViewHolder> {

    /**
     * The empty list is replaced by the caller's list in the constructor, and that list is used
     * directly.
     */
    List<UninstallInfo> data = Collections.emptyList();
    private final LayoutInflater inflater;
    Context ctx;

    public UninstallAdapter(Context context, List<UninstallInfo> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_uninstallapps, viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder Holder, int position) {
        UninstallInfo current = data.get(position);
        Holder.Uninstall_appName.setText(current.Uninstall_appName);
        Holder.Uninstall_appPercent.setText(current.Uninstall_appPercent);
        Holder.Uninstall_appImage.setImageDrawable(current.Uninstall_appImage);
        // The stop button's image is a resource id kept on each entry.
        Holder.Uninstall_stopBtn.setImageResource(current.Uninstall_stopBtn);

        // A new listener is set on each bind and replaces the one a recycled holder had, so the
        // button carries one listener at a time.
        Holder.Uninstall_stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows items that shift without this
                // row being bound again.
                mItemClickListener.OnItemClick(v,Holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both start null and are set only through the setters below.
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

        TextView Uninstall_appName;
        TextView Uninstall_appPercent;
        ImageView Uninstall_appImage;
        ImageView Uninstall_stopBtn;
        /**
         * Built once per holder from the asset for the name; the percent text gets a second
         * Typeface built from the same asset.
         */
        Typeface font_light;
        public MyViewHolder(View itemView) {
            super(itemView);
            Uninstall_appName = (TextView) itemView.findViewById(R.id.uninstall_appName);
            Uninstall_appPercent = (TextView) itemView.findViewById(R.id.uninstall_appPercent);
            Uninstall_appImage = (ImageView) itemView.findViewById(R.id.uninstall_appIcon);
            Uninstall_stopBtn = (ImageView)itemView.findViewById(R.id.uninstall_stopBtnImg);

            font_light = Typeface.createFromAsset(ctx.getAssets(),"fonts/Helvetica-Light.ttf");
            Uninstall_appName.setTypeface(font_light);
            Uninstall_appPercent.setTypeface(Typeface.createFromAsset(ctx.getAssets(),"fonts/Helvetica-Light.ttf"));



        }
        @Override
        public void onClick(View view) {
            if(mItemClickListener!=null){
                // The position is read when the click arrives.
                mItemClickListener.OnItemClick(view, getPosition());
            }
        }
        @Override
        public boolean onLongClick(View v) {
            if(mItemLongClickListener!=null){
                mItemLongClickListener.OnItemLongClick(v,getAdapterPosition());
            }
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true;
        }
    }

}
