/*
 * Gathers shared constants in an interface: five strings holding fully qualified class names,
 * followed by named integer constants for limits, counts, flags and codes.
 */
package com.zenvinor.legacy.io.coursestats;

/**
 * <p/>
 * Contains useful constants for the coursestats package.
 */
public interface Constants
{
    /**
     * Each class name is a plain string, so the compiler does not check that the named class
     * exists.
     */
    public final static String E3_TRANSPORT_CLASS_NAME = "com.zenvinor.legacy.io.e3coursestats.E3ResultsManager";
    public final static String LEGACY_TRANSPORT_CLASS_NAME = "com.zenvinor.legacy.io.coursestats.ResultsMgr";
    public final static String COOKIE_TRANSPORT_CLASS_NAME = "com.zenvinor.legacy.io.coursestats.TransportCookie";
    public final static String SCORM_TRANSPORT_CLASS_NAME = "com.zenvinor.legacy.io.coursestats.scorm.TransportSCORM";
    public final static String HTTP_TRANSPORT_CLASS_NAME = "com.zenvinor.legacy.io.coursestats.TransportHTTP";


    public static final int MAX_LOOKUP_ATTEMPTS = 4;
    public static final int RETRY_LIMIT = 3;
    /**
     * Several names share a value, such as TWO_VALUE and TWO_FLAG or the four constants equal to
     * 8. Each is a separate constant, so changing one leaves the others as they are.
     */
    public static final int TWO_VALUE = 2;
    public static final int ONE_VALUE = 1;
    public static final int TWO_FLAG = 2;
    public static final int ONE_FLAG = 1;
    public static final int TEN_VALUE = 10;
    public static final int EIGHT_VALUE = 8;
    public static final int FOUR_VALUE = 4;
    public static final int FOUR_FLAG = 4;
    public static final int ZERO_VALUE = 0;
    public static final int EIGHT_FLAG = 8;
    public static final int EIGHT_LIMIT = 8;
    public static final int TWELVE_VALUE = 12;
    public static final int EIGHT_COUNT = 8;
    public static final int SIXTEEN_VALUE = 16;
    public static final int TWELVE_COUNT = 12;
    public static final int EIGHTEEN_VALUE = 18;
    public static final int CODE_666 = 666;
    public static final int CODE_555 = 555;
}

/* end Constants.java */
