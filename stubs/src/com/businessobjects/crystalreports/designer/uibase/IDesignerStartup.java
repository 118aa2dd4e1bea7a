// Stand-in for the designer's startup hook: contributions of the extension point
// com.businessobjects.crystalreports.designer.uibase.designerStartup run once at start.
package com.businessobjects.crystalreports.designer.uibase;

public interface IDesignerStartup
{
	void startup();
}
