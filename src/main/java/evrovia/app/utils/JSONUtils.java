/*
 * Creates a fresh Gson per call and maps the text onto the given class.
 */
package evrovia.app.utils;

import com.google.gson.Gson;

/**
 * Gson 解析；格式错误时抛出非受检的 JsonSyntaxException。
 */
public class JSONUtils {

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
