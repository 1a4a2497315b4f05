// Stand-in for the Facebook SDK's Sharer (a sharing service, not rebuilt): the result of a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
