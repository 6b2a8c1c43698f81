package com.vivo.ad.provider;

import androidx.core.content.FileProvider;

/**
 * The SDK's file provider: hands a downloaded app's file to the package installer as a content uri.
 */
public class VIVOFileProvider extends FileProvider {
}
