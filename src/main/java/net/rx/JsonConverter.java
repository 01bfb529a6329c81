package net.rx;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import okhttp3.Response;

/**
 * Reads the response body as JSON into the given class through HttpApi.fromJson; String.class gets the body text.
 */
public class JsonConverter<T> implements Converter<T> {
    public final Class<T> clz;

    public JsonConverter(Class<T> clz) { this.clz = clz; }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // String.class asks for the reply text itself (the rating call logs it), not a JSON string value
        if (clz == String.class) return clz.cast(response.body().string());
        try (JsonReader reader = new JsonReader(response.body().charStream())) {
            return HttpApi.fromJson(reader, clz);
        }
    }
}
