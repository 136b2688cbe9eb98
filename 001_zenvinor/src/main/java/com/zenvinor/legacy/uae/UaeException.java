package com.zenvinor.legacy.uae;

/** Root exception class of the UAE.
 */

class UaeException extends  Exception {

  /**
   * Holds the exception descriptive information
   */
  String detail;

  /**
   * Returns the exception descriptive information
   */
  String  getDetail() { return detail; }

  /**
   * Declares an uae exception and sets its detail
   */
  UaeException(String  detail) { this.detail = detail; }
}
