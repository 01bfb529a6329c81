/*
 * Builds OkGo GET and POST requests whose responses are converted by a JsonConverter made from the
 * requested class and exposed as RxJava Observables, each passed through the shared
 * ObservableCompose transformer. It also builds counted timer Flowables that drop unrequested
 * ticks and go through FlowableCompose's transformer. A single Gson instance in GsonHolder backs
 * fromJson.
 */
package net.rx;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import lib.base.config.HttpConfig;
import lib.base.net.transform.FlowableCompose;
import lib.base.net.transform.ObservableCompose;

public class HttpApi {
    public static HttpConfig httpConfig;

    /**
     * As a nested holder, Gson is created when GsonHolder is first used, not when HttpApi loads.
     */
    public static class GsonHolder{public static Gson gson = new Gson();}

    public static <T> Observable<T> getObservable(String url, HttpParams params, Class<T> cls) { return new GetRequest<T>(url).params(params).headers(null).converter(new JsonConverter<>(cls)).adapt(new ObservableBody<>()).compose(ObservableCompose.transformer); }
    public static <T> Observable<T> postObservable(String url, HttpParams params, Class<T> clz) {
        return new PostRequest<T>(url).headers(null).headers("Content-Type", "application/json").params(params).converter(new JsonConverter<>(clz)).adapt(new ObservableBody<>()).compose(ObservableCompose.transformer);
    }
    /**
     * The result is cast to whatever T the caller expects, so a mismatch with type surfaces only
     * where the value is used.
     */
    public static <T> T fromJson(JsonReader json, Type type) throws JsonIOException, JsonSyntaxException { return GsonHolder.gson.fromJson(json, type); }
    public static <T> Observable<T> postJsonObservable(String url, String json, Class<T> clz) {
        return new PostRequest<T>(url).headers(null).headers("Content-Type", "application/json").upJson(json).converter(new JsonConverter<>(clz)).adapt(new ObservableBody<>()).compose(ObservableCompose.transformer);
    }
    /**
     * Example: intervalSeconds(5, 3) emits 0, 1 and 2 at 0, 5 and 10 seconds, then completes.
     */
    public static Flowable<Long> intervalSeconds(final int interval, final int times) { return intervalFlowable(0, interval, times, TimeUnit.SECONDS); }
    /**
     * Example: pollEvery(500) waits 500 ms, emits a single 0, then completes.
     */
    public static Flowable<Long> pollEvery(int intervalMillis) {return intervalFlowable(intervalMillis, intervalMillis, 1, TimeUnit.MILLISECONDS);}
    public static Flowable<Long> intervalFlowable(final int pre, final int interval, final int repeatTimes, TimeUnit intervalUnit) {
        // onBackpressureDrop discards ticks a slow subscriber has not requested. take caps the
        // count at repeatTimes, so 0 completes with no ticks and a negative count throws
        // IllegalArgumentException.
        return Flowable.interval(pre, interval, intervalUnit).onBackpressureDrop().take(repeatTimes).compose(FlowableCompose.transformer);
    }
}
