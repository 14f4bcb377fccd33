/*
 * Subclass of the androidx FileProvider that adds no behavior of its own.
 */
package com.tencent.tmgp.ddtank;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
