// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), written from the app's callers.
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

/**
 * The result of a start or an invocation. done handlers added after completion run at once;
 * exceptions they throw are caught.
 */
public class SignalRFuture<V> {
    private final CountDownLatch mLatch = new CountDownLatch(1);
    private final List<Consumer<V>> mDoneHandlers = new ArrayList<>();
    private V mResult;
    private Throwable mError;

    public V get() throws InterruptedException, ExecutionException {
        mLatch.await();
        if (mError != null) {
            throw new ExecutionException(mError);
        }
        return mResult;
    }

    public SignalRFuture<V> done(Consumer<V> handler) {
        synchronized (this) {
            if (mLatch.getCount() > 0) {
                mDoneHandlers.add(handler);
                return this;
            }
        }
        if (mError == null) {
            call(handler, mResult);
        }
        return this;
    }

    public void setResult(V result) {
        List<Consumer<V>> handlers;
        synchronized (this) {
            if (mLatch.getCount() == 0) {
                return;
            }
            mResult = result;
            handlers = new ArrayList<>(mDoneHandlers);
            mLatch.countDown();
        }
        for (Consumer<V> handler : handlers) {
            call(handler, result);
        }
    }

    /**
     * Failing only makes get throw; no error callback runs, unlike the SignalR client's
     * SignalRFuture, which also calls handlers added with onError.
     */
    public synchronized void triggerError(Throwable error) {
        if (mLatch.getCount() == 0) {
            return;
        }
        mError = error;
        mLatch.countDown();
    }

    private void call(Consumer<V> handler, V result) {
        try {
            handler.accept(result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
