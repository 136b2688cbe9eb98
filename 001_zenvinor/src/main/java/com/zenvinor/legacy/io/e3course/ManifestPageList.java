/*
 * Builds a flat list of pages from a course XML manifest and lets callers step through them. The
 * first constructor opens the URL through the shared ConnectionFactory, has CourseXmlData parse
 * it, takes its topic list, resets that shared loader and makes one BasePage per topic. Each
 * page's summary is the topic's src resolved against the manifest URL. The second constructor
 * first reads an assessment document and follows its src, relative to E3Loader's base URL, to the
 * course document. A cursor into the array holds the iteration state; rewind resets it and
 * nextPage advances it.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.Settings;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

public class ManifestPageList implements CourseInterfaceConstants, PageIterator {
   /**
    * Read once from the DEBUG setting; it only controls whether failures are printed.
    */
   private final boolean debug;
   private BasePage[] pages;
   private int pageIndex;
   /**
    * Set to the topic count when the list is built; close and clearPages drop the array but leave
    * this count.
    */
   private int pageCount;
   private InputStream stream;

   public void clearPages() {
      this.pages = null;
   }

   public void rewind() {
      this.pageIndex = 0;
   }

   public PageInfo next() throws Exception {
      return this.nextPage();
   }

   public PageInfo[] getPages() {
      return this.pages;
   }

   public boolean isEmpty() {
      return this.pages != null;
   }

   public void close() {
      this.pages = null;
   }

   public int size() {
      return this.pageCount;
   }

   /**
    * Advances the cursor first, then returns the page it passed over; callers check hasNext before
    * each call, since there is no bounds or null check here.
    */
   public Page nextPage() throws Exception {
      ++this.pageIndex;
      return this.pages[this.pageIndex - 1];
   }

   public boolean hasNext() {
      return this.pageIndex < this.pageCount;
   }

   public Page[] getPageArray() {
      return this.pages;
   }

   /**
    * Strips one leading slash so the path resolves against the base URL's directory instead of the
    * host root: a base ending in c/m.xml with path /p.htm gives a URL ending in c/p.htm. A lone
    * slash is kept, and a null argument or a malformed result returns base unchanged.
    */
   public URL resolveUrl(URL base, String path) {
      URL resolved = base;
      if (base != null && path != null) {
         if (path.startsWith("/") && path.length() > 1) {
            path = path.substring(1, path.length());
         }

         try {
            resolved = new URL(resolved, path);
         } catch (Exception e) {
            if (this.debug) {
               e.printStackTrace();
            }
         }

         return resolved;
      } else {
         return resolved;
      }
   }

   /**
    * Returns null instead of throwing when the connection cannot be opened or read.
    */
   public InputStream openStream(URL url) {
      try {
         Object connectionRef = null;
         URLConnection connection = ConnectionFactory.getInstance().openConnection(url);
         connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         return connection.getInputStream();
      } catch (Exception e) {
         if (this.debug) {
            System.out.println("Exception while creating inputStream to ELO xml");
            e.printStackTrace();
         }

         return null;
      }
   }

   public ManifestPageList(URL url, boolean flag) throws Exception {
      this.debug = Settings.getInstance().getBoolean("DEBUG");

      try {
         CourseXmlData.loadCourseXml(this.openStream(url));
         // The topic list reference is taken before reset is called on the shared static loader.
         Vector topics = CourseXmlData.topicList;
         CourseXmlData.reset();
         this.pageIndex = 0;
         this.pageCount = topics.size();
         this.pages = new BasePage[this.pageCount];

         for(int index = 0; index < this.pages.length; ++index) {
            this.pages[index] = new BasePage();
            Hashtable attributes = (Hashtable)topics.elementAt(index);
            String source = this.resolveUrl(url, (String)attributes.get("src")).toString();
            this.pages[index].summary = source;
         }

         this.pageIndex = 0;
      } catch (Exception e) {
         this.close();
         if (this.debug) {
            e.printStackTrace();
         }
         throw e;
      }

   }

   public ManifestPageList(URL url) throws Exception {
      this.debug = Settings.getInstance().getBoolean("DEBUG");

      try {
         CourseXmlData.loadAssessmentXml(this.openStream(url));
         // The course document's location is the assessment's src resolved against E3Loader's base
         // URL, while page sources below resolve against the assessment URL itself.
         CourseXmlData.loadCourseXml(this.openStream(new URL(E3Loader.getBaseUrl(), CourseXmlData.getAssessmentAttribute("src"))));
         Vector topics = CourseXmlData.topicList;
         CourseXmlData.reset();
         this.pageIndex = 0;
         this.pageCount = topics.size();
         this.pages = new BasePage[this.pageCount];

         for(int index = 0; index < this.pages.length; ++index) {
            this.pages[index] = new BasePage();
            Hashtable attributes = (Hashtable)topics.elementAt(index);
            String source = this.resolveUrl(url, (String)attributes.get("src")).toString();
            this.pages[index].summary = source;
         }

         this.pageIndex = 0;
      } catch (Exception e) {
         this.close();
         if (this.debug) {
            e.printStackTrace();
         }
         throw e;
      }

   }
}
