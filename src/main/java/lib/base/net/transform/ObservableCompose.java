package lib.base.net.transform;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscribes upstream on the IO scheduler and delivers on the main thread. Raw so it fits any
 * element type.
 */
public final class ObservableCompose {
    @SuppressWarnings("rawtypes")
    public static final ObservableTransformer transformer = upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
}
