/*
 * Renders a list of filter rows, each a title plus a horizontal strip of option chips built from
 * one Conditions entry, and writes taps straight back into that entry. getView highlights either
 * the title or the chip whose text equals the entry's defaultTextSelect. Every accepted tap
 * updates the entry, calls notifyDataSetChanged to redraw from the same list, then fires the
 * OnClickLister callback so the host can reload. Rows whose filterType is "other" take chips from
 * otherItems, store the chip's type and flip descOrder; other rows take chips from valuesItems and
 * store the chip's value as text.
 */
package com.mobile.ftfx_xatrjych.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.ftfx_xatrjych.data.bean.Conditions;
import com.mobile.ftfx_xatrjych.data.bean.OtherItemsData;
import com.mobile.ftfx_xatrjych.data.bean.ValuesItemsData;
import com.wy.ftfx_xatrjych.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference from the constructor, so the click handlers below change the caller's own
     * Conditions objects and the caller sees the current selections through its list.
     */
    public ArrayList<Conditions> listAll;

    public FilterAdapter(Context context, ArrayList<Conditions> listAll) {
        this.context = context;
        this.listAll = listAll;
    }

    @Override
    public int getCount() {
        return listAll.size();
    }

    @Override
    public Object getItem(int i) {
        return listAll.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the position rather than the entry
        // if the list is reordered.
        return i;
    }

    /**
     * Builds or recycles a row, restyles its title, then rebuilds the chip strip from scratch,
     * because a recycled row still holds the chips of the entry it showed before.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HoldView holder;
        // First use of this row view: inflate it and cache its two children in a HoldView tag so
        // later recycles skip findViewById.
        if(view==null){
            holder = new HoldView();
            view = LayoutInflater.from(context).inflate(R.layout.item_filterview, null);
            holder.tv_title = view.findViewById(com.wy.kwfp_ffafndhh.R.id.tv_title);
            holder.linear_horizontal = view.findViewById(com.wy.kwfp_ffafndhh.R.id.linear_horizontal);
            view.setTag(holder);
        }else{
            holder = (HoldView)view.getTag();
        }
        // Captured by every listener below; they change this object rather than the row view,
        // which is why each of them ends with notifyDataSetChanged.
        Conditions conditions = listAll.get(position);
        // Title styling: highlighted when nothing is chosen, when the title text itself is the
        // selection, or when the selection is one of the sort markers "desc,desc" or "asc,desc";
        // any other selection means a chip is active, so the title gets no background and
        // color_red1 text.
        if(!TextUtils.isEmpty(conditions.getDefaultTextSelect())){
            if(conditions.getDefaultText().equals(conditions.getDefaultTextSelect())){
                holder.tv_title.setBackgroundResource(R.drawable.stroke_filterselect);
                holder.tv_title.setTextColor(context.getResources().getColor(com.mobile.base.R.color.white));
            }else if(conditions.getDefaultTextSelect().equals("desc,desc")||
                    conditions.getDefaultTextSelect().equals("asc,desc")){
                holder.tv_title.setBackgroundResource(R.drawable.stroke_filterselect);
                holder.tv_title.setTextColor(context.getResources().getColor(com.mobile.base.R.color.white));
            }else{
                holder.tv_title.setBackground(null);
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_red1));
            }
        }else{
            holder.tv_title.setBackgroundResource(R.drawable.stroke_filterselect);
            holder.tv_title.setTextColor(context.getResources().getColor(com.mobile.base.R.color.white));
        }
        // A title tap puts the row back into its title state and only redraws and notifies the
        // host if the selection actually changed.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On "other" rows the title does not clear the selection; it sets the "asc,desc"
                // marker, which the styling above draws as a highlighted title. Example: selection
                // "Latest", title tapped, selection becomes "asc,desc", title highlighted and the
                // "Latest" chip drawn plain.
                if(conditions.getFilterType().equals("other")){
                    // Already on the marker, so there is nothing to redraw or reload.
                    if(conditions.getDefaultTextSelect().equals("asc,desc")){
                        return;
                    }else{
                        if(conditions.getDefaultTextSelect().equals("asc,desc")){
                            conditions.setDefaultTextSelect("asc,desc");
                        }else{
                            conditions.setDefaultTextSelect("asc,desc");
                        }
                        notifyDataSetChanged();
                        clickLister.getData();
                    }
                }else{
                    // Other rows reset to an empty selection, the state in which the title is
                    // highlighted; a second title tap returns here without reloading.
                    if(conditions.getDefaultTextSelect().equals("")){
                        return;
                    }
                    conditions.setDefaultTextSelect("");
                    notifyDataSetChanged();
                    clickLister.getData();
                }
            }
        });
        holder.tv_title.setText(conditions.getDefaultText());
        holder.linear_horizontal.removeAllViews();//避免重复添加布局
        //添加布局
        if(!TextUtils.isEmpty(conditions.getDefaultTextSelect()) ) {
            // 有选择默认值,直接显示
            if(conditions.getFilterType().equals("other")){
                // A selection exists on an "other" row: one chip per otherItems entry, highlighted
                // when its text equals the selection.
                for (int i = 0; i < conditions.getOtherItems().size(); i++) {
                    // Blank texts get no chip; itemIndex below keeps the original index i, so a
                    // skipped entry does not shift which item a later chip reads.
                    if(TextUtils.isEmpty(conditions.getOtherItems().get(i).getText()))continue;
                    View view_child = LayoutInflater.from(context).inflate(R.layout.item_filterselect, null);
                    TextView tv_select = view_child.findViewById(R.id.tv_select);
                    tv_select.setText(conditions.getOtherItems().get(i).getText());
                    holder.linear_horizontal.addView(view_child);
                    if(conditions.getOtherItems().get(i).getText().equals(conditions.getDefaultTextSelect())){
                        tv_select.setBackgroundResource(R.drawable.stroke_filterselect);
                        tv_select.setTextColor(context.getResources().getColor(com.mobile.base.R.color.white));
                    }else{
                        tv_select.setBackground(null);
                        tv_select.setTextColor(context.getResources().getColor(R.color.color_red1));
                    }
                    final int itemIndex = i;
                    tv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // descOrder flips on every tap, including a tap on the chip already
                            // selected, so tapping the same chip twice toggles the order and
                            // reloads each time.
                            conditions.setDescOrder(!conditions.getDescOrder());
                            conditions.setDefaultTextSelect(conditions.getOtherItems().get(itemIndex).getText());
                            // The stored type comes from the other item itself, whereas value rows
                            // store their numeric value as text.
                            conditions.setType(conditions.getOtherItems().get(itemIndex).getType());
                            notifyDataSetChanged();
                            clickLister.getData();
                        }
                    });
                }
            }else{
                // A selection exists on any other row: chips come from valuesItems with the same
                // highlight rule.
                for (int i = 0; i < conditions.getValuesItems().size(); i++) {
                    if(TextUtils.isEmpty(conditions.getValuesItems().get(i).getText()))continue;
                    View view_child = LayoutInflater.from(context).inflate(R.layout.item_filterselect, null);
                    TextView tv_select = view_child.findViewById(R.id.tv_select);
                    tv_select.setText(conditions.getValuesItems().get(i).getText());
                    holder.linear_horizontal.addView(view_child);
                    if(conditions.getValuesItems().get(i).getText().equals(conditions.getDefaultTextSelect())){
                        tv_select.setBackgroundResource(R.drawable.stroke_filterselect);
                        tv_select.setTextColor(context.getResources().getColor(com.mobile.base.R.color.white));
                    }else{
                        tv_select.setBackground(null);
                        tv_select.setTextColor(context.getResources().getColor(R.color.color_red1));
                    }
                    final int itemIndex = i;
                    tv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the chip that is already selected is ignored, so value rows
                            // never reload on a repeat tap.
                            if(conditions.getDefaultTextSelect().equals(conditions.getValuesItems().get(itemIndex).getText())){
                                return;
                            }
                            conditions.setDefaultTextSelect(conditions.getValuesItems().get(itemIndex).getText());
                            // The value is stored as its string form, e.g. a value of 3 is stored
                            // as type "3".
                            conditions.setType(String.valueOf(conditions.getValuesItems().get(itemIndex).getValue()));
                            notifyDataSetChanged();
                            clickLister.getData();
                        }
                    });
                }
            }
        }else{
            // No selection yet: an "other" row uses otherItems only when that list is non-null and
            // non-empty; otherwise it falls through to valuesItems.
            if(conditions.getFilterType().equals("other") && conditions.getOtherItems()!=null && conditions.getOtherItems().size()>0){
                for (int i = 0; i < conditions.getOtherItems().size(); i++) {
                    if(TextUtils.isEmpty(conditions.getOtherItems().get(i).getText()))continue;
                    View view_child = LayoutInflater.from(context).inflate(R.layout.item_filterselect, null);
                    TextView tv_select = view_child.findViewById(R.id.tv_select);
                    tv_select.setText(conditions.getOtherItems().get(i).getText());
                    holder.linear_horizontal.addView(view_child);
                    // The selection is empty here and blank texts were skipped, so this comparison
                    // never matches and every chip is drawn plain.
                    if(conditions.getOtherItems().get(i).getText().equals(conditions.getDefaultTextSelect())){
                        tv_select.setBackgroundResource(R.drawable.stroke_filterselect);
                        tv_select.setTextColor(context.getResources().getColor(com.mobile.base.R.color.white));
                    }else{
                        tv_select.setBackground(null);
                        tv_select.setTextColor(context.getResources().getColor(R.color.color_red1));
                    }
                    final int itemIndex = i;
                    tv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            conditions.setDescOrder(!conditions.getDescOrder());
                            conditions.setDefaultTextSelect(conditions.getOtherItems().get(itemIndex).getText());
                            conditions.setType(conditions.getOtherItems().get(itemIndex).getType());
                            notifyDataSetChanged();
                            clickLister.getData();
                        }
                    });
                }
            }else{
                // 没有默认选择值,将所有条件的值加入布局
                for (int i = 0; i < conditions.getValuesItems().size(); i++) {
                    if(TextUtils.isEmpty(conditions.getValuesItems().get(i).getText()))continue;
                    View view_child = LayoutInflater.from(context).inflate(R.layout.item_filterselect, null);
                    TextView tv_select = view_child.findViewById(R.id.tv_select);
                    tv_select.setText(conditions.getValuesItems().get(i).getText());
                    // These chips are freshly inflated and get no explicit styling, so they keep
                    // the look defined in item_filterselect.
                    holder.linear_horizontal.addView(view_child);
                    final int itemIndex = i;
                    tv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(conditions.getDefaultTextSelect().equals(conditions.getValuesItems().get(itemIndex).getText())){
                                return;
                            }
                            conditions.setType(String.valueOf(conditions.getValuesItems().get(itemIndex).getValue()));
                            conditions.setDefaultTextSelect(conditions.getValuesItems().get(itemIndex).getText());
                            notifyDataSetChanged();
                            clickLister.getData();
                        }
                    });
                }
            }
        }
        return view;
    }

    /**
     * Called after every accepted tap, once the list has been redrawn; each handler calls it
     * directly, so it must be set through setOnClickLister before the user can tap a row.
     */
    public OnClickLister clickLister;

    public void setOnClickLister(OnClickLister onClickLister){
        this.clickLister = onClickLister;
    }

    public interface OnClickLister{
        void getData();
    }

    /**
     * Per-row view cache stored as the row view's tag.
     */
    class HoldView{
        TextView tv_title;
        LinearLayout linear_horizontal;
    }
}
