/*
 * Pages boot ads as full-size text views with colored backgrounds. With two or more ads, getCount
 * reports Integer.MAX_VALUE so the pager can keep swiping. instantiateItem folds any position back
 * into the list by modulo.
 */
package adapters;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.prisavan.bean.ADMData;

import java.util.ArrayList;
import java.util.List;

/**
 * 开机广告页：两条以上时页数不设上限，位置对广告数取模
 */
public class RootAdsPagerAdapter extends PagerAdapter {
    private static final int[] COLORS = {Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0x43, 0xA0, 0x47)};
    private List<ADMData.ListBean> data = new ArrayList<>();

    public void setData(List<ADMData.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With zero or one ad the real count is used. A single ad does not loop, and an empty list
        // shows no page, so instantiateItem never divides by zero.
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 4 ads, position 7 gives index 3, and the background is COLORS[0] because 3
        // % 3 is 0.
        int index = position % data.size();
        TextView adView = new TextView(container.getContext());
        adView.setText(data.get(index).getTitle());
        adView.setTextColor(Color.WHITE);
        adView.setTextSize(24);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(COLORS[index % COLORS.length]);
        container.addView(adView);
        return adView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
