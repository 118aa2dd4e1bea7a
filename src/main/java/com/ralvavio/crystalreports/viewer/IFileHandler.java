package com.ralvavio.crystalreports.viewer;

/**
 * A handler contributed to the fileHandlers extension point; it gets the first chance at a file
 * chosen in the Open dialog.
 */
public interface IFileHandler
{
	/**
	 * @return true when the handler has taken the file, so the viewer does not open it itself.
	 */
	boolean handle(String filename);
}
