/*
 * Exposes the progress API as calls that return strings and forwards each to a communicator, after
 * the constructor wires an AiccCommunicator to a new ScormStore. communicator, baseComm, commApi
 * and committed are static, so a newer instance replaces the wiring for older ones and close tears
 * it down for all. initialize must run first because it pushes the LMS URL and session id into the
 * communicator as HACP_URL and HACP_SID. initialize, commit and finish treat the string
 * "undefined" as null.
 */
package com.zenvinor.legacy.io.e3coursestats.progressrouter;

import com.zenvinor.legacy.io.e3coursestats.em.progress.ProgressApi;
import com.zenvinor.legacy.io.e3coursestats.em.session.AiccSession;
import com.zenvinor.shared.io.coursestats.CourseStatsCodec;

import java.util.Hashtable;

public class LmsApi implements ProgressApi {

	public static boolean traceEnabled = false;
	private String lmsUrl;
	private String sessionId;
	private AiccSession sessionState;
	private static BaseComm2 communicator;
	private static DataModelInterface baseComm;
	private boolean closed = false;
	private String statusCache;
	private String courseId;
	private static ErrorLog commApi;
	/**
	 * Set by a successful initialize; finish and reset clear it.
	 */
	private static boolean committed = false;
	private static String lastMessage = "";

	public boolean isSessionReady() {
		return communicator.getStore().isInitialized();
	}

	public void reset() {
		committed = false;
	}

	/**
	 * With no communicator, as after close, a fixed message is returned instead.
	 */
	public String getDiagnostic(String error) {
		String errorMsg = "Comm class has not been loaded";
		if (communicator != null) {
			errorMsg = communicator.getErrorMessage(error);
		}
		return errorMsg;
	}

	public String getErrorString(String errorCode) {
		String errorMsg = "LMS Not Initialized";
		if (communicator != null) {
			errorMsg = communicator.getErrorString(errorCode);
		}
		return errorMsg;
	}

	/**
	 * Without a communicator, reports general error 101.
	 */
	public String getLastError() {
		String error = "101";
		if (communicator != null) {
			error = communicator.getErrorCode();
		}
		return error;
	}

	/**
	 * Any answer other than "true", a missing communicator or an exception all give "false".
	 */
	public String commit(String parm) {
		String res = "";
		if (parm != null && parm.equalsIgnoreCase("undefined")) {
			parm = null;
		}

		try {

			if (communicator != null) {
				res = communicator.commit(parm);
				if (res.equals("true")) {
					return "true";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	/**
	 * Passes an empty string, which the one-argument form keeps as it is; only "undefined" becomes
	 * null.
	 */
	public String commit() {
		String parm = "";
		if (commit(parm).equals("true")) {
			return "true";
		}
		return "false";
	}

	/**
	 * Returns the communicator's answer unchanged, or "false" when there is no communicator or an
	 * exception occurs.
	 */
	public String setValue(String element, String value) {
		String res = "false";
		 
		try {

			if (communicator != null) {
				res = communicator.setElementValue(element, value);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public String getValue(String elementName) {
		String res = "";
		try {

			if (communicator != null) {
				res = communicator.getValue(elementName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public String finish(String parm) {
				
		// The session becomes navigable before the call, even if finishing then fails.
		sessionState.setNavigable(true);
		String res = "";
		if (parm != null && parm.equalsIgnoreCase("undefined")) {
			parm = null;
		}
		try {

			if (communicator != null) {
				res = communicator.finish(parm);
				if (res.equals("true")) {
					committed = false;
					return "true";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	public String finish() {
		String parm = "";
		if (finish(parm).equals("true")) {
			return "true";
		}
		return "false";
	}

	/**
	 * Replaces cmi.core.student_name in the store's element table with its CourseStatsCodec
	 * decoding, only when decoding yields a non-null, different string.
	 */
	private void decodeStudentName() {
		Hashtable data = null;
		if (communicator != null) {
			data = communicator.getStore().getElements();
			if (data != null) {
				String studentName = (String) data.get("cmi.core.student_name");
				if (studentName != null) {
					String studentNameDecode = CourseStatsCodec
							.decode(studentName);
					if (studentNameDecode != null && !(studentNameDecode.equals(studentName))) {
						data.put("cmi.core.student_name", studentNameDecode);
					}
				}
			}
		}
	}
	
	public String initialize(String parm) {
		// Navigation stays off while the session is open; finish turns it back on.
		sessionState.setNavigable(false);
		String res = "";
		if (parm != null && parm.equalsIgnoreCase("undefined")) {
			parm = null;
		}
		try {
			communicator.setParameter("HACP_URL", lmsUrl);
			communicator.setParameter("HACP_SID", sessionId);
			if (communicator != null) {
				res = communicator.initialize(parm);
				if (res.equals("true")) {
					if (baseComm != null) {
						// Returns "true" only when the communicator accepts and the store reports
						// strict mode; otherwise the store's current element is set to "101" and
						// "false" is returned.
						if(baseComm.isStrictMode()) {
							decodeStudentName();
							committed = true;						
							
							return "true";
						} else {
							baseComm.setCurrentElement("101");
							return "false";
						}						
					}
				}
			}

		} catch (InitializeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "false";
	}

	public String initialize() {

		String parm = "";
		if (initialize(parm).equals("true")) {
			return "true";
		}
		return "false";

	}

	public void close() {

		// Clears the communicator's shared state and the store's static state; calls guarded by a
		// null check then get their fallback answers.
		AiccCommunicator.releaseResources();
		communicator = null;
		ScormStore.release();
		baseComm = null;
		commApi = null;
		
	}

	public LmsApi(String courseId, String lmsURL, String sessionId,
			AiccSession sessionState) {
		
		this.courseId = courseId;
		statusCache = null;
		this.sessionState = sessionState;
		this.lmsUrl = lmsURL;
		this.sessionId = sessionId;
		try {
			communicator = new AiccCommunicator();
			// startSession's result replaces createSession's; the store is attached and
			// configure(true) runs only if both succeed, and any exception is printed and leaves
			// whatever was wired so far.
			commApi = communicator.createSession();
			try {
				commApi = communicator.startSession();
			} catch (Exception ce) {
				throw ce;
			}
			baseComm = new ScormStore();
			communicator.setStore(baseComm);
			communicator.configure(true);
		} catch (InitializationException ee) {
			ee.printStackTrace();
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private LmsApi() {
	}
}
