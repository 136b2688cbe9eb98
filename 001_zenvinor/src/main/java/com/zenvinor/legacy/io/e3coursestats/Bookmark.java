/*
 * Holds one e3 course location as a bookmark string plus boolean flags that classify it: a module
 * page, a test preview or summary (for one module or for the whole course), an assessment, the
 * module assessment, a bare page id, or an unknown page. A location is built in one of two ways.
 * The two-argument constructor parses a string, or the no-argument constructor is followed by one
 * set or open method, which writes the string and the matching flag together. Both ways depend on
 * bookmarkPrefix, which every constructor builds from the default course's description.
 */
package com.zenvinor.legacy.io.e3coursestats;

/** Represents an e3 Course location. */
public class Bookmark
   {
      /**
       * The Completed variants mark course-level test pages, where the page's module matched
       * moduleId (the course id) or was empty; previewFlag and summaryFlag mark the same pages
       * inside another module.
       */
      private boolean summaryCompleted = false;

      private boolean previewCompleted = false;

      private boolean assessmentFlag = false;

      private boolean previewFlag = false;

      private boolean summaryFlag = false;

      private boolean unknownFlag = false;

      private boolean moduleFlag = false;

      /**
       * Set when the bookmark is only a page id, with neither the course prefix nor the assessment
       * form.
       */
      private boolean pageSet = false;

      private boolean moduleAssessmentFlag = false;

      /**
       * "mod_" + course id + "_": course description C1 gives mod_C1_, so mod_C1_testSummary names
       * a summary page.
       */
      private String bookmarkPrefix;

      /**
       * Text after the prefix, such as a page name, testPreview or testSummary.
       */
      private String type;

      /**
       * Page ID passed in. Can be a page, topic id, or module id.
       */
      private String pageId;

      /**
       * Holds the default course's description, despite the name; test pages are compared against
       * it to tell course-level pages from module ones.
       */
      private String moduleId;

      private String bookmark;

      private static final String MODULE_KEY = "mod";

      /**
       * Records only the id and pageSet; the bookmark string keeps its old value, which is empty
       * after the no-argument constructor.
       */
      public void setPageId(String pageId)   {
   this.pageId = pageId;
   pageSet = true;
      }

      /**
       * Setters only ever set flags and never clear them, so calling two setters on one instance
       * leaves both flags true.
       */
      public void setModulePage(String id)   {
    bookmark = bookmarkPrefix + id;
    moduleFlag = true;
    pageId = id;
    type = id;
      }

      /**
       * Sets bookmark given id of module and page
       */
      public void setPage(String moduleId,String pageId)   {
         // The string gets the page name; afterwards pageId holds the module id and type holds the
         // page name, the same split that parseBookmark produces.
         bookmark = bookmarkPrefix + pageId;

      // With course C1, setPage("C1", "testPreview") sets previewCompleted and setPage("T2",
      // "testPreview") sets previewFlag; unlike parseBookmark, these comparisons are case
      // sensitive.
      if (pageId.equals (TEST_PREVIEW))
         {
      if (!moduleId.equals (this.moduleId))
            previewFlag = true;
      else
            previewCompleted = true;
         }
      else if (pageId.equals (TEST_SUMMARY))
         {
      if (!moduleId.equals (this.moduleId))
            summaryFlag = true;
      else
            summaryCompleted = true;
         }
      else if (pageId.equals (moduleId))
    moduleFlag = true;
      else
    unknownFlag = true;

    // The module id goes into pageId because BookmarkTranslator looks the objective up by
    // getPageId().
    this.pageId = moduleId;
    this.type = pageId;
      }

      public void setTestSummaryPage(String moduleId)   {
    bookmark = bookmarkPrefix + TEST_SUMMARY;
    summaryFlag = true;
    this.pageId = moduleId;
    this.type = TEST_SUMMARY;
      }

      public void setTestPreviewPage(String moduleId)   {
    bookmark = bookmarkPrefix + TEST_PREVIEW;
    previewFlag = true;
    this.pageId = moduleId;
    this.type = TEST_PREVIEW;
      }

      /**
       * Assessment strings carry no course prefix: module T2 gives assessmentT2; type is left
       * unchanged.
       */
      public void setAssessmentPage(String moduleId)   {
    bookmark = ASSESSMENT + moduleId;
    assessmentFlag = true;
    this.pageId = moduleId;
      }

      /**
       * pageId takes the course id, so reparsing the same string with that id chooses
       * summaryCompleted again.
       */
      public void openSummary()   {
    bookmark = bookmarkPrefix + TEST_SUMMARY;
    summaryCompleted = true;
    this.type = TEST_SUMMARY;
    this.pageId = moduleId;
      }

      public void openPreview()   {
    bookmark = bookmarkPrefix + TEST_PREVIEW;
    previewCompleted = true;
    this.pageId = moduleId;
    this.type = TEST_PREVIEW;
      }

      /**
       * Uses the fixed constant with no prefix, and leaves type unchanged.
       */
      public void openModuleAssessment()   {
    bookmark = MODULE_ASSESSMENT;
    moduleAssessmentFlag = true;
    pageId = moduleId;
      }

   public String getBookmark ()   {
      return (bookmark);
   }

      public String getType()   {
    return type;
      }

      public String getPageId()   {
    return pageId;
      }

      public boolean isPageSet()   {
    return pageSet;
      }

      public boolean isModule()   {
    return moduleFlag;
      }

      public boolean isUnknown()   {
    return unknownFlag;
      }

      public boolean isSummary()   {
    return summaryFlag;
      }

      public boolean isPreview()   {
    return previewFlag;
      }

      public boolean isAssessment()   {
    return assessmentFlag;
      }

      public boolean isSummaryCompleted()   {
    return summaryCompleted;
      }

      public boolean isPreviewCompleted()   {
    return previewCompleted;
      }

      public boolean isModuleAssessment()   {
    return moduleAssessmentFlag;
      }

      public static final String TEST_SUMMARY = "testSummary";

      public static final String TEST_PREVIEW = "testPreview";

      public static final String ASSESSMENT = "assessment";

      public static final String MODULE_ASSESSMENT = "module_assessment";

      /**
       * Classifies in this order: empty fails, then module_assessment in any case, then the course
       * prefix (case sensitive), then the assessment prefix, then an exact page id; anything else
       * throws. pageId must already hold the id that the string is checked against.
       */
      private void parseBookmark() throws Exception   {
      // if null bookmark, give up
  if (bookmark == null || bookmark.length() <= 0)
    throw new Exception("E3Bookmark.parseBookmark() unknown bookmark: " + bookmark);

  /* look for special case bookmarks */
  else if (bookmark.equalsIgnoreCase (MODULE_ASSESSMENT))
   {
    moduleAssessmentFlag = true;
   }


   // read the bookmark
  else if (bookmark.startsWith (bookmarkPrefix))
   {
    // A bare prefix carries no page name, so it is rejected.
    if (bookmark.length() <= bookmarkPrefix.length ())
      throw new Exception ("E3Bookmark.parseBookmark() " +
          "unknown bookmark: " + bookmark);
    type = bookmark.substring (bookmarkPrefix.length ());

    if (type.equalsIgnoreCase (TEST_PREVIEW))
     {
      // For course C1 and mod_C1_testPreview, a null, empty or C1 pageId marks the course-level
      // preview complete, and pageId T2 marks T2's preview instead.
      if ((pageId == null)||(pageId.equals (moduleId))||
          (pageId.equals ("")))
        previewCompleted = true;

      else
        previewFlag = true;
     }
    else if (type.equalsIgnoreCase (TEST_SUMMARY))
     {
      if ((pageId == null)||(pageId.equals (moduleId))||
    (pageId.equals ("")))
        summaryCompleted = true;
      else
        summaryFlag = true;
     }
    else if (pageId != null && type.equalsIgnoreCase (pageId))
      moduleFlag = true;
    else
      unknownFlag = true;
   }

  else
   {
    // assessmentT2 is accepted only when pageId is T2 (in any case); a bare or mismatched
    // assessment string throws.
    if (bookmark.startsWith (ASSESSMENT) )
     {
      if (bookmark.length () <= ASSESSMENT.length ())
    throw new Exception ("E3Bookmark.parseBookmark() "
           + "unknown bookmark: " + bookmark);
      String id = bookmark.substring (ASSESSMENT.length ());
      if (pageId == null || (!id.equalsIgnoreCase (pageId)))
        throw new Exception ("E3Bookmark.parseBookmark() "
            + "unknown bookmark: " + bookmark);
      else assessmentFlag = true;
     }
    // otherwise the bookmark must be the page id itself
    else if (pageId != null && bookmark.equalsIgnoreCase (pageId))
      pageSet = true;
    else
      throw new Exception ("E3Bookmark.parseBookmark() "
                            + "unknown bookmark: " + bookmark);
   }
      }

      /**
       * The second argument is stored as pageId, not moduleId; moduleId stays the course id set by
       * this(), which parseBookmark compares against. It throws whatever parseBookmark rejects.
       */
      public Bookmark(String bookmark,String moduleId) throws Exception   {
  this ();

  this.bookmark = bookmark;
  this.pageId = moduleId;
  parseBookmark ();
      }

      public Bookmark()   {
        summaryCompleted = false;
        previewCompleted = false;
        assessmentFlag = false;
        previewFlag = false;
        summaryFlag = false;
        unknownFlag = false;
        moduleFlag = false;
        pageSet = false;

  bookmark = "";
  moduleId = "";
  pageId = "";
  type = "";
  bookmarkPrefix = "";

  // A static lookup of the default course; its description becomes the course id used in every
  // prefixed bookmark.
  String current = com.zenvinor.legacy.io.course.Bookmark.getDefaultCourse().getDescription();
  moduleId = current;

  /* prefix with the course id */
  bookmarkPrefix = "mod_" + moduleId + "_";
      }
   }
