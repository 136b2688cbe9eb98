package com.zenvinor.cca.audit;

/**
 * The log of the page audit: whether the audit logs what it finds. The renderer's LogController
 * loads it by name, switches it, and frees it when it is released in audit mode.
 */
public class AuditLog {

	private static boolean logging = false;

	public static void setLogging(Boolean on) {
		logging = on.booleanValue();
	}

	public static void freeResources() {
		logging = false;
	}
}
