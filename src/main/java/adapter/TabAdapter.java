/*
 * Binds MainBarList items into bottom-tab views and sends taps to a TabClickListener. The selected
 * tab is the one whose text type equals selectedType. setSelectedType and setRedDot both rebind
 * every row, so the highlight and the red dot follow the new state. A tap on an unselected tab
 * calls onTabClick with its position, and a tap on the selected tab calls onScrollToTop. Taps do
 * nothing until a listener is set.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.bean.MainBarList;
import com.tfking_junioraccountant.R;

import java.util.List;

/**
 * 底部导航栏：选中项高亮，再次点击选中项回到顶部，“我的”上显示小红点
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {
    private int selectedType;
    private final Context context;
    private final List<MainBarList> tabs;
    private boolean redDot = false;
    private TabClickListener listener;

    public TabAdapter(int selectedType, Context context, List<MainBarList> tabs, int templateId, boolean changeVisible, boolean courseChanged) {
        this.selectedType = selectedType;
        this.context = context;
        this.tabs = tabs;
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.item_main_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        MainBarList tab = tabs.get(position);
        // Compared as text: selectedType 6 and a tab built with type 6 (stored as "6") give
        // selected true, while selectedType 6 against type "60" gives false.
        boolean selected = String.valueOf(selectedType).equals(tab.getType());
        holder.itemView.setSelected(selected);
        // An icon id of 0 hides the image entirely instead of leaving an empty slot.
        holder.icon.setVisibility(tab.getIcon() != 0 ? View.VISIBLE : View.GONE);
        if (tab.getIcon() != 0) {
            holder.icon.setImageResource(tab.getIcon());
        }
        holder.title.setText(tab.getTitle());
        // Shown only after setRedDot(true), and only on the tab whose type is "6"; every other tab
        // hides it.
        holder.redDot.setVisibility(redDot && "6".equals(tab.getType()) ? View.VISIBLE : View.GONE);
        // The selected value is captured when the row is bound. It stays correct because
        // setSelectedType rebinds every row, so any change of selection replaces this listener.
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (selected) {
                listener.onScrollToTop(v);
            } else {
                // The adapter position is read at tap time, not bind time, so it follows later
                // list changes.
                listener.onTabClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View redDot;

        TabHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tab_icon);
            title = itemView.findViewById(R.id.tab_title);
            redDot = itemView.findViewById(R.id.tab_red_dot);
        }
    }

    public interface TabClickListener {
        void onTabClick(View v, int position);

        void onScrollToTop(View v);
    }
}
