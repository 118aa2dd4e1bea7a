// Stand-in for the designer's export formats: a display name and a file extension each.
package com.businessobjects.crystalreports.designer.core;

public enum ExportFormat
{
	EXCEL("Excel (*.xls)", "xls"),
	PDF("PDF (*.pdf)", "pdf"),
	WORD("Word (*.doc)", "doc");

	private final String displayName;
	private final String extension;

	private ExportFormat(String displayName, String extension)
	{
		this.displayName = displayName;
		this.extension = extension;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	/** The file extension, without the dot. */
	public String getExtension()
	{
		return extension;
	}
}
