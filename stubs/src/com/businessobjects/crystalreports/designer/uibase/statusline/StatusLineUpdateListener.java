// Stand-in for the designer's status line update listener (no member is used).
package com.businessobjects.crystalreports.designer.uibase.statusline;

public interface StatusLineUpdateListener
{
}
