package com.zenvinor.legacy.uae;

/** Exception specific to input reading problems detected in the UAE.
 */

class UaeParseException extends UaeException {

   /**
    * The detail is stored by UaeException and read back through getDetail.
    */
   UaeParseException(String detail) {
      super(detail);
   }
   
}
