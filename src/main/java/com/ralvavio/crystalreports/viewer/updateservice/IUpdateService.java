package com.ralvavio.crystalreports.viewer.updateservice;

/**
 * The update service, contributed to the updateService extension point.
 */
public interface IUpdateService
{
	void runUpdateService();

	void setAutoUpdateEnabled(boolean isEnabled);

	boolean isAutoUpdateEnabled();
}
