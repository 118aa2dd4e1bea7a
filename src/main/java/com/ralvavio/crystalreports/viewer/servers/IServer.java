package com.ralvavio.crystalreports.viewer.servers;

/**
 * A server that reports can be opened from and saved to.
 */
public interface IServer
{
	String getName();

	boolean canOpenFrom();

	boolean canSaveTo();

	void openFrom();

	/**
	 * Saves the active report to the server.
	 */
	void saveTo();
}
