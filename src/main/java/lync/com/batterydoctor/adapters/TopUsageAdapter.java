/*
 * Lists TopUsageInfo entries as rows with an app name, an icon drawable, a memory figure and a
 * stop image given as a resource id. The sibling adapters listen on the whole row, but here only
 * the stop image is clickable. Its taps go, with the row's adapter position, to the listener set
 * through SetOnItemClickListener. onBindViewHolder fills all four views from the entry at the
 * given position.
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
import lync.com.batterydoctor.data.TopUsageInfo;

public class TopUsageAdapter extends RecyclerView.Adapter<TopUsageAdapter.MyViewHolder> {

    /**
     * The empty list is replaced by the caller's list in the constructor, and that list is used
     * directly.
     */
    List<TopUsageInfo> data = Collections.emptyList();
    private final LayoutInflater inflater;
    Context ctx;

    public TopUsageAdapter(Context context, List<TopUsageInfo> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_topusage, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TopUsageInfo current = data.get(position);
        holder.TopUsage_appName.setText(current.TopUsage_appName);
        holder.TopUsage_appIcon.setImageDrawable(current.TopUsage_appIcon);
        // String.valueOf shows the value as is, with no unit or formatting added.
        holder.TopUsage_appMemory.setText(String.valueOf(current.TopUsage_appMemory));
        // The stop image is a resource id kept on each entry, so rows can show different images.
        holder.TopUsage_stopImage.setImageResource(current.TopUsage_stopImage);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both stay null until set; the click listener is checked before each call.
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

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public String packageName;//package name of each item
        /**
         * Field initializers run before the constructor body, so fonts exists when the constructor
         * uses it. It reads the outer ctx, which is set in the adapter constructor.
         */
        Typeface fonts=Typeface.createFromAsset(ctx.getAssets(),"fonts/Helvetica-Light.ttf");

        public TextView TopUsage_appName;
        public ImageView TopUsage_appIcon;
        public TextView TopUsage_appMemory;
        public ImageView TopUsage_stopImage;

        public MyViewHolder(View view) {
            super(view);
            TopUsage_appName = (TextView) view.findViewById(R.id.TopUsage_appName);
            // The name gets its own Typeface built from the same asset, while the memory text
            // reuses fonts.
            TopUsage_appName.setTypeface(Typeface.createFromAsset(ctx.getAssets(),"fonts/Helvetica-Light.ttf"));
            TopUsage_appIcon = (ImageView) view.findViewById(R.id.TopUsage_appIcon);
            TopUsage_appMemory = (TextView) view.findViewById(R.id.TopUsage_appMemory);
            TopUsage_appMemory.setTypeface(fonts);
            TopUsage_stopImage = (ImageView) view.findViewById(R.id.TopUsage_stopImage);
            // Only the stop image gets the listener, so taps elsewhere on the row never reach
            // OnItemClick, and the view passed to it is this image.
            TopUsage_stopImage.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if(mItemClickListener!=null){
                // The position is read at tap time, so it follows items that moved since binding.
                mItemClickListener.OnItemClick(view, getAdapterPosition());
            }
        }

    }
}
