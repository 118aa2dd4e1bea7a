// Stand-in for the platform's mail client service: a mailer exists only while the system property
// com.ralvavio.cr.outbox names an outbox folder.
package com.businessobjects.crystalreports.rcputilities.mail;

public class AttachmentMailerService
{
    public static final String OUTBOX_PROPERTY = "com.ralvavio.cr.outbox"; //$NON-NLS-1$

    private static final AttachmentMailer mailer = new AttachmentMailer();

    public static boolean hasAttachmentMailer()
    {
        String outbox = System.getProperty(OUTBOX_PROPERTY);
        return outbox != null && outbox.length() > 0;
    }

    public static AttachmentMailer getAttachmentMailer()
    {
        return mailer;
    }
}
