// Stand-in for Google Play Core's task listener (app review): hears the finished task.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
