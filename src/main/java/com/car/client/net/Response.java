/*
 * Turns raw reply bytes into the BaseResult subclass that the request's ServiceMap entry names.
 * When the task type is NET_TASKTYPE_CONTROL, the bytes become a String and are decoded with
 * param.decryptKey if one is set. Fastjson then parses that text into key.getClazz(). Null input
 * returns null, and any exception is logged and also yields null.
 */
package com.car.client.net;

import com.alibaba.fastjson.JSON;
import com.car.client.domain.response.BaseResult;
import com.car.client.utils.QLog;
import com.car.client.utils.SecureUtil;

public final class Response {
    private Response() {
    }

    public static BaseResult dealWithResponse(byte[] datas, NetworkParam param) {
        if (datas == null) {
            return null;
        }
        BaseResult bsResult = null;
        String result = null;
        try {
            ServiceMap key = param.key;

            // task type 0 answers with text, decrypted when a key is set
            switch (key.getCode()) {
                case ServiceMap.NET_TASKTYPE_CONTROL:
                    // Uses the platform default charset.
                    result = new String(datas);
                    if (param.decryptKey != null) {
                        result = SecureUtil.decode(result, param.decryptKey);
                    }
                    break;
                // Any other task type leaves result null before parsing.
                default:
                    break;
            }

            QLog.v("response", "API=" + key.name());

            bsResult = JSON.parseObject(result, key.getClazz());
        } catch (Exception e) {
            QLog.e("", e.getMessage(), e);
        }
        return bsResult;
    }
}
