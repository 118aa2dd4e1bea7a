package com.ralvavio.crystalreports.viewer;

import com.businessobjects.crystalreports.designer.core.elements.formatted.FormattedOnDemandSubreportElement;

import java.util.List;

/**
 * Override {@link com.businessobjects.crystalreports.designer.uibase.actions.DrillDownSubreportHandler}
 * and de-activate the command if the drill is on an On-Demand subreport.
 */

public class DrillDownSubreportHandler extends com.businessobjects.crystalreports.designer.uibase.actions.DrillDownSubreportHandler{

	@Override
	protected void processElementList(List<Object> elementList) {
		// Assumes a non-empty list; only the first element decides whether the drill is allowed.
		if(elementList.get(0) instanceof FormattedOnDemandSubreportElement) {
			setEnabled(false);
			// The element list is cleared so the inherited command has nothing left to drill into.
			clearElementList();
		} else {
			super.processElementList(elementList);
		}
	}

}
