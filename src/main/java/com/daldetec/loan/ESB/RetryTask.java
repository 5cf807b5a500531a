/*
 * Runs after a successful token refresh: it counts one more refresh-driven resend and repeats the
 * failed request with the arguments ErrorResponseListener kept.
 */
package com.daldetec.loan.ESB;

class RetryTask implements Runnable {
    final ErrorResponseListener parent;

    RetryTask(ErrorResponseListener errorListener) {
        parent = errorListener;
    }

    @Override
    public void run() {
        parent.owner.consecutiveFailures.incrementAndGet();
        parent.owner.request(parent.context, parent.url, parent.params, parent.callback, parent.listener, parent.timeoutSeconds);
    }
}
