// Stand-in for the Facebook SDK (share): what a share dialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
