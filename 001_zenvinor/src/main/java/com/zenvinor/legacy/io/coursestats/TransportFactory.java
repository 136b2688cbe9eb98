package com.zenvinor.legacy.io.coursestats;

import com.zenvinor.shared.util.DynamicClassHelper;

import java.net.URL;

/**
 * Transport factory class
 */
public class TransportFactory implements Constants {

    /**
     * Transport factory
     *
     * @param    url                      the URL the transport is loaded from
     * @param    transportType            an int code representing the type of Transport object requested
     */
    static public StatsSource createTransport(URL url, int transportType) {
        String className = null;
        StatsSource transportObj = null;
        String classDesc = "TransportFactory.createInstance()";

        // Transport classes are dynamically bound, so we lookup the classname from the
        // transportType, and use reflection
        className = getTransportClassName(transportType);

        // Returns null for an unknown type or when instantiation fails. Otherwise the transport
        // has already loaded from url.
        if (className != null) {
            // dynamically load the Transport sub class
            transportObj = (StatsSource) DynamicClassHelper.createInstance(className, classDesc);
            
            // load it up
            if (transportObj != null) transportObj.loadFromUrl(url);
        }

        return transportObj;
    }

    /**
     * Classes are named as strings and loaded by reflection, so renaming or moving one breaks only
     * at run time. Codes other than 1 to 3 return null.
     */
    static public String getTransportClassName(int transportType) {

        String className = null;

        switch (transportType) {
            case 1:
                className = "com.zenvinor.legacy.io.coursestats.TransportHTTP";
                break;

            case 2:
                className = "com.zenvinor.legacy.io.coursestats.scorm.TransportSCORM";
                break;

            case 3:
                className = "com.zenvinor.legacy.io.coursestats.TransportCookie";
                break;

            default:
                System.out.println(
                    "TranportFactory.getTransportClassNm(): Error, "
                        + "could not determine transport class name");
                break;
        }

        return className;
    }

}
