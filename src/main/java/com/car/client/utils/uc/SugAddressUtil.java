/*
 * Keeps two separate newest-first address histories, each stored as one JSON array string under
 * its own preference key. The get methods parse the stored string back into Address objects. The
 * add methods read that list, move or insert the new address at the front, trim it, and write the
 * whole list back.
 */
package com.car.client.utils.uc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.car.client.domain.response.Address;
import com.car.client.utils.DataUtils;
import com.car.client.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

public abstract class SugAddressUtil {
    private static final String KEY_UP = "UpCarsugHistory";
    private static final String KEY_DOWN = "UpDownsugHistory";

    /**
     * 获取upcar地址建议历史记录
     */
    public static List<Address> getUpCarHistory() {
        String string = DataUtils.getPreferences(KEY_UP, "");
        // An empty or missing value yields a new, modifiable empty list, so addUpCarHistory can
        // add to it directly.
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<Address>(0);
        }
        return JSON.parseArray(string, Address.class);
    }
    /**
     * 获取updowncar地址建议历史记录
     */
    public static List<Address> getDownCarHistory() {
        String string = DataUtils.getPreferences(KEY_DOWN, "");
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<Address>(0);
        }
        return JSON.parseArray(string, Address.class);
    }
    /**
     * 增加upcar地址建议历史记录
     */
    public static void addUpCarHistory(Address address) {
        List<Address> list = getUpCarHistory();
        if (!QArrays.isEmpty(list)) {
            // The remove drops an element that Address's equals considers the same as the new one,
            // so an address already in the history moves to the front instead of appearing twice.
            list.remove(address); // 防止重复的地址建议
        }
        // Capped at five: with [A,B,C,D,E] stored, adding F drops E and gives [F,A,B,C,D]; adding
        // C instead removes the old C first, leaving four, so nothing else is dropped.
        if (list.size() >= 5) {
            list.remove(list.size() - 1);
        }
        list.add(0, address);
        String string = JSON.toJSONString(list);
        DataUtils.putPreferences(KEY_UP, string);
    }
    /**
     * 增加updowncar地址建议历史记录
     */
    public static void addDownCarHistory(Address address) {
        List<Address> list = getDownCarHistory();
        if (!QArrays.isEmpty(list)) {
            list.remove(address); // 防止重复的地址建议
        }
        // Same five-entry cap and move-to-front order as the up-car history.
        if (list.size() >= 5) {
            list.remove(list.size() - 1);
        }
        list.add(0, address);
        String string = JSON.toJSONString(list);
        DataUtils.putPreferences(KEY_DOWN, string);
    }

}
