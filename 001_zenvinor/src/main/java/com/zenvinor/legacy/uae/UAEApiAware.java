/*
 * Lets an object receive the UAEApi it should call, through one setter.
 */
package com.zenvinor.legacy.uae;

public interface UAEApiAware {
	public void setUAEAPI(UAEApi api);
}
