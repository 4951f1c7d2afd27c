/*
 * Binds a list of NavDrawerInfo items into a RecyclerView as drawer rows with two layouts.
 * RecyclerView first asks getItemViewType for a position, which returns that item's type field.
 * onCreateViewHolder then inflates the matching layout, and the holder looks up only that type's
 * views and sets their font. onBindViewHolder fills the holder from the item at the same position,
 * choosing fields by the type the holder stored. The adapter keeps the constructor's list itself,
 * so getItemCount and each bind read its current contents.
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

import java.util.List;

import lync.com.batterydoctor.R;
import lync.com.batterydoctor.data.AppConstant;
import lync.com.batterydoctor.data.NavDrawerInfo;

/**
 * Drawer list with two row kinds, picked by each item's type field: FIRST_ROW is a title row and
 * OTHER_ROW is a content row.
 */
public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.MultipleRowViewHolder> {
    /**
     * Built from the constructor's context and used to inflate both row layouts, with the parent
     * passed so layout params apply but without attaching.
     */
    private LayoutInflater inflater = null;
    private List<NavDrawerInfo> NavDrawerList;
    /**
     * Kept so the inner holder class can read font assets when it is built.
     */
    Context ctx;
    public NavDrawerAdapter(Context ctx, List<NavDrawerInfo> multipleRowModelList){
        NavDrawerList = multipleRowModelList;
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
    }

    @Override
    public MultipleRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView=null;
        // Only the FIRST_ROW and OTHER_ROW view types have a layout here. The holder constructor
        // branches on the same two values.
        if(i==AppConstant.FIRST_ROW){
            itemView = inflater.inflate(R.layout.nav_drawer_title, viewGroup, false);
        }
        else if(i==AppConstant.OTHER_ROW){
            itemView = inflater.inflate(R.layout.nav_drawer_content, viewGroup, false);
        }
        // The view type is handed on so the holder knows which group of views to look up.
        return new MultipleRowViewHolder(itemView, i);
    }
    @Override
    public void onBindViewHolder(MultipleRowViewHolder viewHolder, int i) {

        // title row
        if(viewHolder.Viewtype==AppConstant.FIRST_ROW){
            // Title rows show the item's contentTitle as their heading text.
            viewHolder.titleValue.setText(NavDrawerList.get(i).contentTitle);

            // A contentValue of 0 means the title has no icon. The icon is hidden and the row gets
            // a translucent light-grey ARGB background instead; a recycled holder gets both back.
            if(NavDrawerList.get(i).contentValue==0){
                viewHolder.titleIcon.setVisibility(View.GONE);
                viewHolder.navLayout.setBackgroundColor(0x33DDDDDD);
            }else{
                viewHolder.titleIcon.setVisibility(View.VISIBLE);
                viewHolder.navLayout.setBackgroundResource(0);
            }
            // Runs in both branches; with contentValue 0 the icon is already GONE and
            // setImageResource(0) leaves it with no image.
            viewHolder.titleIcon.setImageResource(NavDrawerList.get(i).contentValue);

        }
        // content row
        else if(viewHolder.Viewtype==AppConstant.OTHER_ROW){
            // Content rows take both their label and their icon resource id from the same item
            // fields as title rows.
            viewHolder.contentTitle.setText(NavDrawerList.get(i).contentTitle);
            viewHolder.contentValue.setImageResource(NavDrawerList.get(i).contentValue);

        }
    }

    @Override

    public int getItemCount() {
        // A null or empty list gives 0 rows; a list of 3 items gives 3.
        return (NavDrawerList != null && NavDrawerList.size() > 0) ? NavDrawerList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        NavDrawerInfo multipleRowModel = NavDrawerList.get(position);
        // The null check guards the read of type; a null entry gets the base class's default view
        // type instead.
        return (multipleRowModel != null) ? multipleRowModel.type : super.getItemViewType(position);
    }
    public class MultipleRowViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set once in the constructor; it tells onBindViewHolder which of the two field groups
         * below was looked up, while the other group stays null.
         */
        private int Viewtype;

        /**
         * Title-row views, left null in content-row holders.
         */
        public TextView titleValue;
        ImageView titleIcon;
        RelativeLayout navLayout;

        /**
         * Content-row views, left null in title-row holders.
         */
        public TextView contentTitle;
        ImageView contentValue;



        public MultipleRowViewHolder(View itemView, int viewType) {
            super(itemView);

            Viewtype = viewType;

            if (viewType == AppConstant.FIRST_ROW) {

                titleValue = (TextView) itemView.findViewById(R.id.Nav_title_text);
                // A new Typeface is built from the asset each time a title holder is created.
                titleValue.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/odudo.ttf"));
                titleIcon = (ImageView) itemView.findViewById(R.id.Nav_title_icon);

                // Row container whose background onBindViewHolder switches with the icon.
                navLayout= (RelativeLayout)itemView.findViewById(R.id.NavLayout);

            }
            else if(viewType==AppConstant.OTHER_ROW)
            {

                contentTitle= (TextView)itemView.findViewById(R.id.nav_Drawer_Title);
                // Content rows use a different font asset from title rows.
                contentTitle.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/Helvetica-Light.ttf"));

                contentValue=(ImageView)itemView.findViewById(R.id.nav_Drawer_Icon);


            }
        }
    }
}
