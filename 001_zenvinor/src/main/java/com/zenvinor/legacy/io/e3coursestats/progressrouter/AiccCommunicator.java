/*
 * Talks to a remote data store over HTTP POST. Each public call builds a form-encoded command
 * (GetParam, PutParam or ExitAU). The command carries the store's current element as version and
 * the HACP_SID parameter as session_id. It is posted to the HACP_URL parameter, and the reply goes
 * to the shared AiccResponseParser. Each builder sets the parser's command first, and sendRequest
 * reads that command to decide whether a parsed reply replaces the cache. The parser, cache and
 * children map are static: every instance shares them, each constructor call replaces them, and
 * releaseResources clears them until a new instance is built.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;

public class AiccCommunicator extends BaseComm2 {

	private DataModelInterface baseComm;
	/**
	 * Holds the params parsed from the last GetParam reply; it is shared by all instances and
	 * returned by fetchParameters.
	 */
	private static Hashtable dataCache;
	/**
	 * Shared parser whose command must be set by a build method before sendRequest parses, because
	 * sendRequest reads that command to decide whether to cache.
	 */
	private static AiccResponseParser hacpHelper;
	private static boolean ready = true;
	/**
	 * Maps each cmi ..._children key to the comma-separated names it lists; filled in the
	 * constructor and returned by getParameters.
	 */
	private static Hashtable childrenMap;

	
	/**
	 * Sets the parser command to exitau and returns a prefix with an empty data part; with current
	 * element X and HACP_SID S it yields command=ExitAU&version=X&session_id=S&aicc_data=.
	 */
	private StringBuffer buildExitString() throws ParameterReadException {
		StringBuffer exitString;
		hacpHelper.setCommand("exitau");
		try {
			exitString = new StringBuffer("command=ExitAU&version="+
									 getStore().getCurrentElement()+
									  "&session_id=");
			exitString.append(this.getParameter("HACP_SID"));
			exitString.append("&aicc_data=");
			return exitString;
			
		} catch (ParameterReadException e) {
			e.printStackTrace();
			throw e;
		}	
	}
	
	/**
	 * Same layout as the exit string but with PutParam; storeParameters appends the encoded data
	 * after aicc_data=.
	 */
	private StringBuffer buildPutParamString() throws ParameterReadException {
		StringBuffer putString;
		hacpHelper.setCommand("putparam");
		try {
			putString = new StringBuffer("command=PutParam&version="+
								    getStore().getCurrentElement()+
								     "&session_id=");
			putString.append(this.getParameter("HACP_SID"));
			putString.append("&aicc_data=");
			return putString;
			
		} catch (ParameterReadException e) {
			e.printStackTrace();
			throw e;
		}		
		
		
	}
	
	/**
	 * Same layout with GetParam; nothing follows aicc_data=, and the getparam command makes
	 * sendRequest cache the parsed reply.
	 */
	private StringBuffer buildGetParamString() throws ParameterReadException {
		StringBuffer getString;
		hacpHelper.setCommand("getparam");
		try {
			getString = new StringBuffer("command=GetParam&version="+
									   getStore().getCurrentElement()+
								        "&session_id=");	
			getString.append(this.getParameter("HACP_SID"));
			getString.append("&aicc_data=");
			return getString;
			
		} catch (ParameterReadException e) {
			e.printStackTrace();
			throw e;
		}
		
	}

	/**
	 * Posts outData to outURL, or to the address the player context maps it to, and returns a
	 * reader over the reply body. An I/O failure is printed and leaves the result null, which
	 * sendRequest treats as a failed send.
	 */
	private BufferedReader postRequest(String outURL, String outData) {
		URL urlSource = null;
		String URLqualifier = "";
		try {
			// when the player maps the LMS URL elsewhere, the original URL is passed along as aicc_url
			String s = (PlayerContext.getInstance()).getProxiedUrl(outURL);
			if (!s.equalsIgnoreCase(outURL)) {
				// The original URL is placed first so it precedes the command fields; the
				// single-argument URLEncoder.encode uses the platform default charset.
				outData = "aicc_url=" + URLEncoder.encode(outURL) + "&" + outData;
			}
			urlSource = new URL(s);
		} catch (MalformedURLException URLerror) {
			URLerror.printStackTrace();
		}
	
		URLConnection urlConnection = null;
		PrintWriter out = null;
		BufferedReader in = null;
		
		try {
			urlConnection = urlSource.openConnection();
		} catch (IOException connectionError) {
			connectionError.printStackTrace();
		}
	 
		try {
			out = new PrintWriter(SecurityManager.getOutputStream(urlConnection));
			out.print(outData.toString());
			// The writer is closed before the input stream is opened, so the whole request body is
			// sent before the reply is read.
			out.close();  
			in = new BufferedReader(new InputStreamReader(SecurityManager.openInputStream(urlConnection))); 
		} catch (IOException inputOutputException) {
			inputOutputException.printStackTrace();
		}

		return in; 
	}

	
	/**
	 * Returns true only when a reply reader was obtained and parsed without an exception; every
	 * failure is logged at level 4 or 12 and reported as false rather than thrown.
	 */
	private boolean sendRequest(StringBuffer params) throws IOException { 
		BufferedReader processResults = null;
		try {
			Logger.log(4, "Comm::sendRequestToLMS "+getParameter("HACP_URL")+"\n"+params);
			processResults = postRequest(getParameter("HACP_URL"), params.toString());
		} catch (ParameterReadException e) {
			e.printStackTrace();
			return false; 
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(4, "Comm:sendRequestToLMS - exception in processHACPRequest");
			return false;
		}
		
		try {
			if (processResults != null) {
				hacpHelper.parseResponse(processResults);
				// Only a GetParam reply replaces dataCache; PutParam and ExitAU replies are parsed
				// but their params are not kept.
				if (hacpHelper.command.equals("getparam")) {
					dataCache = hacpHelper.getParams();
				}
			} else {
				Logger.log(12, "Buffer returned from processHACPRequest is null");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(12, "Comm::sendRequestToLMS - Exception in readData");
			return false;
		}
		return true; 
	}
	
	
	public void configure(boolean manage) {
		return;
	}
	
	/**
	 * An unsuccessful send is printed and rethrown to the caller. Any other exception is
	 * rethrown as ElementException.
	 */
	public void storeParameters(Hashtable parameters) throws ElementException {
		String updateString = "";
		String putString = "";
		StringBuffer hacpPutReq = new StringBuffer("");
		try {
			// Encodes the table into the aicc_data value for the PutParam prefix; a false send
			// becomes an ElementException that the first catch rethrows unchanged.
			putString = hacpHelper.getAiccDataString(parameters).toString();
			hacpPutReq = buildPutParamString();
			hacpPutReq.append(putString);			
			if (!sendRequest(hacpPutReq)) {
				throw new ElementException("putDataToLMS: Unable to send putparam request to data store");   
			}
		} catch (ElementException e) {
				e.printStackTrace();
				throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ElementException("Comm::putDataToLMS Exception sending request to LMS: ");	
		}
	}
	
	/**
	 * An unsuccessful send is printed and rethrown to the caller, as storeParameters does.
	 */
	public void finishSession() throws FinishException {
		try {
			if (!sendRequest(buildExitString())) {
				throw new FinishException("Comm::exitLO Unable to send exit request to LMS");
			}		
		} catch (ParameterReadException e) {
			throw new FinishException("Comm::exitLO Unable to read applet parameter for session ID");
		} catch (FinishException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			throw new FinishException("Comm::exitLO Exception connecting to LMS: "+e);
		}		
	}
	
	public Hashtable getParameters() {
		return childrenMap;
	}
	
	/**
	 * Sends GetParam and returns the table just cached. A failed send or an empty reply sets error
	 * 101, and that exception, like any other, is replaced by a generic DataRetrievalException.
	 * The returned table is the shared static cache itself, so every caller sees the same object.
	 */
	public Hashtable fetchParameters() throws DataRetrievalException {
		try {
			if (!sendRequest(buildGetParamString())	|| 
					dataCache.isEmpty()) {
				setError("101");
				throw new DataRetrievalException("Comm:sendRequestToLMS - exception in sendRequestToLMS");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataRetrievalException("Error Retrieving Data From LMS ");
		}
		return dataCache;	
	}
	
	/**
	 * Nulls the shared state for every instance; LmsApi.close calls it.
	 */
	public static void releaseResources() {
		childrenMap = null;
		hacpHelper = null;
		dataCache = null;
	}
	
	public AiccCommunicator() {
		// Each construction replaces the shared parser and children map, so the newest instance's
		// parser serves all instances.
		hacpHelper = new AiccResponseParser(this); 
        childrenMap = new Hashtable();
        childrenMap.put("cmi._children", "_version");
		childrenMap.put("cmi.core._children", "lesson_location,lesson_status,exit,score,credit,entry,total_time,session_time,student_id,student_name");
		childrenMap.put("cmi.core.score._children", "raw,max,min");
        // An empty string marks a key whose element lists no children.
        childrenMap.put("cmi.suspend_data._children", "");
        childrenMap.put("cmi.launch_data._children", "");
        childrenMap.put("cmi.objectives._children","_count,id,score,status");
        childrenMap.put("cmi.objectives.score._children","raw,max,min");
        childrenMap.put("cmi.student_data._children", "mastery_score");
	}

}
