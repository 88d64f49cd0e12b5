/*
 * Binds FAQ question and answer pairs into list items and tracks selection with one
 * SelectionTracker per adapter. Each bind resets the check icon to white, sets both texts in the
 * theme's primary text color, and registers the holder with the tracker by position. A tap toggles
 * that holder through the tracker, and selectionListener colors the icon black when the item is
 * selected and white when it is not.
 */
package cloud.brisarex.more.faq;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppResources;
import app.common.settings.BasicColors;
import app.common.settings.ThemePalette;

import cloud.base.widget.baserecyclerview.BaseRecyclerAdapter;
import cloud.base.widget.baserecyclerview.BaseRecyclerViewHolder;
import cloud.brisarex.more.faq.model.FaqItem;
import cloud.brisarex.more.faq.model.select.helper.Selectable;
import cloud.brisarex.more.faq.model.select.helper.SelectionListener;
import cloud.brisarex.more.faq.model.select.helper.SelectionTracker;

public class FaqAdapter extends BaseRecyclerAdapter<FaqItem> {
    private int colorIndex;

    public void setColorIndex(int index) {
        colorIndex = index;
    }

    /**
     * Public because FAQActivity uses it directly to toggle the first item.
     */
    public SelectionTracker<FaqViewHolder> selectionTracker = new SelectionTracker<>();

    public FaqAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflater, context and dataList are inherited from BaseRecyclerAdapter.
        View v = inflater.inflate(AppResources.layout.faq_list_item, parent, false);
        if (v == null) {
            return null;
        }
        // The parent goes into the item view's tag and is also passed to the holder.
        v.setTag(parent);
        return new FaqViewHolder(v, parent);
    }

    /**
     * Only recolors the check icon; holders of any other type are ignored.
     */
    public SelectionListener selectionListener = new SelectionListener() {
        @Override
        public void onSelectionChanged(RecyclerView.ViewHolder viewHolder, boolean isSelected) {
            if( !(viewHolder instanceof FaqViewHolder) ){
                return;
            }
            if (isSelected) {
                ((FaqViewHolder) viewHolder).checkIcon.setColorFilter(context.getResources().getColor(BasicColors.getBlackColor()));
            } else {
                ((FaqViewHolder) viewHolder).checkIcon.setColorFilter(context.getResources().getColor(BasicColors.getWhiteColor()));
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // getItem returning null also fails this check, so such positions are left unbound.
        if(holder instanceof FaqViewHolder && getItem(position) instanceof FaqItem){
            int textColorPrimary = context.getResources().getColor(ThemePalette.getTextPrimaryColor());
            final FaqViewHolder viewHolder = (FaqViewHolder) holder;
            // Reset on every bind because recycled holders may still show another item's black
            // icon.
            viewHolder.checkIcon.setColorFilter(context.getResources().getColor(BasicColors.getWhiteColor()));
            viewHolder.questionView.setText(dataList.get(position).getQuestion());
            viewHolder.questionView.setTextColor(textColorPrimary);
            viewHolder.answerView.setText(dataList.get(position).getAnswer());
            viewHolder.answerView.setTextColor(textColorPrimary);
            // Registers the holder for this position before the click handler can toggle it.
            selectionTracker.bind(viewHolder, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tracker exceptions are printed and swallowed, so a tap cannot crash the
                        // list.
                        selectionTracker.toggle(viewHolder, selectionListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public class FaqViewHolder extends BaseRecyclerViewHolder implements Selectable{
        ImageView checkIcon;
        TextView questionView;
        TextView answerView;
        public ViewGroup parentGroup;

        public FaqViewHolder(View itemView, ViewGroup parent) {
            super(itemView,parent);
            parentGroup = parent;
            checkIcon = itemView.findViewById(AppResources.id.img_faq);
            questionView = itemView.findViewById(AppResources.id.tv_faq_question);
            answerView = itemView.findViewById(AppResources.id.tv_faq_answer);
        }

        /**
         * The answer view is what this holder exposes to the tracker through Selectable.
         */
        @Override
        public View getExpandView() {
            return answerView;
        }
    }
}
