// Stand-in for Google Play Core's task (app review): done when made; addOnCompleteListener hands
// the finished task to the listener at once.
package com.google.android.play.core.tasks;

public class Task<ResultT> {
    private final boolean successful;
    private final ResultT result;

    public Task(boolean successful, ResultT result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public ResultT getResult() {
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }
}
