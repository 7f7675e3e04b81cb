/*
 * An empty subclass of the support library's FileProvider; all of its behavior is inherited.
 */
package com.bradano.easyphotobusiness.provider;

import android.support.v4.content.FileProvider;

public class BuglyFilrProvider extends FileProvider {
}
