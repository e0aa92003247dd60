/*
 * Builds a dialog showing one tappable row per ad in the given list, labelled with the ad's title,
 * followed by a row that only closes it. Tapping an ad row dismisses the dialog, converts the ad
 * to a banner with BannerConverter and hands it to the shared JumpHandler, so ads go through the
 * same jump path as banners.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpHandler;
import com.tfking_junioraccountant.R;

import java.util.List;

import converters.BannerConverter;

/**
 * 页面广告弹窗：逐条显示广告，点击广告跳转并关闭
 */
public class AdDialog extends Dialog {

    public AdDialog(Context context, List<ADMData.ListBean> list) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // An empty list leaves only the close row.
        for (ADMData.ListBean ad : list) {
            TextView adView = new TextView(context);
            adView.setText(ad.getTitle());
            adView.setTextColor(Color.WHITE);
            adView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
            adView.setGravity(Gravity.CENTER);
            adView.setPadding(40, 60, 40, 60);
            // Each listener captures its own ad, so every row jumps to the ad it shows.
            adView.setOnClickListener(v -> {
                dismiss();
                JumpHandler.getInstance().jump(getContext(), new JumpParam(BannerConverter.toViewPagerBanner(ad)));
            });
            layout.addView(adView);
        }
        TextView closeView = new TextView(context);
        closeView.setText(R.string.close);
        closeView.setGravity(Gravity.CENTER);
        closeView.setPadding(40, 30, 40, 30);
        closeView.setOnClickListener(v -> dismiss());
        layout.addView(closeView);
        setContentView(layout);
    }
}
