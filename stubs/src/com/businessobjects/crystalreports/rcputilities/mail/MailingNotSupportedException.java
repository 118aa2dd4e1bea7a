// Stand-in for the platform's "no mailer" error.
package com.businessobjects.crystalreports.rcputilities.mail;

public class MailingNotSupportedException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MailingNotSupportedException(String message)
    {
        super(message);
    }
}
