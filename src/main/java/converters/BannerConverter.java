/*
 * Copies an ad entry's page id and link into a new ViewPagerBanner; the entry's other fields are
 * not carried over.
 */
package converters;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

public class BannerConverter {

    public static ViewPagerBanner toViewPagerBanner(ADMData.ListBean bean) {
        ViewPagerBanner banner = new ViewPagerBanner();
        banner.pageId = bean.getPageId();
        banner.link = bean.getLink();
        return banner;
    }
}
