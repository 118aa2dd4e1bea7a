/*
 * Lazily created singleton that loads file handlers from an extension point once and offers each
 * filename to them in turn.
 */
package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.rcputilities.ExtensionHelper;

import java.util.List;

public class FileHandlerManager {

	private static FileHandlerManager instance = null;
	private List<IFileHandler> handlers;
	
	public static synchronized FileHandlerManager getInstance() {
		if(null == instance)
			instance = new FileHandlerManager();
		return instance;
	
	}
	
	private FileHandlerManager() {
		handlers = ExtensionHelper.getClassExtensionInstances("com.businessobjects.crystalreports.viewer.shell.fileHandlers",
				IFileHandler.class
		);
	}
	
	/**
	 * The first handler returning true wins, and later ones are not asked; with no handlers, or
	 * none that takes the file, it returns false.
	 */
	public boolean handleFile(String filename) {
		for(IFileHandler handler : handlers)
			if(handler.handle(filename))
				return true;
		return false;
	}
	
	
}
