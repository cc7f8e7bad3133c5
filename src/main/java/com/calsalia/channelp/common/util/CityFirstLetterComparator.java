/*
 * Sorts cities by their spelling string in ascending String.compareTo order.
 */
package com.calsalia.channelp.common.util;

import com.calsalia.channelp.common.network.http.response.AllCityListResp;

import java.util.Comparator;

public class CityFirstLetterComparator implements Comparator<AllCityListResp.DataBean> {

    @Override
    public int compare(AllCityListResp.DataBean o1, AllCityListResp.DataBean o2) {
        // Case-sensitive: "Beijing" sorts before "beijing"; a null spelling on o1 throws.
        return o1.getCitySpell().compareTo(o2.getCitySpell());
    }
}
