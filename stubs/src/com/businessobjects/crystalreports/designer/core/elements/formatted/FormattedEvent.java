// Stand-in for the formatted model's events: only the event types passed to navigateTo.
package com.businessobjects.crystalreports.designer.core.elements.formatted;

public class FormattedEvent
{
    public enum FormattedEventType
    {
        NAVIGATION_GROUP
    }
}
