/*
 * Builds the ordered pages of a lesson and iterates over them with a cursor. One constructor makes
 * a single page from a given source, label and code. The other turns each topic entry of a parsed
 * XmlManifest into a Page: it resolves the src against a base URL, copies name and id, and sets
 * visibility from the target frame and the flag from the hidden attribute. A topic's audiocache
 * list becomes PageItem children, each wrapping an AudioTrack whose file lies in that lesson's
 * flash folder; numbered entries sharing a prefix collapse into one multi-part track.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.io.AudioTrack;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.PageIterator;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.util.ConnectionFactory;
import com.zenvinor.shared.util.ListUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

public class PageList implements CourseInterfaceConstants, PageIterator {
   private final boolean debug;
   private Page[] pages;
   private int pageIndex;
   private int pageCount;

   public void clearPages() {
      this.pages = null;
   }

   // Numbered entries sharing a prefix become one track whose parts are its children.
   public PageItem[] buildPageItems(Vector entries, URL baseUrl, int lessonIndex) {
      // The array is sized by the number of groups ListUtil counts, and itemCount fills it in
      // order.
      PageItem[] items = new PageItem[ListUtil.countGroups(entries)];
      String entry = "";
      String path = "";
      int startIndex = 0;
      int endIndex = 0;
      int itemCount = 0;
      String lastPrefix = "";

      for(int index = 0; index < entries.size(); ++index) {
         Vector tracks = new Vector();
         AudioTrack track = new AudioTrack();
         entry = (String)entries.elementAt(index);
         int groupSize = ListUtil.countInGroup(entry, entries);
         // For a grouped entry the prefix keeps everything up to and including the last
         // underscore. Only the previous prefix is remembered, so later members of a group are
         // skipped only while they follow each other directly.
         if (groupSize > 1 && ListUtil.groupSuffixIndex(entry) != -1) {
            String prefix = entry.substring(0, entry.lastIndexOf("_") + 1);
            if (lastPrefix.equals(prefix)) {
               continue;
            }

            lastPrefix = prefix;

            // Parts are named from the prefix plus 1 through groupSize, not from the listed
            // entries. If ListUtil counts two members for intro_1 and intro_2 in lesson 0, the
            // first gives a track for lp1/flash/intro_1.we whose children are itself and a track
            // for lp1/flash/intro_2.we, and intro_2 is then skipped.
            for(int part = 0; part < groupSize; ++part) {
               String partPath = this.buildFlashPath(prefix + (part + 1), lessonIndex);
               partPath = this.resolveUrl(baseUrl, partPath).toString();
               if (part == 0) {
                  tracks.addElement(track);
                  track.setFileName(partPath);
               } else {
                  AudioTrack partTrack = new AudioTrack();
                  partTrack.setFileName(partPath);
                  tracks.addElement(partTrack);
               }
            }

            // The parent track is also its own first child.
            track.setChildren(tracks);
         } else {
            path = this.buildFlashPath(entry, lessonIndex);
            path = this.resolveUrl(baseUrl, path).toString();
            track.setFileName(path);
         }

         // An item that does not fit the array, or any other failure here, is silently dropped and
         // itemCount stays as it was.
         try {
            items[itemCount] = new PageItem();
            items[itemCount].setSource(track);
            items[itemCount].setBounds(new Rectangle());
            items[itemCount].setIndex(21);
            ++itemCount;
         } catch (Exception ignored) {
         }
      }

      return items;
   }

   /**
    * lessonIndex counts from zero and the folder number from one: name a with index 2 gives
    * lp3/flash/a.we.
    */
   public String buildFlashPath(String name, int lessonIndex) {
      return "lp" + (lessonIndex + 1) + "/flash/" + name + ".we";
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
    * Advances first and returns the page just passed; yields null once pages has been dropped, and
    * otherwise relies on callers checking hasNext, as there is no bounds check.
    */
   public Page nextPage() throws Exception {
      ++this.pageIndex;
      return this.pages != null ? this.pages[this.pageIndex - 1] : (Page)null;
   }

   public boolean hasNext() {
      return this.pageIndex < this.pageCount;
   }

   public Page[] getPageArray() {
      return this.pages;
   }

   /**
    * Removes one leading slash so the path is taken relative to the base URL's directory; a null
    * argument or a malformed URL leaves base as the result.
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
    * Yields null rather than throwing when the connection fails.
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

   /**
    * Makes exactly one page, marked visible, when source is set; a null source leaves pages null
    * and size 0.
    */
   public PageList(String source, String label, String code) throws Exception {
      this.debug = Settings.getInstance().getBoolean("DEBUG");

      try {
         if (source != null) {
            this.pageIndex = 0;
            this.pageCount = 1;
            this.pages = new Page[this.pageCount];
            Object firstRef = null;
            Object secondRef = null;

            for(int index = 0; index < this.pages.length; ++index) {
               this.pages[index] = new Page();
               this.pages[index].summary = source;
               this.pages[index].label = label;
               this.pages[index].code = code;
               String target = "sfNavContentFrame";
               this.pages[index].visible = true;
            }

            this.pageIndex = 0;
         }

      } catch (Exception e) {
         this.close();
         if (this.debug) {
            throw e;
         }
      }
   }

   public PageList(XmlManifest manifest, URL baseUrl) throws Exception {
      this.debug = Settings.getInstance().getBoolean("DEBUG");

      try {
         if (manifest != null) {
            Vector topics = manifest.topicEntries;
            this.pageIndex = 0;
            this.pageCount = topics.size();
            this.pages = new Page[this.pageCount];
            Object firstRef = null;
            Object secondRef = null;

            for(int index = 0; index < this.pages.length; ++index) {
               this.pages[index] = new Page();
               Hashtable attributes = (Hashtable)topics.elementAt(index);
               // A topic without src resolves to the base URL itself.
               String source = this.resolveUrl(baseUrl, (String)attributes.get("src")).toString();
               this.pages[index].summary = source;
               this.pages[index].label = (String)attributes.get("name");
               this.pages[index].code = (String)attributes.get("id");
               String target = (String)attributes.get("target");
               // The target comparison ignores case, but hidden must be exactly yes.
               if (target != null && target.equalsIgnoreCase("sfNavContentFrame")) {
                  this.pages[index].visible = true;
               }

               String hidden = (String)attributes.get("hidden");
               if (hidden != null && hidden.equals("yes")) {
                  this.pages[index].flagged = true;
               }

               // The page's position is passed as the lesson index, so page 0 loads its audio from
               // the lp1 folder.
               if ((String)attributes.get("audiocache") != null) {
                  PageItem[] items = this.buildPageItems(ListUtil.splitList((String)attributes.get("audiocache")), baseUrl, index);
                  this.pages[index].setChildren(items);
               }
            }

            this.pageIndex = 0;
         }

      } catch (Exception e) {
         // As in the other constructor, the exception reaches the caller only in debug mode.
         this.close();
         if (this.debug) {
            throw e;
         }
      }
   }
}
