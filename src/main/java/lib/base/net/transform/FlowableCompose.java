package lib.base.net.transform;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Flowable twin of ObservableCompose: upstream on the IO scheduler, delivery on the main
 * thread.
 */
public final class FlowableCompose {
    @SuppressWarnings("rawtypes")
    public static final FlowableTransformer transformer = upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
}
