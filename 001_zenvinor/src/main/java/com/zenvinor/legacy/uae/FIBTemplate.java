package com.zenvinor.legacy.uae;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * This class is responsible for encapsulating all Fill-in-the-Blank Question page specific tokens present in TTML templates.
 *
 *
 */
public class FIBTemplate extends UAEQuestionTemplate {

    /**
     * Index of the blank currently being processed.
     */
    private int nCurrentBlank = 0;

	/**
	 * ie If the user has not answered the Fill-in-the-Blank question correctly.
	 *
	 * @param buffer
	 * 		The Buffer to be processed
	 *
	 */
	public void onif_not_correct_option(String buffer) {
		// Each conditional handler processes the block only when its condition holds. A parse
		// exception is swallowed, so a failing block just stops early and nothing is reported.
		if (!getFibPLAPI().isCorrectAnswer())
			{
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
			}
		}

	/**
	 * ie If the user has answered the Fill-in-the-Blank question correctly.
	 *
	 * @param buffer
	 * 		The Buffer to be processed
	 *
	 */
	public void onif_correct_option(String buffer) {
		if (getFibPLAPI().isCorrectAnswer())
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/**
	 * ie If the student has not answered the fill in the blank question correctly
	 * the previous time.
	 *
	 * @param buffer
	 * 		The Buffer to be processed
	 *
	 */
	public void onif_not_users_prev_fib_response_correct(String buffer) {
		if (!getFibPLAPI().isUsersPrevFibResponseCorrect())
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/**
	 * ie if the student has answered the fill in the blank question correctly
	 * the previous time.
	 *
	 * @param buffer
	 * 		The Buffer to be processed
	 *
	 */
	public void onif_users_prev_fib_response_correct(String buffer) {
		if (getFibPLAPI().isUsersPrevFibResponseCorrect())
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/**
	 * ie if the student has not answered the question previously.
	 *
	 * @param buffer
	 * 		The Buffer to be processed
	 *
	 */
	public void onif_not_users_prev_response(String buffer) {
		if (!getFibPLAPI().isOptionInResponse())
			{
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
			}
		}

	/**
	 * ie if the student has answered the fill in the blank question previously.
	 *
	 * @param buffer
	 * 		The Buffer to be processed
	 *
	 */
	public void onif_users_prev_response(String buffer) {
		if (getFibPLAPI().isOptionInResponse())
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/*
	 *
	 * Returns the separator that will be displayed before the main section containing the user response.
	 */
	public void onset_of_response_separator() {
		try
			{
			// An IOException from output is ignored, so this token writes nothing and the rest of
			// the template carries on.
			output(getFibPLAPI().getInnerDelimiter());
		} catch (IOException er)
			{
			}
		}

	/**
	 * Returns the separator displayed between the standard text and the user response.
	 */
	public void onmain_response_separator() {
		try
			{
			output(getFibPLAPI().getOuterDelimiter());
		} catch (IOException er)
			{
			}
	}

	/**
	 * Holds the explanation last set by onforeachexplanation. It is null until the first
	 * explanation is seen and keeps its last value after the loop ends, which is what
	 * onget_fib_explanation writes out.
	 */
	private String sCurrentText = null;

	/**
	 * Returns the explanation text currently being processed for the Fill-in-the-Blank section.
	 */
    	public void onget_fib_explanation() {
		try
			{
			output(sCurrentText);
		} catch (IOException er)
			{
			}
	    }


	/*
	 * Processes the buffer once for each explanation of the current response;
	 * only done in study and certification mode.
	 */
	public void onforeachexplanation(String buffer) {
		String sCurrentResponse;
		// Outside the two listen ports checked here, the block is not processed at all.
		if ((UaeConfig.getInstance().getListenPort() == 80001)
		    || (UaeConfig.getInstance().getListenPort() == 80003))
			{
			sCurrentResponse = getUAEAPI().UAEGetResponse();
			StringTokenizer responses = null;
			String sText = getFibPLAPI().getFirstExplanation(sCurrentResponse);
			while (sText != "")
				{
				// A null explanation leaves sCurrentText unchanged, yet the block is still
				// processed once more, so it repeats the previous explanation.
				if (sText != null) {
					sCurrentText = sText;
					}
				try
					{
					parseTemplateBuffer(buffer);
				} catch (Exception er)
					{
					// A parse failure ends the loop without fetching further explanations.
					return;
					}
				sText = getFibPLAPI().getNextExplanation(sCurrentResponse);
				}
			}
		}

	/*
	 * Parses the next response entry and returns its response number,
	 * the second field of the list separated entry.
	 *
	 * @param sPipeResponse
	 * 		The response tokens
	 *
	 */
	public int parseResponse(StringTokenizer sPipeResponse) {
		// This consumes exactly one token from sPipeResponse, so repeated calls walk through the
		// entries in order.
		int RespNo = 0;
		String Value;
		String sTabResponse;
		StringTokenizer stTabResponse = null;
		sTabResponse = sPipeResponse.nextToken();
		// The entry is split on the configured list separator. The first field is read and thrown
		// away, and the second is returned. For example, with a tab separator "x\t3\ty" returns 3.
		stTabResponse = new StringTokenizer(sTabResponse, UaeConfig.getInstance().getListSeparator());
		Value = stTabResponse.nextToken();
		Value = stTabResponse.nextToken();
		// This throws NoSuchElementException if no entry is left or the entry has fewer than two
		// fields, and NumberFormatException if the second field is not an integer.
		RespNo = Integer.parseInt(Value);
		return RespNo;
	    }

	/**
	 * ie This block of text will be processed if two or more answers have been
	 * assigned to the same blank.
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process
	 *
	 */
	public void onif_double_assigned_fib_option(String buffer) {
		// The four option-status handlers each compare against a different fixed code, so for a
		// given status at most one of their blocks runs.
		if (getFibPLAPI().getFibOptionStatus() == 80504)
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/*
	 *
	 * ie This block of text will be processed if a student has missed assigning
	 * a fill in the blank piece to a textbox.
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process
	 *
	 */
	public void onif_unassigned_fib_option(String buffer) {
		if (getFibPLAPI().getFibOptionStatus() == 80503)
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
			}

	/**
	 * ie if the fill in the blank piece has been assigned incorrectly.
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process
	 *
	 */
	public void onif_incorrect_fib_option(String buffer) {
		if (getFibPLAPI().getFibOptionStatus() == 80502)
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/**
	 * ie if the fill in the blank piece has been assigned correctly to the
	 * textbox.
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process
	 *
	 */
	public void onif_correct_fib_option(String buffer) {
		if (getFibPLAPI().getFibOptionStatus() == 80501)
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/*
	 * This piece of text will be processed if this question has 2 blanks and
	 * this is the second blank.
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process
	 *
	 */
	public void onif_chosen_for_second_blank(String buffer) {
		if (getFibPLAPI().isChosenForSecondBlank())
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/**
	 * This block of text will be processed if this question has 2 blanks,
	 * and this is the first blank
	 *
	 * @param buffer
	 * 		THe Buffer containing the Text to process.
	 *
	 */
	public void onif_chosen_for_first_blank(String buffer) {
		if (getFibPLAPI().isChosenForFirstBlank())
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/**
	 * ie if the question has been answered before.
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process
	 *
	 */
	public void onif_prev_answered(String buffer) {
		if (getFibPLAPI().isAnswered())
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}

	/**
	 * Returns the FillItBlank users response
	 */
	public void onfib_users_response() {
		try
			{
			output(getFibPLAPI().getUserAnswerText());
		} catch (IOException er)
			{
			}
		}

	/*
	 *
	 * Returns the FillItBlank correct response
	 */
	public void onfib_correct_response() {
		try
			{
			output(getFibPLAPI().getCorrectAnswerText());
		} catch (IOException er)
			{
			}
		}

	/**
	 * Returns the size of the blank for the current question part.
	 */
	public void onfib_size() {
		try
			{
			// The size is looked up by question part index, not by blank number.
			output(getFibPLAPI().getFibSize(nCurrentQuestionPart));
		} catch (IOException er)
			{
			}
		}

	/**
	 * Returns the instructions for the Fill-in-the-Blank question.
	 */
	public void oninstructions() {
		try
			{
			output(getFibPLAPI().getInstructionText());
		} catch (IOException er)
			{
			}
		}

	/**
	 * ie If the current part of the question is a blank; moves on to the next blank.
	 *
	 * @param buffer
	 *		The Buffer containing the text to process
	 *
	 */
	public void onif_fib_part_of_question(String buffer) {
		if (getFibPLAPI().isFibPart(nCurrentQuestionPart))
			{
			// The counter is raised before parsing, so tokens inside the block see this blank's
			// number. Starting from 0, the first blank seen is 1.
			nCurrentBlank++;
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
		}
	}

	/**
	 * ie The block of text will be processed if the current part of the question is text.
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process
	 */
	public void onif_text_part_of_question(String buffer) {
		if (getFibPLAPI().isTextPart(nCurrentQuestionPart))
			{
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
			}
		}

	/**
	 * Goes through each element of text that is part of the question.
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process.
	 *
	 */
	public void onfor_num_of_parts_in_question(String buffer) {
		// Parts are numbered from 0 and the loop runs until hasQuestionPart reports no part at
		// this index. If parsing fails, the index is left on the failing part.
		nCurrentQuestionPart = 0;
		while (getFibPLAPI().hasQuestionPart(nCurrentQuestionPart))
			{
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
			nCurrentQuestionPart++;
			}
		}

	/**
	 * Returns the name of the current response textbox.
	 */
	public void oncurrent_textbox_name() {
		try
			{
			// The textbox is looked up by nCurrentBlank, which onif_fib_part_of_question and
			// onfor_num_of_blanks_in_question advance.
			output(getFibPLAPI().getTextboxName(nCurrentBlank));
		} catch (IOException er)
			{
			}
		}

	/**
	 * Returns the current part of the Fill-in-the-Blank question.
	 */
	public void oncurrent_part_of_question() {
		try
			{
			output(getFibPLAPI().getQuestionPart(nCurrentQuestionPart));
		} catch (IOException er)
			{
			}
		}

	/**
	 * Loops through each blank in the question.
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process
	 *
	 */
	public void onfor_num_of_blanks_in_question(String buffer) {
		int NumBlanks = getFibPLAPI().getNumberOfBlanks();
		// Blanks are numbered 1 to NumBlanks inclusive; with 3 blanks the block runs for 1, 2 and
		// 3. A count of zero or less processes nothing. After a full pass the counter rests at
		// NumBlanks + 1.
		nCurrentBlank = 1;
		while (nCurrentBlank < (NumBlanks + 1))
			{
			try
				{
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
			nCurrentBlank++;
			}
		}

	/**
	 * Double checks if this question starts with an element of text or a fill in the
	 * blank piece
	 *
	 * @param buffer
	 * 		The Buffer containing the text to process.
	 *
	 */
	public void onif_string_first(String buffer) {
		if (getFibPLAPI().isStringFirst())
			{
			try
				{
				// The part index is reset before parsing, so tokens in this block refer to part 0.
				nCurrentQuestionPart = 0;
				parseTemplateBuffer(buffer);
			} catch (Exception er)
				{
				return;
				}
			}
		}

	/**
	 * Returns the index of the current blank (the one being iterated over).
	 *
	 */
	public void onindex_of_blank() {
		try
			{
			// Concatenating with "" writes the blank number as decimal text.
			output("" + nCurrentBlank);
		} catch (IOException er)
			{
			}
		}

	/**
	 * Provides access to the FIB PL API object instance.
	 *
	 * @return
	 * 		The object which provides FIB specific functionality.
	 *
	 */
	private UAEFillInBlankHelper getFibPLAPI() {
		// Cast precondition: the helper behind this template must be a UAEFillInBlankHelper, or
		// the cast throws ClassCastException.
		return (UAEFillInBlankHelper) getPLAPI();
	    }

	/**
	 * The current index of the question part that is being processed.
	 *
	 */
	private int nCurrentQuestionPart = 0;

	public FIBTemplate() {
		}
	}
