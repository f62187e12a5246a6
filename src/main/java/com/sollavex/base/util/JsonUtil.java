package com.sollavex.base.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /**
     * Maps a JSON text to the model class; an empty text gives null.
     */
    public static <T> T jsonToModel(String json, Class<T> clazz) {
        if (TextUtil.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }
}
