package com.zenvinor.legacy.io.e3coursestats.em.course;

import java.util.Hashtable;

/**
 * <p>Description: Cache of opened Course instances, kept by key and by course code.
 */
public class CourseCache
{
    /**
     * coursesByKey is keyed by the code passed to openCourse, coursesByCode by the course's own
     * code key.
     */
    private Hashtable coursesByKey = null;
    private Hashtable coursesByCode = null;

    /**
     * Releases the course and removes it from the code table when it was
     * the last reference.
     * @param course the course instance to release
     */
    public void evictIfUnused(Course course)
    {
        // release returns the count before the decrement, so 0 means no acquire remained; only the
        // code table is changed.
        if (0 == course.release())
        {
            coursesByCode.remove(course.getCodeKey());
        }
        return;
    }

    /**
     * Returns the cached Course for the key, or reads and caches a new one.
     * A cached instance gets its reference count raised.
     * @param code the key of the course
     * @param name passed to the reader
     * @param strRelativeLoc passed to the reader
     * @param isReference if the course is reference
     * @return the newly created or already existing course instance, or null for a null key
     */
    public synchronized Course openCourse(String code, String name, String
        strRelativeLoc, boolean isReference)
    {
        Course retval = null;

        // A null key returns null before the Hashtable lookup, which would throw on it.
        if (null == code)
        {
            return(retval);
        }
        
        retval = (Course) this.coursesByKey.get(code);
        
        if (null == retval)
        {
            CourseReader gl =
            new com.zenvinor.legacy.io.e3coursestats.GhostLPiReader.TopicReader(
                code,
                name,                    
                strRelativeLoc,
                null,
                isReference
                );
                                            
            retval = new GhostCourse(gl);                           
            new com.zenvinor.legacy.io.e3coursestats.GhostLPiReader.CourseDataAccess(retval,isReference);
            coursesByCode.put(retval.getCodeKey(),retval);
            coursesByKey.put(code, retval);
        }
        else
        {
            // A newly read course is not acquired, so its count starts at 0. Example: opened twice
            // gives 1; the first release returns 1, the second returns 0 and evicts.
            retval.acquire();
        }

        return(retval);
    }

    /**
     * Create an empty cache
     */
    public CourseCache()
    {
        coursesByKey = null;
        coursesByCode = new Hashtable();
        coursesByKey = new Hashtable();
        return;
    }
}
