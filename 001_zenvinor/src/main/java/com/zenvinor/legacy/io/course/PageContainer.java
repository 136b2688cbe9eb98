/*
 * Contract for a holder of pages: a count, the current page, whether more follow, completion and
 * reset.
 */
package com.zenvinor.legacy.io.course;

public interface PageContainer  
{


   public boolean isComplete ();
   
   public void reset ();
   
   public int getPageCount ();
   
   public Page getCurrentPage () throws Exception;
   
   public boolean hasNext ();
   
   public Page[] getAllPages();
   
}
