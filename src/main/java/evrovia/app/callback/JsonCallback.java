/*
 * Used as an anonymous subclass so that the type argument survives erasure and convertResponse can
 * read it from the generic superclass.
 */
package evrovia.app.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 把响应体用 Gson 解析成匿名子类声明的泛型类型；T 为 String 时直接返回原文。解析失败抛出，由 OkGo 转到 onError。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // This works only when this class's direct superclass is parameterized, as in new
        // JsonCallback<BannerModel>(){}. A subclass that drops the type argument fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        if (body == null) {
            throw new IllegalStateException("响应为空");
        }
        String json = body.string();
        if (type == String.class) {
            return (T) json;
        }
        T data = new Gson().fromJson(json, type);
        if (data == null) {
            throw new IllegalStateException("响应为空");
        }
        return data;
    }
}
