/*
 * Holds the parsed reply to the categories request, which ServiceMap.GET_CATEGORIES names as its
 * result class: data wraps a list of Category entries. Each entry carries display fields and four
 * PriceInfo blocks, one per pricing field, and each block holds five Integer price figures.
 */
package com.car.client.domain.response.v2;

import com.car.client.domain.response.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 服务类型
 * 
 * 
 */
public class CategoryResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public static final String TAG = CategoryResult.class.getSimpleName();

    public CategoryData data;

    public static class CategoryData implements BaseData {
        private static final long serialVersionUID = 1L;
        /**
         * Fastjson fills public fields whose names match the JSON keys, so this spelling must
         * match the server's key; the field stays null when the key is absent.
         */
        public List<Category> categorys;

    }

    public static class Category implements Serializable {
        private static final long serialVersionUID = 1L;

        public Integer id;

        public String name;

        public String desc;

        public String imgUrl;

        public String imgUrl2;

        public PriceInfo oneday;

        public PriceInfo semidiurnal;

        public PriceInfo airport;

        public PriceInfo subscribe;

        public Integer num;

        public String luggageNum;

        public Integer ac;

    }

    public static class PriceInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public Integer startingPrice;

        public Integer distanceOfStartingPrice;

        public Integer priceByDistance;

        public Integer timeOfStartingPrice;

        public Integer priceByTime;
    }

}
