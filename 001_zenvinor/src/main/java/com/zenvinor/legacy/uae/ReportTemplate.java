/*
 * Fills a report template by answering its tags with data from a UAEApi. Each on<tag> method
 * either writes a value through output or, for block tags, parses the enclosed buffer zero or more
 * times. setUAEAPI must be called before parsing, since both parse methods and most handlers call
 * the UAEApi directly. Looping tags set shared fields that inner tags read: onfor_each_item steps
 * nCurrentQuestion and moves the UAEApi to that question, while the response and correct-option
 * loops set sCurrentUserResponse and sCurrentCorrectOption. Nearly all handlers drop IOException,
 * and block handlers stop at the first exception from their block.
 */
package com.zenvinor.legacy.uae;

import java.io.IOException;
import java.util.StringTokenizer;

public class ReportTemplate extends Template implements UAEApiAware {
    String sCurrentUserResponse;
    String sCurrentCorrectOption;
    /**
     * nCurrentQuestion runs from 1 inside onfor_each_item, and after that loop it holds one past
     * the question count.
     */
    int numOfQuestions, nCurrentQuestion, nCurrentOption = 0;
    boolean bUAEprevQ, bUAEmoreQ;

 private UAEApi UAE=null;
 private ReportTemplate RT;

 public void onoverall_score(){
	try{
   		output(UAE.UAEGetOverallProgress() + "");
	}catch(IOException ex){}
 }

 /**
  * Creates the shared instance on the first call and hands it the current UAEApi. Later calls
  * return that same instance even if setUAEAPI has changed this object's API since then.
  */
 public ReportTemplate GetRT(){
  if (RT==null)
   {
    RT=new ReportTemplate();
    RT.setUAEAPI(UAE);
   }
  return RT;
 }

  public String parse(String sTemplateFilename)
 {

 	// The UAEApi is initialised before each parse. A parse or I/O error ends parsing silently, and
 	// the output built so far is returned.
 	UAE.uaeinitialize();
 	try{
	 	parseTemplateWithUAEInternal(sTemplateFilename,UAE);
	 }
	 catch(UaeParseException ex){}
	 catch(IOException ex){}
	 return getOutputString();
 }

  public void parse(String sTemplateFilename, String sOutputFilename)
 {
 	UAE.uaeinitialize();
	 try{
	  	// The finally block closes the output file whether or not the template parses. If opening
	  	// the file throws, both parsing and closing are skipped.
	  	setOutputDestination(sOutputFilename);
			try{
				parseTemplateWithUAEInternal(sTemplateFilename,UAE);
			}finally{
	  			closeOutputDestination();
			}
	   }
 	 catch(UaeParseException ex){}
 	 catch(IOException ex){}
 }

 public void setUAEAPI(UAEApi _uae){
 	UAE=_uae;
 }

 public void oncurrent_question_num(){
 	try{
 		output("Q." + nCurrentQuestion);
 	}catch(IOException ex){}
 }

 public void onif_not_question_accessed(String sBuffer)
 {
  if (!UAE.UAEIsQuestionAccessed(nCurrentQuestion))
   {
    try
     {
      parseTemplateBuffer(sBuffer);
     }
    catch(Exception ex)
     {
      return;
     }
   };
 };

 public void onif_question_accessed(String sBuffer)
 {
  if (UAE.UAEIsQuestionAccessed(nCurrentQuestion))
   {
    try
     {
      parseTemplateBuffer(sBuffer);
     }
    catch(Exception ex)
     {
      return;
     }
   };
 };

 public void onif_not_question_marked_for_review(String sBuffer)
 {
  if (!UAE.UAEIsQuestionMarkedForReview(nCurrentQuestion))
   {
    try
     {
      parseTemplateBuffer(sBuffer);
     }
    catch(Exception ex)
     {
      return;
     }
   };
 };

 public void onif_question_marked_for_review(String sBuffer)
 {
  if (UAE.UAEIsQuestionMarkedForReview(nCurrentQuestion))
   {
    try
     {
      parseTemplateBuffer(sBuffer);
     }
    catch(Exception ex)
     {
      return;
     }
   };
 };

 public void onfeedbacktype(){
  try{
    String response = UAE.GetResponse();
    if (!UAE.UAEIsQuestionAccessed(nCurrentQuestion)){
   		output("Not Accessed");
     }
    else{
    	output(UAE.GetFeedBack(response));
    }
  }catch(IOException ex){}
 }

 public void onresult(){
 	try{
    	String response = UAE.GetResponse();
    	output(UAE.UAEGetFeedback(response));
 	}catch(IOException ex){}
 }

 public void onscore_cut(){
  try{
     output(String.valueOf(UAE.GetCutScore()));
    }catch(IOException ex){}
 }

 public void onscore_max(){
   try{
     output(String.valueOf(UAE.GetMaxScore()));
    }catch(IOException ex){}
 }

 public void onscore_min(){
   try{
     output(String.valueOf(UAE.GetMinScore()));
    }catch(IOException ex){}
 }

 public void onscore_value(){
   try{
      int ndex = UAE.UAEGetCurrentQuestionIndex();
      int score = UAE.GetItemScore(ndex);
      String rank = String.valueOf(score);
      // A score of -1 is written as 0, and any other value is written as is.
      if(score == -1) {
      	output("0");
      }else {
      	output(rank);
      }
   }catch(IOException ex){}
 }

 public void onscore(){
  try{
   	output("SCORE" + nCurrentQuestion);
  }catch(IOException ex){}
 }

 public void onusers_response(){
  try{
  	output(sCurrentUserResponse);
  }catch(IOException ex){}
 }

 public void onfor_each_users_response(String sBuffer){
   String sUsersResponse = UAE.GetResponse();
   // Splits the response on the configured field separator and parses the block once per token,
   // with that token in sCurrentUserResponse. An empty response runs the block zero times.
   StringTokenizer  tokList = new StringTokenizer(sUsersResponse,UaeConfig.getInstance().getFieldSeparator());
   int nTokenCount = tokList.countTokens(), i=0;

   for (i=0;i<nTokenCount;i++){
   	sCurrentUserResponse = (String)tokList.nextToken();
    	try{
     		parseTemplateBuffer(sBuffer);
    	}catch(Exception ex){
     		return;
   	}
   }
  }

  public void onnum_attempts(){
    try{
     	output(String.valueOf(UAE.GetNumOfAttempts()));
    }catch(IOException ex){}
 }

 public void oncorrect_option_id(){
  try{
   	output(sCurrentCorrectOption);
  }catch(IOException ex){}
 }

 public void onfor_each_correct_option(String sBuffer){

   String sCorrectOptions = UAE.GetCorrectOptionIndex();
   StringTokenizer  tokList = new StringTokenizer(sCorrectOptions,UaeConfig.getInstance().getFieldSeparator());
   int nTokenCount = tokList.countTokens(), i=0;

   for (i=0;i<nTokenCount;i++)
   {
    sCurrentCorrectOption = (String)tokList.nextToken();
    try
     {
      parseTemplateBuffer(sBuffer);
     }
    catch(Exception ex)
     {
      return;
     }
   }
  };

 public void ontimed(){
   try{
     if(UAE.UAEIsTimed()){
      output("yes");
     }else{
      output("no");
     }
    }catch(IOException ex){}
 }

 public void ontype_of_choice(){
   try{
     String sQType =UAE.UAEGetQuestionType();

      if(sQType.equalsIgnoreCase("mxy")){
       output("multiple");
      }else if(sQType.equalsIgnoreCase("sxy")){
       output("single");
      }else{
       output("unknown type");
      }
    }catch(IOException ex){}
 }

 public void onresponse_lid_id(){
  try{
    String sDesc = UAE.UAEGetQuestionType();
    output(sDesc+nCurrentQuestion);
  }catch(IOException ex){}
 }

 public void onquestion_desc(){
  try{
    String sDesc = UAE.UAEGetQuestionTitle();
    if(sDesc == null){
     output("- - -");
    }else{
     output(sDesc);
    }
  }catch(IOException ex){}
 }

 public void onxml_filepath(){
 	try{
	  	// Example: for an entry a_b_c_d, the first two tokens are skipped and sb becomes c_d. The
	  	// output is the LOID looked up for c_d, then an underscore, then c_d. An entry with fewer
	  	// than two parts makes nextToken throw NoSuchElementException, which is not caught here.
	  	String path = (String)UAE.GetQuestionVector().elementAt(nCurrentQuestion);
		StringTokenizer st = new StringTokenizer(path, "_");

		// skip all but the last two tokens
		int ntoks = st.countTokens()-2;
		for(int i=0;i<ntoks;i++){
			st.nextToken();
		}

		StringBuffer sb = new StringBuffer();
		sb.append(st.nextToken());
		sb.append("_");
		sb.append(st.nextToken());
		String loid = UAE.GetLOID(sb.toString());

    		output(loid + "_" + sb);

   }catch(IOException ex){};
 }

 public void onitem_ident(){
  try{
    output(UAE.UAEGetQuestionType());
  }catch(IOException ex){
  }
 }

 public void onfor_each_item(String sBuffer)
 {
  numOfQuestions = UAE.UAEGetNumberOfQuestion();
  // Questions are numbered from 1. The UAEApi is moved to each question before its block is
  // parsed, and after the last one it is asked to go to one past the count.
  UAE.UAEGoto(1+"");

nCurrentQuestion = 1;
for (;nCurrentQuestion <= numOfQuestions;)
{
 try
  {
   parseTemplateBuffer(sBuffer);
  }
 catch(Exception ex)
  {
   return;
  }
 UAE.UAEGoto((nCurrentQuestion + 1) + "");
 nCurrentQuestion++;
}

 };



 /**
  * Only creates a report and sets its output file. It never parses a template, and any exception
  * is ignored.
  */
 public static void main(String[] args){

  try
  {
   ReportTemplate rt = new ReportTemplate();
   rt.setOutputDestination("d:\\inetpub\\wwwroot\\htmlAssespage\\myReport.html");
  }
  catch(Exception ex)
  {
   }

  return;
 }
}
