package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ToggleResourcesButtonItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class ResourcesToggleAccessible extends ToggleResourcesButtonItem implements Accessible {
	
	AccessibleContext accessibleContext = null;
	String label;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new FocusableAccessibleComponent(this);
		}
		return accessibleContext;
	}

	/**
	 * The name key is "M_<id>ToolTip". The description key is the same fixed one for every id.
	 */
	public void setAccessibleText(String id) {
		getAccessibleContext().setAccessibleName(PlayerContext.getString("M_" + id + "ToolTip"));
		getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_ResourcesToolboxDescription"));
	}

    public void setText(String id) {
        super.setText(id);
        // Overrides a name from setAccessibleText with the raw id until setAccessibleText runs
        // again.
        getAccessibleContext().setAccessibleName(id);
    }

    public void freePageResources() {
        super.freePageResources();
        // Cleared per page; getAccessibleContext rebuilds it on demand.
        accessibleContext = null;
    }

    public void init(CourseItemData data) {
		super.init(data);
	}

    public ResourcesToggleAccessible() {
        label = "";
    }
}
