/*
 * Holds a reply with an id and two text fields.
 */
package com.car.client.domain.response.v2;

import com.car.client.domain.response.BaseResult;

import java.io.Serializable;

/**
 * 下载语音内容
 * 
 */
public class DownOrderVoiceResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public static final String TAG = DownOrderVoiceResult.class.getSimpleName();

    public DownOrderVoiceData data;

    public static class DownOrderVoiceData implements Serializable {
        private static final long serialVersionUID = 1L;

        public int id;

        /**
         * These start as empty strings, so a reply without these keys leaves "" here instead of
         * null.
         */
        public String content = "";

        public String ext = "";
    }
}
