package com.zenvinor.legacy.uae;

import java.io.IOException;
import java.util.Vector;

/**
 * This class is responsible for all functionality specific to the FrontPage Page (Introduction Page).
 *
 *
 */
public class FrontPageTemplate extends UAEQuestionTemplate {

    /**
     * If we are iterating through nested elements of text i.e. headings and sub headings to any level
     * then the current level is stored in this counter.
     *
     * @see onfor_each_level
     */
    private int nLevel = 0;

    /**
     * Counter of the topic (lo) levels processed so far, used to look up
     * the availability and percentage result of the current topic.
     */
    private int nLo_number = 0;

    /**
     * A counter that keeps track of which unit we are currently dealing with, this counter will
     * be incremented as iteration through a collection of units is done.
     *
     *
     */
    private int CurrentUnitIndex = 0;

    /**
     * Starts a loop through all headings at the next level, processing each visible
     * heading and then its sub headings.
     *
     * @param buffer
     * 		The Buffer containing the text to process.
     *
     */
    public void onfor_each_level(String buffer) {
        Vector vLevel = null;
        // nLevel goes up on entry and back down after the item loop, so a completed call leaves it
        // at the caller's level.
        nLevel++;

        // Levels are initialised only when entering the top level; nested calls keep the state
        // built so far.
        if (nLevel == 1) 
        {
            getFrontPagePLAPI().initLevels();
        }
        vLevel = getFrontPagePLAPI().getLevelItems(nLevel);
        for (int nItem = 0; nItem < vLevel.size(); nItem++) 
        {
            // The current item is set before the skip test and the parse, so tokens in the block
            // read this item.
            getFrontPagePLAPI().setCurrentItem(nItem, vLevel);
            if (!getFrontPagePLAPI().isItemSkipped((AssessmentStructure) null)) 
            {
                try 
                {
                    parseTemplateBuffer(buffer);
                } 
                catch (Exception er) 
                {
                    nLevel--;
                    return;
                }
                // Re-entrant loop
                onfor_each_level(buffer);
            }
        }
        // Shift back one heading level
        nLevel--;
    }

    /**
     * Indents text as per the level of text; the buffer is processed once per level.
     *
     * @param buffer
     * 		The Buffer containing the text to process.
     *
     */
    public void onforeach_level_output_space(String buffer) {
        // The block is repeated once per level; at nLevel 3 it runs three times (nCount 0 to 2),
        // and at level 0 or below it does not run. A parse failure ends the indent early without
        // affecting the caller.
        for (int nCount = 0, nLastLevel = nLevel - 1; nCount <= nLastLevel; nCount++) {
            try {
                parseTemplateBuffer(buffer);
            } 
            catch (Exception er) 
            {
                break;
            }
        }
    }

    /**
     * Determines if the topic we are currently processing is available to the user.
     *
     * @param buffer
     *		The Buffer containing the text to process
     *
     */
    public void onif_topic_available(String buffer) {
        // The topic is looked up by nLo_number, so this must follow onif_lo_level for the current
        // item to see that item's topic.
        if (getFrontPagePLAPI().isTopicAvailable(nLo_number)) {
            try {
                parseTemplateBuffer(buffer);
            } 
            catch (Exception er) 
            {
            
            }
        }
    }

    /**
     * Contians the text which will be displayed if the current topic is not available.
     *
     * @param buffer
     *		A Buffer containing the text to process
     *
     */
    public void onif_topic_not_available(String buffer) {
        if (!getFrontPagePLAPI().isTopicAvailable(nLo_number)) {
            try {
                    parseTemplateBuffer(buffer);
            } 
            catch (Exception er) 
            {
            }
        }
    }

    /**
     * Returns the name of the current module.
     */
    public void onmodule_name() {
        try {
            output(getFrontPagePLAPI().getModuleName());
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Steps through all the units, processing the buffer once per unit.
     *
     * @param buffer
     * 	The Buffer containing the text to process (i.e. the XSL code)
     *
     */
    public void onfor_each_unit(String buffer) {
        int nNoOfUnits = getFrontPagePLAPI().getTopicCount();

        CurrentUnitIndex = 0;

        while (CurrentUnitIndex < nNoOfUnits) {
            try {
                 parseTemplateBuffer(buffer);
            } catch (Exception er) 
            {
                break;
            }

            CurrentUnitIndex++;
        }
    }

    /**
     * Contains the name of the current unit
     */
    public void onget_name() {
        try {
            output(getFrontPagePLAPI().getUnitName(CurrentUnitIndex));
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the string representing the test mode.
     */
    public void ontest_mode() {
        try {
            output(getFrontPagePLAPI().getTestMode());
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * The percentage result the student has obtained for the current topic,
     * this is presented as a percentage to the user.
     */
    public void onget_percentage_result() {
        try {
            int nPercentage = getFrontPagePLAPI().getPercentageResult(nLo_number);
            // Both -1 and 9601 show the no-score text instead of a number; any other value such as
            // 75 is written as "75%".
            if (nPercentage != -1 &&
                    nPercentage != 9601) 
            {
                output("" + nPercentage + "%");
            } 
            else 
            {
                output(getFrontPagePLAPI().getNoScoreText());
            }
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Used to contain the text which will be processed when a testgroup or lo is at the same level
     * as the topic we are currently processing.
     *
     * @param  buffer the buffer which will contain the text to process
     *
     */
    public void onif_lo_level(String buffer) {
        if (getFrontPagePLAPI().isLoLevel()) {
            // The topic counter is raised before parsing, so tokens in the block use this topic's
            // number. The first topic is 1, matching the 1-based loop in onoverall_score.
            nLo_number++;
            try {
                parseTemplateBuffer(buffer);
            } catch (Exception er) 
            {
            }
        }
    }

    /**
     * Contains the text which will be used if we are not at a testgroup or lo level.
     *
     * @param buffer
     * 		The Buffer containing the text to process.
     *
     */
    public void onifnot_lo_level(String buffer) {
        if (!getFrontPagePLAPI().isLoLevel()) {
            try {
                parseTemplateBuffer(buffer);
            } catch (Exception er) 
            {
            }
        }
    }

    /**
     * Sets the text which will be processed if a mode has been set.
     *
     * @param buffer
     *		A Buffer containing the text to be processed
     *
     */
    public void onif_mode_set(String buffer) {
        if (getFrontPagePLAPI().isModeSet()) {
            try {
                parseTemplateBuffer(buffer);
            } 
            catch (Exception er) 
            {
            }
        }
    }

    /**
     * Returns the text for Study Mode (mode 80001).
     */
    public void onstudymode_text() {
        try {
            output(getFrontPagePLAPI().getModeText(80001));
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the text for Certification Mode (mode 80003).
     *
     */
    public void oncertmode_text() {
        try {
            output(getFrontPagePLAPI().getModeText(80003));
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the passmark for this topic.
     *
     *
     */
    public void onpassmark() {
        try {
            output(getFrontPagePLAPI().getPassmark());
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * If we are using passmarks then this variable will contain some
     * information regarding the passmark for this topic (if present).
     *
     *
     */
    public void onpassmark_text() {
        try {
            output(getFrontPagePLAPI().getPassmarkText());
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * The first Mode Explanation for this topic.
     *
     */
    public void onfirst_mode_explanation_text() {
        try 
        {
            output(getFrontPagePLAPI().getFirstModeExplanationText());
        }
        catch (IOException er) 
        {
        }
    }

    /**
     * The last Mode Explanation for this topic.
     *
     */
    public void onlast_mode_explanation_text() 
    {
        try 
        {
            output(getFrontPagePLAPI().getLastModeExplanationText());
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Calculates and displays the progress of the student within the course or module.
     * If no topic has been attempted the no score text is displayed instead.
     *
     *
     */
    public void onoverall_score() {
        try 
       {
            int nTotalScore = 0;

              int nNumberOfTopic = 0;

               boolean bUnattemptedTopicsExists = true;

               boolean bOneTopicAttempted = false;

           // Topics are numbered 1 to getTopicCount inclusive, and the count is re-read on every
           // pass.
           for (int nIterator = 1; nIterator <= getFrontPagePLAPI().getTopicCount(); nIterator++) 
           {
                int nScore = getFrontPagePLAPI().getPercentageResult(nIterator);

                // A 9601 result is left out of both the total and the divisor. A -1 result is
                // counted in the divisor but adds nothing to the total. For example, scores 80,
                // -1, 9601 and 91 give 171 over 3 topics.
                if (nScore != 9601) 
                {
                   if (nScore != -1) 
                   {
                        bOneTopicAttempted = true;
                    }
                    nNumberOfTopic++;

                       bUnattemptedTopicsExists = false;

                    if (nScore != -1) 
                    {
                        nTotalScore += nScore;
                    }
                }
            }

            // The helper is told the calculation is complete before anything is written, whichever
            // text is then output.
            getFrontPagePLAPI().completeScoreCalculation();

            if (bOneTopicAttempted) 
            {
                if (!bUnattemptedTopicsExists) 
                {
                      // Division by zero cannot happen here, because bOneTopicAttempted implies
                      // that at least one topic was counted.
                      double nAverage = (double) nTotalScore / nNumberOfTopic;
                       int nTest = nTotalScore / nNumberOfTopic;
                         // This rounds half up. For example, 250 over 3 is 83.33 and outputs 83,
                         // while 167 over 2 is 83.5 and outputs 84.
                         if (nAverage - (double) nTest >= 0.5) 
                          {
                             nTest++;
                          }
                    
                   output("" + nTest);
               } 
               else 
               {
                   output(getFrontPagePLAPI().getNoScoreText());
                }
            }
            else 
            {
                output(getFrontPagePLAPI().getNoScoreText());
            }
        }
        catch (IOException er) 
        {
        }
    }

    /**
     * Processes the text for the first item of the next heading level.
     *
     * @param buffer
     * 		The Buffer containing the text to process.
     *
     */
    public void onif_first_level(String buffer) {
        Vector vLevel = null;
        // Like onfor_each_level, this raises nLevel, but it handles only item 0, does not recurse
        // and does not lower the level again; onreset_level is expected to undo it.
        nLevel++;

        if (nLevel == 1) 
        {
            getFrontPagePLAPI().initLevels();
        }
        vLevel = getFrontPagePLAPI().getLevelItems(nLevel);
        getFrontPagePLAPI().setCurrentItem(0, vLevel);
        if (!getFrontPagePLAPI().isItemSkipped((AssessmentStructure) null)) 
        {
            try 
            {
                parseTemplateBuffer(buffer);
            } 
            catch (Exception er) 
            {
                return;
            }
        }
    }

    /**
     * Moves back one heading level and one topic.
     */
    public void onreset_level() {
        // This undoes one nLevel raise and one nLo_number raise, so it must pair with
        // onif_first_level and onif_lo_level or later lookups use the wrong level and topic.
        nLevel--;
        nLo_number--;
    }

    /**
     * Returns the mode text; when both modes apply the combined mode text is centered.
     */
    public void onmode() {
        try {
            if (getFrontPagePLAPI().hasBothModes()) 
            {
                // When both modes apply, the combined text is wrapped in center tags; a single
                // mode's text is written as returned.
                output("<center>" + getFrontPagePLAPI().getModeText(80005) + "</center>");
            } 
            else 
            {
                output(getFrontPagePLAPI().getModeText(-1));
            }
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the alternative text of the mode description link.
     */
    public void onmode_desc_link_alt_text() {
        try {
            if (getFrontPagePLAPI().hasBothModes()) 
            {
                output(getFrontPagePLAPI().getModeDescLinkAltText(80005));
            } 
            else 
            {
                output(getFrontPagePLAPI().getModeDescLinkAltText(-1));
            }
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the test description for Certification Mode.
     */
    public void oncertmode_test_description() {
        try {
            output(getFrontPagePLAPI().getModeTestDescription(80003));
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the test description for Study Mode.
     */
    public void onstudymode_test_description() {
        try {
            output(getFrontPagePLAPI().getModeTestDescription(80001));
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the test description of the current mode, or of both Study and
     * Certification Mode when both apply.
     */
    public void onmode_test_description() {
        try {
            int nMode = -1;
            if (getFrontPagePLAPI().hasBothModes()) 
            {
                getFrontPagePLAPI().getModeText(80001);
                String sStudy = "<b>" + getFrontPagePLAPI().getModeText(80001) + ":</b><BR>"
                        + getFrontPagePLAPI().getModeTestDescription(80001);
                String sCert = "<BR><BR><b>" + getFrontPagePLAPI().getModeText(80003) + ":</b><BR>"
                        + getFrontPagePLAPI().getModeTestDescription(80003);
                // The study description is written first, and the certification heading follows
                // after two line breaks.
                output(sStudy);
                output(sCert);
            } 
            else 
            {
                output(getFrontPagePLAPI().getModeTestDescription(nMode));
            }
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the link text.
     */
    public void onlink_text() {
        try {
            output(getFrontPagePLAPI().getLinkText());
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the description URL link.
     */
    public void ondescription_url_link() {
        try {
            output(getFrontPagePLAPI().getDescriptionUrlLink());
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the name of the student.
     */
    public void onstudent_name() {
        try {
            output(getFrontPagePLAPI().getStudentName());
        } 
        catch (IOException er) 
        {
        }
    }

    /**
     * Returns the label text for the student name.
     */
    public void onstudentname_text() {
        try {
            output(getFrontPagePLAPI().getStudentNameText());
        } 
        catch (IOException er) 
        {
        }
    }

    public void onif_frontpage_is_prev_page() {
        getFrontPagePLAPI().isFrontpagePrevPage();
    }

    public void onset_in_frontpage() {
        // The flag is passed as the string "true", and nothing in this class sets it back.
        getFrontPagePLAPI().setInFrontpage("true");
    }

    /**
     * Provides access to the front page PL API object instance.
     *
     */
    private UAEFrontpageHelper getFrontPagePLAPI() {
        // Cast precondition: the helper behind this template must be a UAEFrontpageHelper, or the
        // cast throws ClassCastException.
        return (UAEFrontpageHelper) getPLAPI();
    }
}
