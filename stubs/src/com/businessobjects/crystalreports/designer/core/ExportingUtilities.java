// Stand-in for the designer's export (plain, not a renderer): every format writes the same plain
// UTF-8 text, the report's title and then each page's text under a "--- Page n ---" line. The
// format only chooses the file extension offered.
package com.businessobjects.crystalreports.designer.core;

import com.crystaldecisions.sdk.occa.report.application.IReportClientDocument;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ExportingUtilities
{
	private static ExportFormat[] exportFormats = ExportFormat.values();

	/** Sets the formats offered by the export actions, in menu order. */
	public static void setExportFormats(ExportFormat[] formats)
	{
		exportFormats = formats.clone();
	}

	public static ExportFormat[] getExportFormats()
	{
		return exportFormats.clone();
	}

	/** Writes the report's title and page texts to the file at path. */
	public static void export(IReportClientDocument doc, ExportFormat format, String path) throws IOException
	{
		try (PrintWriter out = new PrintWriter(path, StandardCharsets.UTF_8))
		{
			out.println(doc.getTitle());
			List<String> pages = doc.getPages();
			for (int i = 0; i < pages.size(); i++)
			{
				out.println();
				out.println("--- Page " + (i + 1) + " ---");
				out.println(pages.get(i));
			}
			if (out.checkError())
			{
				throw new IOException("Could not write " + path);
			}
		}
	}
}
