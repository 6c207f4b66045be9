// Stand-in for xUtils3 (not served): request callbacks.
package org.xutils.common;

public interface Callback {
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /**
     * Takes no message, unlike xUtils's CancelledException(String).
     */
    class CancelledException extends RuntimeException {
    }
}
