// Stand-in for the Facebook SDK (share): a share's result.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
