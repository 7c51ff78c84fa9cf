package com.garrivio.app.views.scanner;

/**
 * Enum describing how an intent was received by XIZScanner.
 *
 */
public enum IntentSource {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  /**
   * Value for an intent that arrived by none of the sources above.
   */
  NONE
}
