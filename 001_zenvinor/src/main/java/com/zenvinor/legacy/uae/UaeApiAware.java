package com.zenvinor.legacy.uae;

/**
 * An interface intended to allow objects to declare intent to participate in the
 * UAE context.  This can be used by objects instantiated dynamically that need
 * to know (for example) which API interface to gain access to.
 * <p>
 * The entity creating the object needs to check for the declaration of interest
 * by detection of the <b>instanceof</b> operator against this interface.
 *
 */
public interface UaeApiAware {

   /**
    * The method in the client class is intended to accept the API pointer.
    *
    * @param  api The UAE API being passed to the client class
    */
   void setUAEAPI(UaePlayerApi api);

}
