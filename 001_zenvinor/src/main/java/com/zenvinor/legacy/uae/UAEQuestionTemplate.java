/*
 * Renders a question page from a template: each on-prefixed handler either writes one value
 * through output or, when its test holds, parses its nested fragment with parseTemplateBuffer, and
 * a few handlers parse their fragment repeatedly. The current option number is kept in the facade,
 * not in this object, so the option loops set it there and handlers inside the same fragment read
 * it back with GetCurrentOptionNum. setUAEAPI must be called before either parse method, because
 * both call uaeinitialize on the player API before parsing starts. Exceptions raised inside
 * handlers are caught and dropped, so a failing value or fragment is skipped and rendering carries
 * on.
 */
package com.zenvinor.legacy.uae;

import java.io.IOException;

public class UAEQuestionTemplate
  extends Template
  implements UaeApiAware{

    /**
     * Holds the section most recently taken by onformore_text_before_option_section so
     * ondisplay_text_before_option_section can write it; after that loop ends it still holds the
     * last non-null section.
     */
    private String currentTextBeforeOptionSection;
    /**
     * Loop counter of onforeachoption, kept in step with the option number pushed into the facade.
     */
    private int currentOption;
    /**
     * A value of 1 makes the next textbeforeoption tag ask for the first text, and any larger
     * value asks for the next one; onforeachtextbeforeoption raises it once per pass and sets it
     * back to 1 afterwards.
     */
    private int textBeforeOptionIndex;

    /**
     * ontextbeforeoption sets this false when no text is left, and that is what stops
     * onforeachtextbeforeoption.
     */
    private boolean moreTextBeforeOption = true;
    boolean bUAEprevQ, bUAEmoreQ;

    /**
     * Stays null until setUAEAPI runs; the parse methods and the option-multiplicity tests
     * dereference it without a check.
     */
    private UaePlayerApi playerApi=null;

    public UAEQuestionTemplate () {
        textBeforeOptionIndex = 1;
    }

  /**
   * Unlike getPLAPI, the option-number methods and onif_all_option_similar read this field
   * directly, so getPLAPI or setUAEPLAPI must have filled it before they run.
   */
  private UAEBaseFacade baseFacade=null;

  public void onif_all_option_similar(String var) {
    // Reaches the player API through the facade's getApi rather than through getUAEAPI.
    if (baseFacade.getApi().AreAllOptionsTheSameStringForCurrentQuestion()){
        try {
            parseTemplateBuffer(var);
        } catch (Exception e) {
            // Could raise/display error here
        }

    }
  }

  public void onhtmlencoding() {
    try {
      // Remote port 9502 selects ISO-8859-1, and every other port gets UTF-8.
      if (UaeConfig.getInstance().getRemotePort() == 9502) {
        output("ISO-8859-1");
      }
      else {
        output("UTF-8");
      }
    }
    catch (IOException io) {}
  }

  public void onobjective_text() {
    try {
    // A colon is appended after the objective text.
    output(getPLAPI().getObjectiveText() + ":");
    } catch (IOException ioe) {}
  }

  public void onobjective_title() {
    try {
      output(getPLAPI().getObjectiveTitle());
    }catch (IOException ioe) {}
  }

  public void onqti_loc() {
    try {
      output(getPLAPI().getQTICodeBase());
    }
    catch (IOException ioe) {}
  }

  public void onif_not_in_ns(String template) {
    int port = UaeConfig.getInstance().getRemotePort();

    if (port != 9502) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  /**
   * Tests the local port, not the remote port used by the other port tests; onif_in_ie makes the
   * opposite choice with the same test.
   */
  public void onif_not_in_ie(String template) {
    int port = UaeConfig.getInstance().getLocalPort();

    if (port != 9501) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_in_ns(String template) {
    int port = UaeConfig.getInstance().getRemotePort();

    if (port == 9502) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_in_mozilla(String template) {
    int port = UaeConfig.getInstance().getRemotePort();

    // This is the same remote-port test used by onif_in_ns and onif_in_ns4x, so all three render
    // or skip their fragments together, and onif_not_in_ns does the opposite.
    if (port == 9502) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

    public void onif_in_ns67(String template) {
        int port = UaeConfig.getInstance().getRemotePort();

        // Either of two remote ports matches here, unlike the single-port tests.
        if (port == 9503 || port == 9504) {
            try {
                parseTemplateBuffer(template);
            } catch (Exception e) {
                // Could raise/display error here
            }
        }
    }

  public void onif_in_ns4x(String template) {
    int port = UaeConfig.getInstance().getRemotePort();

    if (port == 9502) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_in_ie(String template) {
    int port = UaeConfig.getInstance().getLocalPort();

    if (port == 9501) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onstudent_name() {
    try {
      output(getPLAPI().getStudentName());
    }catch (IOException ioe) {}
  }

  public void onclose_window_text() {
    try {
      output(getPLAPI().getCloseWindowText());
    } catch (IOException e) {
      // Could raise/display error here
    }
  }

  public void onnumber_of_seconds_from_timer() {
    try {
      // Joining the number to an empty string writes it in decimal.
      output("" + getPLAPI().getTimerSeconds());
    } catch (IOException e) {
      // Could raise/display error here
    }
  }

  public void onif_testprep_mode(String template) {
    if (getPLAPI().isTestPrepMode()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_certification_mode(String template) {
    if (getPLAPI().isCertMode()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_proficiency_mode(String template) {
    if (getPLAPI().isProfMode()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_study_mode(String template) {
    // This test also passes in test-prep mode, so this fragment and the one in onif_testprep_mode
    // can both render.
    if (getPLAPI().isStudyOrTestPrepMode()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_not_prof_mode(String template) {
    if (!getPLAPI().isProfMode()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_marked_for_review(String template) {
    if (getPLAPI().isCurrentQuestionCompleted()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_not_option_multiplicity(String template) {
    // Both option-multiplicity tests read the item through the player API, so setUAEAPI must have
    // run first.
    if (!getUAEAPI().getItem().OptionMultiplicity()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_option_multiplicity(String template) {
    if (getUAEAPI().getItem().OptionMultiplicity()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_not_display_answer(String template) {
    if (!getPLAPI().isAnswerDisplayed()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_display_answer(String template) {
    if (getPLAPI().isAnswerDisplayed()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_display_answer_allowed(String template) {
    if (getPLAPI().shouldDisplayAnswer()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onif_navigate_allowed(String template) {
    if (getPLAPI().isNavigationAllowed()) {
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void ontextbeforeoption() {
    try {
      String textBeforeOption = null;
      // Index 1 fetches the first text for the current option, and any later pass fetches the next
      // one.
      if (textBeforeOptionIndex == 1) {
        textBeforeOption = getPLAPI().getFirstTextBeforeOption(GetCurrentOptionNum());
      }
      else {
        textBeforeOption = getPLAPI().getNextTextBeforeOption(GetCurrentOptionNum());
      }
      // The pass that gets null still parses the rest of its fragment. With one textbeforeoption
      // tag in the fragment and two texts available, passes 1 and 2 write those texts, pass 3 gets
      // null, writes nothing and sets the flag false, so the fragment is parsed three times.
      if (textBeforeOption != null) {
        moreTextBeforeOption = true;
        output(textBeforeOption);
      }
      else {
        moreTextBeforeOption = false;
      }
    } catch (IOException io) {
      // Could raise/display error here
    }
  }

  public void onforeachtextbeforeoption(String template) {
    // The template must contain a textbeforeoption tag, or the flag never turns false and this
    // loop does not end. An exception ends the loop at once, and the reset below still runs.
    while (moreTextBeforeOption) {
      // Parse
      try {
        parseTemplateBuffer(template);
        // Raised only after a pass parses without an exception, so the next pass asks for the next
        // text instead of the first.
        textBeforeOptionIndex++;
      } catch (Exception e) {
        // Could raise/display error here
        break;
      }
    }
    // Reset flag for another foreach
    moreTextBeforeOption = true;
    // Set back to 1 so a later loop starts again from the first text.
    textBeforeOptionIndex = 1;
  }

  public void onif_more_options(String template) {
    int totalOptionsNum = getPLAPI().getNumberOfOptions();

    // Holds for each real option and fails on the extra pass that onforeachoption makes past the
    // end; with 3 options it parses at numbers 1 to 3 but not at 4.
    if (GetCurrentOptionNum() <= totalOptionsNum) {
      // Parse
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  public void onforeachoption(String template) {
    int totalOptionsNum = getPLAPI().getNumberOfOptions();

    currentOption = 1;
    // Runs one pass more than there are options: with 3 options the fragment is parsed at numbers
    // 1, 2, 3 and 4, and onif_more_options tells the last pass apart. With 0 options it still runs
    // once, at number 1.
    while (currentOption <= totalOptionsNum + 1) {
      // The number goes into the facade before parsing so that handlers in the fragment read it
      // through GetCurrentOptionNum.
      SetCurrentOptionNum(currentOption);
      // Parse
      try {
        // An exception ends the whole loop and leaves the facade at the number that failed.
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
        return;
      }
      currentOption++;
    }
  }

  public void ondisplay_text_before_option_section() {
    try {
      output(currentTextBeforeOptionSection);
    } catch (IOException e) {
      // Could raise/display error here
    }
  }

  public void onformore_text_before_option_section(String template) {
    String nextSection = null;

    // Walks the sections from the first to the next until null is returned, storing each one
    // before its fragment is parsed; an exception stops the walk.
    for (nextSection = getPLAPI().getFirstTextBeforeOptionSection();
         nextSection != null;
         nextSection = getPLAPI().getNextTextBeforeOptionSection()) {
      currentTextBeforeOptionSection = nextSection;
      try {
        parseTemplateBuffer(template);
      } catch (Exception e) {
        // Could raise/display error here
        return;
      }
    }
  }

  public void onget_feedback() {
    try {
      output(getPLAPI().getFeedback());
    }catch (IOException ioe) {}
  }

  /**
   * Example: a &quot;b&quot; "c" is written as a 'b' \"c\".
   */
  public void onget_next_option_escaped_quote() {

    String optionText = "";

    // The option text must not be null, because indexOf is called on it next.
    optionText = getPLAPI().getOptionText(GetCurrentOptionNum());

    // Turn &quot; into a single quote, then escape every double quote with a backslash
    String myOptionText;

    myOptionText = optionText;

    if (myOptionText.indexOf("&quot;") != -1) {
      myOptionText = replaceText("&quot;", myOptionText, "'");
    }

    if (myOptionText.indexOf("\"") != -1) {
      // Double quotes go to the ~!~ marker first because replaceText searches from the start again
      // after each swap. Swapping a quote straight for a backslash and a quote would find that
      // same quote again and never stop. Text that already contains ~!~ also comes out as an
      // escaped quote.
      myOptionText = replaceText("\"", myOptionText, "~!~");
    }

    if (myOptionText.indexOf("~!~") != -1) {
      myOptionText = replaceText("~!~", myOptionText, "\\\"");
    }

    try {
        output(myOptionText);
    } catch (IOException ioe) {}

  }

  /**
   * Replaces every occurrence of from by cutting around the first match and searching the whole
   * string again. Example: replacing a double quote with ~!~ in a"b" gives a~!~b" and then
   * a~!~b~!~. If newText contains from, the loop never ends, and an empty from behaves the same
   * way because indexOf finds the empty string at index 0 each time.
   */
  private String replaceText(String from,String baseText, String newText) {

        int indexOfFrom = 0;

        indexOfFrom = baseText.indexOf(from);

        while (indexOfFrom != -1) {
           String substr1 = baseText.substring(0,indexOfFrom);
           String substr2 = baseText.substring(indexOfFrom + from.length());

           baseText = substr1 + newText + substr2;

           indexOfFrom = baseText.indexOf(from);
        }
        return baseText;
    }

  public void onget_next_option() {

    String optionText = "";
    try {

        // Writes the same option text as the escaped variant, with no changes.
        optionText = getPLAPI().getOptionText(GetCurrentOptionNum());

        output(optionText);
    } catch (IOException io) {}
  }

    public void onindex_of_option_plus_two() {
      try {
        int optionIndex = GetCurrentOptionNum();
        // Option 3 writes 5. There is no bound check, so on the extra pass of onforeachoption with
        // 3 options it writes 6.
        int realIndex = optionIndex + 2;
        output("" + realIndex);
      } catch (IOException io) {}
    }

    public void onindex_of_option() {
        try {
          int optionIndex = GetCurrentOptionNum();
          output("" + optionIndex);
        } catch (IOException io) {}
    }

  public void onset_of_response_separator() {
    try {
        output(getPLAPI().getInnerDelimiter());
    }catch (IOException ioe) {}
  }

  public void onmain_response_separator() {
    try {
        output(getPLAPI().getOuterDelimiter());
    }
    catch (IOException ioe) {}
  }

    public void onif_frontpage_not_prev_page(String template) {
      // This handler and onif_frontpage_is_prev_page apply opposite results of the same facade
      // test, so exactly one of their fragments renders.
      if (!getPLAPI().isFrontpagePrevPage()) {
        try {
          parseTemplateBuffer(template);
        } catch (Exception e) {
          // Could raise/display error here
        }
      }
    }

    public void onif_frontpage_is_prev_page(String template) {
      if (getPLAPI().isFrontpagePrevPage()) {
        try {
          parseTemplateBuffer(template);
        } catch (Exception e) {
          // Could raise/display error here
        }
      }
    }

    public void onif_enable_nav(String template) {
      if (!getPLAPI().isInStatusReport()) {
        try {
          parseTemplateBuffer(template);
        } catch (Exception e) {
          // Could raise/display error here
        }
      }
    }

    public void onif_all_questions_not_accessed(String template) {
        if (!getPLAPI().isAllQuestionsAccessed()) {
          try {
            parseTemplateBuffer(template);
          } catch (Exception e) {
            // Could raise/display error here
          }
        }
      }

    public void onif_not_prev_answered(String template) {
        // This handler and onif_answered are complements on isAnswered.
        if (!getPLAPI().isAnswered()) {
          try {
            parseTemplateBuffer(template);
          } catch (Exception e) {
            // Could raise/display error here
          }
        }
    }

    public void onif_answered(String template) {
        if (getPLAPI().isAnswered()) {
          try {
            parseTemplateBuffer(template);
          } catch (Exception e) {
            // Could raise/display error here
          }
        }
    }

    public void onif_all_questions_accessed(String template) {
        if (getPLAPI().isAllQuestionsAccessed()) {
          try {
            parseTemplateBuffer(template);
          } catch (Exception e) {
            // Could raise/display error here
          }
        }
    }

    public void onif_previously_accessed(String template) {
        if (getPLAPI().isPreviouslyAccessed()) {
          try {
            parseTemplateBuffer(template);
          } catch (Exception e) {
            // Could raise/display error here
          }
        }
    }

    public void onif_not_all_passed(String template) {
        if (!getPLAPI().isAllQuestionsPassed()) {
          try {
            parseTemplateBuffer(template);
          } catch (Exception e) {
            // Could raise/display error here
          }
        }
    }

    public void onif_next_questions(String template) {
      if (getPLAPI().hasNextQuestion()) {
        try {
          parseTemplateBuffer(template);
        } catch (Exception e) {
          // Could raise/display error here
        }
      }
    }

    public void onif_prev_questions(String template) {
      if (getPLAPI().hasPrevQuestion()) {
        try {
          parseTemplateBuffer(template);
        } catch (Exception e) {
          // Could raise/display error here
        }
      }
    }

    public void ontotal_num_of_questions() {
      try {
      output(getPLAPI().getNumberOfQuestionsText());
        } catch (IOException ioe) {}
    }

    public void onof() {
      try {
          output(getPLAPI().getOfText());
        } catch (IOException ioe) {}
    }

    public void oncurrent_question_index() {
      try {
      output(getPLAPI().getCurrentQuestionIndexText());
        } catch (IOException ioe) {}
    }

    public void onquestion() {
      try {
      output(getPLAPI().getQuestionText());
        } catch (IOException ioe) {}
    }

    public void onlo_title() {
      try {
      output(getPLAPI().getItemTitle());
        }catch (IOException ioe) {}
    }

    public void onuae_mode () {
      try {
		  	output(getPLAPI().getModeLabel());
      } catch (IOException e) {
          // Could raise/display error here
      }
    }

    public void ontitle() {
      try {
        output(getPLAPI().getUaeTitle());
      }catch (IOException ioe) {}
    }



  public String parse(String template) {
    // The player API is initialised before every parse. Because both exceptions are dropped, the
    // output collected so far is returned even when parsing stops part way.
    playerApi.uaeinitialize();
    try {
      parseTemplate(template,playerApi);
    } catch (UaeParseException upe) {
      // Could raise/display error here
    } catch (IOException io) {
      // Could raise/display error here
    }
    return getOutputString();
  }

  public void parse(String template, String outputFile) {
    playerApi.uaeinitialize();
    try {
      // The destination is set inside the try, so if opening it fails the template is never
      // parsed, yet the finally block still tries to close it.
      setOutputDestination(outputFile);
      parseTemplate(template,playerApi);
    } catch (UaeParseException upe) {
      // Could raise/display error here
    } catch (IOException io) {
      // Could raise/display error here
    } finally {
      // Runs even when parsing throws, so the output destination is always closed.
      try {
        closeOutputDestination();
      } catch (Exception e) {
        // Could raise/display error here
      }
    }
  }

  // Public interface

  public void SetCurrentOptionNum(int cur) {
    baseFacade.setOptionIndex(cur);
  }

  public int GetCurrentOptionNum() {
    return baseFacade.getOptionIndex();
  }

  public UAEBaseFacade getPLAPI() {
    // Creates a facade on first use and keeps it, so every later call shares one facade and the
    // option number stored in it.
    if (baseFacade == null) {
      baseFacade = new UAEBaseFacade();
    }

    return baseFacade;
  }

  public void setUAEAPI(UaePlayerApi playerApi) {
      this.playerApi = playerApi;
  }

    public void setUAEPLAPI(UAEBaseFacade aBaseFacade) {
        // Replaces the facade, and with it the option number that the option loops and option tags
        // read.
        baseFacade = aBaseFacade;
    }

    public UaePlayerApi getUAEAPI() {
        // Returns null until setUAEAPI has been called.
        return playerApi;
    }

}
