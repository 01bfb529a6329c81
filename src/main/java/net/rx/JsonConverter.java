package net.rx;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import okhttp3.Response;

/**
 * Reads the response body as JSON into the given class through HttpApi.fromJson.
 */
public class JsonConverter<T> implements Converter<T> {
    public final Class<T> clz;

    public JsonConverter(Class<T> clz) { this.clz = clz; }

    @Override
    public T convertResponse(Response response) throws Throwable {
        try (JsonReader reader = new JsonReader(response.body().charStream())) {
            return HttpApi.fromJson(reader, clz);
        }
    }
}
