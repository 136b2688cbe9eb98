/*
 * Wraps the global audit settings and records page navigations in the player's session, resolving
 * source and destination keys into component ids first.
 */
package com.zenvinor.cca.synergy.player;

import com.zenvinor.cca.awt.AwtUtil;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.cca.player.PlayerSession;
import com.zenvinor.cca.util.ComponentId;
import com.zenvinor.cca.util.KeyName;
import com.zenvinor.cca.util.KeyResolver;
import com.zenvinor.shared.util.Settings;

public class LogController {

	private CoursePlayer player;
	
	public void setAuditMode(Boolean mode) {
		Settings.setAuditMode(mode.booleanValue());
	}
	
	/**
	 * The audit log is freed only in audit mode; the player reference is always dropped.
	 */
	public void release() {
		// The player is dropped before the audit log is freed. AuditLog is reached by reflection
		// through its static methods.
		player = null;
		if(Settings.isAuditMode()) {
			Class clazz = AwtUtil.loadClass("com.zenvinor.cca.audit.AuditLog");
			AwtUtil.invoke(clazz,null,"freeResources");
			clazz = null;
		}	
	}
	
	public void setLogging(Boolean on) {
		AwtUtil.invokeWithArg(AwtUtil.loadClass("com.zenvinor.cca.audit.AuditLog"), null, "setLogging", on);
	}

	/**
	 * A null destKey records a null destination, and nothing is recorded when the player has no
	 * session.
	 */
	public void navigateTo(String sourceKey, String destKey, boolean isConditional) {
		KeyName sourceKeyName =
			new KeyName(sourceKey);

		ComponentId sourceId =
			KeyResolver.resolve(
					sourceKeyName.getCourseKey(),
					sourceKeyName.getPageKey());

		ComponentId destinationId = null;

		if (destKey != null) {
			KeyName destinationKeyName =
				new KeyName(destKey);

			destinationId =
				KeyResolver.resolve(
						destinationKeyName.getCourseKey(),
						destinationKeyName.getPageKey());
		}

		if (player.getSession() != null) {
			PlayerSession playerContext = 
				player.getSession();

			if (playerContext != null) {
				playerContext.recordNavigation(sourceId, destinationId, isConditional);
			}
		}
	}
	
	public LogController (CoursePlayer p) {
		player = p;
	}
	
}
