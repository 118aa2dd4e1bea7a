// Stand-in for the platform's "mailing failed" error.
package com.businessobjects.crystalreports.rcputilities.mail;

public class ErrorMailingException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ErrorMailingException(Throwable cause)
    {
        super(cause);
    }
}
