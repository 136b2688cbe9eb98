package com.zenvinor.legacy.util;

import com.zenvinor.courseid.CourseIdMapper;
import com.zenvinor.shared.util.Settings;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;

/** Handles course ID building and locator ID use. */
public class CourseIdUtil
{
    /** Inits the courseIdMapper from a file, unless it is already set.
     */
    public static void initFromFile(String fileName)
    {
        // Only the first call loads. Later calls do nothing until resetLocator clears the mapper,
        // whichever init method ran first.
        if (mapper != null)
        {
            return;
        }
        // The mapper is assigned before loading. A load that yields no mappings therefore still
        // blocks later init calls, while locatorReady stays false.
        mapper = new CourseIdMapper();
        mapper.loadFromFile(fileName);
        checkMapperLoaded();
    }

    /** Initializes the CourseIdMapper from a stream
     * @param Stream from which to initialize the mapper
     */
    public static void initFromStream(InputStream stream)
    {
        if (mapper != null)
        {
            return;
        }
        mapper = new CourseIdMapper();
        mapper.loadFromStream(stream);
        checkMapperLoaded();
    }

    /** Looks up the language of the course in the mapper.
     * @param course id
     * @return language code, or "en" if it cannot be determined
     */
    public static String getCourseLanguage(String courseId)
    {
        // Ids longer than eight characters lose their 16 character segment, so the mapper is asked
        // about the base id only.
        courseId = getBaseId(courseId);
        String country = "en";

        // Any failure gives "en", including the null mapper before any init has run.
        try
        {
            mapper.setCourseId(courseId);
            country = mapper.getLanguage();
        }
        catch(Exception ex)
        {
            System.out.println("Unable to determine course language, returning English");
        }
        return(country);
    }

    /** Build a course ID accepting an original ID and a Flag indicating
    * whether the original ID should indicate flagged or unflagged.
     * @param course id
     * @param originalFlagStatus unflagged = false, flagged = true
     * @return course id
    */
    public static String buildCourseId(String originalId,
                                       boolean originalFlagStatus)
    {

        // The last six characters are dropped and replaced by the rebuilt six hex digits.
        StringBuffer courseId = new StringBuffer(stripTypeSuffix(originalId));

        // mask flag bit
        int sectionRef = parseHexAfterSeparator(originalId) & 0x7FFFFF;

        // Example: a field of 80012A masks to 12A. Flagged, the id ends in 80012A; unflagged, it
        // ends in 00012A.
        if (originalFlagStatus)
        {
            // set flag bit to true
            sectionRef = sectionRef | HIGH_BIT_FLAG;
        }

        // Format the number to 6 hex characters
        if (sectionRef == 0)
        {
            courseId.append("000000");
        }
        else
        {
            String zeros = "";
            // After the mask and the optional flag the value never exceeds FFFFFF, so padding
            // always gives exactly six digits. For example, 12A fits in FFF and gets "000".
            if ((~0xF & sectionRef) == 0)
            {
                zeros = "00000";
            }
            else if ((~0xFF & sectionRef) == 0)
            {
                zeros = "0000";
            }
            else if ((~0xFFF & sectionRef) == 0)
            {
                zeros = "000";
            }
            else if ((~0xFFFF & sectionRef) == 0)
            {
                zeros = "00";
            }
            else if ((~0xFFFFF & sectionRef) == 0)
            {
                zeros = "0";
            }

            courseId.append(zeros);

            // convert to upper case hexadecimal
            courseId.append(Integer.toString(sectionRef, 16).toUpperCase(Locale.ENGLISH));
        }

        return courseId.toString();
    }

    /** Pads an integer to three digits with leading zeros.
       * If the integer is negative or greater than 999, "???" is returned
       */
    private static String padThreeDigits(int i)
    {
        StringBuffer buf = null;
        // Out of range values still give three characters, so the segment offsets stay fixed.
        if (i < 0)
        {
            buf = new StringBuffer("???");
        }
        else if (i > 999)
        {
            buf = new StringBuffer("???");
        }
        else if (i < 10)
        {
            buf = new StringBuffer("00");
            buf.append(Integer.toString(i));
        }
        else if (i < 100)
        {
            buf = new StringBuffer("0");
            buf.append(Integer.toString(i));
        }
        else
        {
            buf = new StringBuffer(Integer.toString(i));
        }

        return buf.toString();
    }

    /**
     * Builds the part of a LocatorID that follows the base id: a three digit
     * value, a three character code, a three digit value, the separator and the
     * hexadecimal bit field.
     * @param type the type code, placed above the low 16 bits of the bit field
     * @param sub the first three digit value
     * @param id2 the three character code
     * @param idx the second three digit value
     * @param fl the flag bits
     * @return StringBuffer containing the segment
     */
    private static StringBuffer buildSegment(int type, int sub, String id2, int idx, int fl)
    {
        // The segment is 3 + 3 + 3 characters, the separator and 6 hex digits: 16 characters, the
        // amount getBaseId removes. Example: sub 5, code "007", idx 0, type 2 and flags 8000 give
        // 005007000X028000.
        StringBuffer buf = new StringBuffer();
        buf.append(padThreeDigits(sub));
        buf.append(id2);
        buf.append(padThreeDigits(idx));
        buf.append(SEPARATOR);
        // The type occupies bits 16 and up and is ORed with the flags, so any flag bits from 16 up
        // merge into the type. Only values up to FFFFFF fit six digits; larger ones print longer.
        type = type << SHIFT_BITS;
        fl = type | fl;
        if (fl == 0)
        {
            buf.append("000000");
        }
        else
        {
            String zeros = "";
            if ((~0xF & fl) == 0)
            {
                zeros = "00000";
            }
            else if ((~0xFF & fl) == 0)
            {
                zeros = "0000";
            }
            else if ((~0xFFF & fl) == 0)
            {
                zeros = "000";
            }
            else if ((~0xFFFF & fl) == 0)
            {
                zeros = "00";
            }
            else if ((~0xFFFFF & fl) == 0)
            {
                zeros = "0";
            }

            buf.append(zeros);

            // convert to upper case hexadecimal
            buf.append(Integer.toString(fl, 16).toUpperCase(Locale.ENGLISH));
        }

        return buf;
    }

    /** Removes the last ten characters of a locator ID. */
    public static String trimLocatorSuffix(String locatorID) {
        // The last ten characters are the second three digit value, the separator and the six hex
        // digits. Shorter input throws.
        return locatorID.substring(0, locatorID.length() - 10);
    }

   /** Removes the last six characters: two type characters and the last 4 digits */
    static String stripTypeSuffix(String originalId) {
        // Drops the last six characters, whatever they hold.
        return originalId.substring(0, (originalId.length() - 2) - CHECK_LENGTH);
    }

    public static String stripLastFour(String id) {
        return id.substring(0, id.length() - CHECK_LENGTH);
    }

    /**
     * For a full locator the last four characters are the low 16 bits of the bit field.
     * Unparseable text prints a stack trace and yields 0.
     */
    public static int getHexIndex(String locatorId) {
        String fourHexDigits = getLastFour(locatorId);
        int hexInt = 0;

        try {
            hexInt = Integer.parseInt(fourHexDigits, 16);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        return hexInt;
    }

    public static String getLastFour(String id) {
        return id.substring(id.length() - CHECK_LENGTH);
    }


    private static int parseHexAfterSeparator(String id) {
        // The hex digits written here never contain X, so the last X is the separator even when
        // the base id contains one.
        int splitAt = id.lastIndexOf(SEPARATOR);

        // Both a missing separator and unparseable text give 0: unflagged, root type, no bits.
        if (splitAt == -1) {
            return 0;
        }

        int value = 0;

        // value is hex integer string
        String multiplier = id.substring(splitAt + 1).trim();

        try {
            value = Integer.parseInt(multiplier, 16);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        return value;
    }

    /**
     * Index 0 is the first three digit value, 1 the three character code and 2 the second three
     * digit value. Other indexes, or a separator fewer than nine characters in, make substring
     * throw.
     */
    private static String getSegmentText(int index, String locatorId) {
        // get last occurrence of separator
        int splitAt = locatorId.lastIndexOf(SEPARATOR);

        // Without a separator every index reads as "000".
        if (splitAt == -1) {
            return EMPTY_TRIPLE;
        }

        // get the 9 characters (three codes) before separator
        String multipliers = locatorId.substring(splitAt - 9, splitAt);


        // each code begins at a multiple of 3
        int start = index * 3;

        // return three character code
        return multipliers.substring(start, start + 3);
    }

    public static String buildIdWithDefault(String sectionRef, int sectionsBack, int moduleNavLocation) {
        return appendRangeSegment(sectionRef, sectionsBack, moduleNavLocation, DEFAULT_FLAGS);
    }

    public static String buildModuleId(String sectionRef, int sectionsBack) {
        return formatAsModule(buildLessonId(sectionRef, sectionsBack, DEFAULT_FLAGS));
    }

    public static String buildPresentationId(String sectionRef, int sectionsBack) {
        return formatAsPresentation(buildLessonId(sectionRef, sectionsBack, DEFAULT_FLAGS));
    }

    public static String buildPlainId(String moduleId, int sectionsBack) {
        return buildLessonId(moduleId, sectionsBack, DEFAULT_FLAGS);
    }

    public static String buildIdWithSegment(String sectionRef, int sectionsBack, int moduleNavLocation, int segment) {
        return buildWithFlag(buildIdWithDefault(sectionRef, sectionsBack, moduleNavLocation), segment);
    }

    /** Returns the number in the three character code at the index, or -1 if it is not a number. */
    public static int getSegmentValue(int index, String locatorId) {
        try {
            return Integer.parseInt(getSegmentText(index, locatorId));
        } catch (NumberFormatException nfe) {
            // leave this empty on purpose
        }
        return -1;
    }

    /** Compares lesson IDs based on their last four characters. */
    public static boolean hasSameSuffix(String lesson0, String lesson1) {
        // Only the last four characters count, so ids with different bases but the same low word
        // compare equal.
        return getLastFour(lesson0).equals(getLastFour(lesson1));
    }

    public static String appendZeros(String shortLocatorId) {
        return new StringBuffer().append(shortLocatorId).append("000000").toString();
    }

    public static String buildFullId(String courseId) {
        // Result is the base id followed by the first value and the code, six characters in all.
        return new StringBuffer().append(getBaseId(courseId)).append(getSegmentText(0, courseId)).append(getSegmentText(1, courseId)).toString();
    }

    public static String getBaseId(String id) {
        // Eight or fewer characters are taken as a bare base id. Lengths 9 to 15 make substring
        // throw.
        return id.length() > 8 ? id.substring(0, id.length() - 16) : id;
    }

    public static boolean isUnflagged(String locatorId) {
        return (parseHexAfterSeparator(locatorId) & HIGH_BIT_FLAG) == 0;
    }

    public static boolean isFlagged(String locatorId) {
        return hasFlagBit(locatorId);
    }

    public static boolean isModule(String locatorId) {
        // A module is recognised either by the MXX code or by type code 3 in the bit field.
        return getSegmentText(1, locatorId).equals(MXX_TYPE) || isModuleType(locatorId);
    }

    public static boolean isPresentation(String locatorId) {
        return getSegmentText(1, locatorId).equals(PXX_TYPE);
    }

    public static boolean hasFlagBit(String locatorId) {
        return (parseHexAfterSeparator(locatorId) & HIGH_BIT_FLAG) == HIGH_BIT_FLAG;
    }

    public static boolean isModuleType(String locatorId) {
        // TYPE_MASK excludes the flag bit, so flagged and unflagged locators report the same type.
        return (parseHexAfterSeparator(locatorId) & TYPE_MASK) >> SHIFT_BITS == MODULE_CODE;
    }

    public static boolean isSectionType(String locatorId) {
        return (parseHexAfterSeparator(locatorId) & TYPE_MASK) >> SHIFT_BITS_ALT == SECTION_CODE;
    }

    public static boolean isItemModule(String locatorId) {
        return isItemType(locatorId) && isModule(locatorId);
    }

    public static boolean isItemPresentation(String locatorId) {
        return isItemType(locatorId) && isPresentation(locatorId);
    }

    public static boolean isItemType(String locatorId) {
        return (parseHexAfterSeparator(locatorId) & TYPE_MASK) >> SHIFT_BITS_EXTRA == ITEM_CODE;
    }

    public static boolean isRootModule(String locatorId) {
        return isRootType(locatorId) && isModule(locatorId);
    }

    public static boolean isRootPresentation(String locatorId) {
        return isRootType(locatorId) && isPresentation(locatorId);
    }

    public static boolean isRootType(String locatorId) {
        return (parseHexAfterSeparator(locatorId) & TYPE_MASK) >> SHIFT_BITS == ROOT_CODE;
    }



    public static String expandAbbreviated(String abbreviatedLocatorId)
    {
        int splitAt = abbreviatedLocatorId.lastIndexOf(SEPARATOR);

        // A separator past index 8 means the id is already in full form, so it is returned
        // unchanged.
        if (splitAt != -1 && splitAt > 8)
        {
            return abbreviatedLocatorId;
        }

        char[] ca = abbreviatedLocatorId.toCharArray();

        // This is the second of the last six characters. A non-digit there means there is no
        // LLLTTT suffix, so a root segment is appended to the whole string. Input shorter than
        // five characters throws.
        char sixth = ca[ca.length - 5];

        if (sixth != '0' && sixth != '1' && sixth != '2' && sixth != '3' && sixth != '4' &&
            sixth != '5' && sixth != '6' && sixth != '7' && sixth != '8' && sixth != '9')
        {
          return buildSectionRef(abbreviatedLocatorId, 0);
        }

        // Example: ABCDEFGH012034 splits into prefix ABCDEFGH, LLL 12 and TTT 34, giving
        // ABCDEFGH012034000X020000.
        String prefix = abbreviatedLocatorId.substring(0,
                                abbreviatedLocatorId.length() - 6);

        String suffix = abbreviatedLocatorId.substring(
                                abbreviatedLocatorId.length() - 6);

        int sectionsBack = 0;
        // Unparseable parts print a message and count as 0.
        try
        {
            sectionsBack = Integer.parseInt(suffix.substring(0, 3));
        }
        catch (NumberFormatException ex1)
        {
            System.out.println("invalid LLL value in convertAbbreviatedForm");
        }

        int moduleNavLocation = 0;
        try
        {
            moduleNavLocation = Integer.parseInt(suffix.substring(3));
        }
        catch (NumberFormatException ex1)
        {
            System.out.println("invalid TTT value in convertAbbreviatedForm");
        }

        return CourseIdUtil.appendRangeSegment(
                                        prefix, sectionsBack, moduleNavLocation, 0);
    }

    /**
     * Rebuilds a locator with the flag bit cleared and the second three digit value set to 0.
     * @param moduleId input full string locator
     * @return String rebuilt locator
     */
    public static String buildWithoutFlag(String moduleId)
    {
        // Clearing bit 23 first keeps the flag out of typeBits. The second three digit value is
        // reset to 0.
        int idx = parseHexAfterSeparator(moduleId) & ~HIGH_BIT_FLAG;

        int typeBits = (idx & TYPE_MASK) >> SHIFT_BITS;

        idx = idx & LOW_WORD_MASK;

        // A non-numeric first code comes back as -1 and is written as ???.
        StringBuffer buf = buildSegment(typeBits,
                                        getSegmentValue(0, moduleId), getSegmentText(1, moduleId),
                                        0, idx);

        buf.insert(0, getBaseId(moduleId));

        return buf.toString();
    }

    public static String buildDefault(String moduleId) {
        return buildWithFlag(moduleId, 0);
    }

    public static String buildWithFlag(String moduleId, int high)
    {
        // Here the high byte includes the flag bit, so typeBits carries it and the rebuilt field
        // stays flagged. Example: 028000 becomes 828000.
        int idx = parseHexAfterSeparator(moduleId) | HIGH_BIT_FLAG;

        int typeBits = (idx & HIGH_BYTE_MASK) >> 16;

        idx = idx & LOW_WORD_MASK;

        // high fills the second three digit slot, and the low word becomes the flags.
        StringBuffer buf = buildSegment(typeBits,
                                        getSegmentValue(0, moduleId), getSegmentText(1, moduleId),
                                        high, idx);

        buf.insert(0, getBaseId(moduleId));

        return buf.toString();
    }

    public static String appendRangeSegment(String navPtLocatorId, int sectionsBack, int moduleNavLocation, int sl) {
        // moduleNavLocation is padded into the code slot, and sl supplies the low bits under type
        // 2.
        return new StringBuffer().append(navPtLocatorId).append(buildSegment(SECTION_CODE, sectionsBack, padThreeDigits(moduleNavLocation), 0, sl)).toString();
    }

    private static String appendTypeSuffix(String sectionRef, String type) {
        // Only the low word survives; the flag bit and type are replaced by root type 0.
        int myLow = parseHexAfterSeparator(sectionRef) & LOW_WORD_MASK;

        String prefix = getBaseId(sectionRef);

        StringBuffer buf = buildSegment(ROOT_CODE, 0, type, 0, myLow);
        buf.insert(0, prefix);

        return buf.toString();
    }

    public static String toPresentationId(String sectionReferenceId) {
        return appendTypeSuffix(sectionReferenceId, PXX_TYPE);
    }

    public static String toModuleId(String sectionReferenceId) {
        return appendTypeSuffix(sectionReferenceId, MXX_TYPE);
    }

    private static String buildWithType(String sectionRef, String fakeEnding)
    {
        int idx = parseHexAfterSeparator(sectionRef);
        // Keeps the whole high byte, flag included, and only swaps the code. The second three
        // digit value becomes 0.
        int typeBits = (idx & HIGH_BYTE_MASK) >> 16;
        idx = idx & LOW_WORD_MASK;

        String prefix = getBaseId(sectionRef);
        StringBuffer buf = buildSegment(typeBits, getSegmentValue(0, sectionRef), fakeEnding, 0, idx);
        buf.insert(0, prefix);

        return buf.toString();
    }

    public static String buildSectionId(String moduleId)
    {
        int myLow = parseHexAfterSeparator(moduleId) & LOW_WORD_MASK;
        // The code is read as a number, so MXX or PXX give -1 and are written back as ???.
        int unit = getSegmentValue(0, moduleId);
        int lesson = getSegmentValue(1, moduleId);

        String prefix = getBaseId(moduleId);


        // The old code's value moves into the code slot under type 3.
        StringBuffer buf = buildSegment(MODULE_CODE,
                                        unit, padThreeDigits(lesson), 0, myLow);
        buf.insert(0, prefix);

        return buf.toString();
    }

    public static String formatAsModule(String locatorId) {
        return buildWithType(locatorId, MXX_TYPE);
    }

    public static String formatAsPresentation(String locatorId) {
        return buildWithType(locatorId, PXX_TYPE);
    }

    public static String buildLessonId(String sectionReferenceId, int unit, int lesson) {
        // Type 1 with code 000, and lesson supplies the flag bits. For example, DEFAULT_FLAGS
        // gives 018000.
        StringBuffer buf = buildSegment(ITEM_CODE, unit, EMPTY_TRIPLE, 0, lesson);
        return new StringBuffer().append(sectionReferenceId).append(buf).toString();
    }


    public static String buildSectionRef(String sectionReferenceId, int preferenceLevel) {
        // Root type is 0, so preferenceLevel alone forms the bit field, and 0 writes 000000.
        StringBuffer buffer = buildSegment(ROOT_CODE, 0, EMPTY_TRIPLE, 0, preferenceLevel);
        return new StringBuffer().append(sectionReferenceId).append(buffer).toString();
    }


    /**
     * Set only after a load produced a non-empty mapping table; resetLocator clears it.
     */
    public static boolean locatorReady = false;
    private static CourseIdMapper mapper = null;

    /** Separator for locator data */
    private final static String SEPARATOR = "X";

    /** Default code for 3 character ID */
    private final static int DEFAULT_CODE = 0;

    /** default triple for locator id*/
    private final static String EMPTY_TRIPLE = "000";

    /** Default for no data */
    private final static int NONE_CODE = 0;
    private final static String PXX_TYPE = "PXX";
    private final static String MXX_TYPE = "MXX";
    private final static int MODULE_CODE = 3;
    private final static int SECTION_CODE = 2;
    private final static int ITEM_CODE = 1;
    private final static int ROOT_CODE = 0;

    /**
     * Bit 23 is the top bit of the six hex digits, and TYPE_MASK covers bits 16 to 22 below it.
     */
    private final static int HIGH_BIT_FLAG = 0x800000;
    private final static int TYPE_UNIT = 0x00010000;
    private final static int TYPE_MASK = 0x7F0000;
    private final static int HIGH_BYTE_MASK = 0xFF0000;
    private final static int LOW_WORD_MASK = 0xFFFF;
    private final static int SUB_LENGTH = 4;
    private final static int SHIFT_BITS = 16;
    private final static int SHIFT_BITS_ALT = 16;
    private final static int TYPE_LENGTH = 2;
    private final static int CHECK_LENGTH = 4;

    private final static int SHIFT_BITS_EXTRA= 16;

    /** Default flag setting */
    public final static int DEFAULT_FLAGS = 0x8000;

    /** Default moduleNavLocation */
    public final static int DEFAULT_INDEX = 0;

    public static boolean isSpecialLanguageCode(String lang)
    {
        boolean isCodeSpecial = false;

        // Exact, case-sensitive match; a null lang throws.
        if (lang.equals("zh") ||
            lang.equals("zhtw") ||
            lang.equals("zhyue") ||
            lang.equals("ko") ||
            lang.equals("jp") ||
            lang.equals("pl") ||
            lang.equals("tr") ||
            lang.equals("el"))
        {
            isCodeSpecial = true;
        }

        return isCodeSpecial;
    }

    /** Drops the mapper so that the Locator API is initialized again on the next init call.
     */
    public static void resetLocator()
    {
        // Both must be cleared together, because with the mapper still set the init calls return
        // early.
        mapper = null;
        locatorReady = false;
    }

    /** Marks the locator ready when the mapper has loaded entries.
     */
    private static void checkMapperLoaded()
    {
        Hashtable table = mapper.getMappings();
        // An empty or missing table leaves locatorReady as it was.
        if ((table == null) || (table.isEmpty()))
        {
            return;
        }
        else
        {
            locatorReady = true;
            if (Settings.getInstance().getBoolean("DEBUG"))
            {
                System.out.println("LocatorID successfully initialized from code2lang.properties");
            }
        }
    }
}
