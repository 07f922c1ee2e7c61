/*
 * Static pass-throughs to ConvenientBanner.setPages, one for pages that are lists of
 * GoodsCategoryResp and one for Banner items; each returns the banner so calls can be chained.
 */
package com.lannofen.www.ui.banners;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lannofen.www.entity.resp.GoodsCategoryResp;

import java.util.List;

public class BannerUtil {


    public static ConvenientBanner setPages(ConvenientBanner convenientBanner, CBViewHolderCreator holderCreator, List<List<GoodsCategoryResp>> datas) {
        return convenientBanner.setPages(holderCreator, datas);

    }

    public static ConvenientBanner setBannerPages(ConvenientBanner convenientBanner, CBViewHolderCreator holderCreator, List<Banner> datas) {
        return convenientBanner.setPages(holderCreator, datas);

    }
}
