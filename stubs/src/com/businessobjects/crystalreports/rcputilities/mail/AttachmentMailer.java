// Stand-in for the system mail client: each message goes into a new folder
// <outbox>/message-<n>/ (n = 1, 2, ...) holding message.txt ("To: ", "Subject: " and, with an
// attachment, "Attachment: <file name>" lines, an empty line, then the body; UTF-8) and a copy of
// the attached file under its own name. The outbox is the folder named by the system property
// com.ralvavio.cr.outbox.
package com.businessobjects.crystalreports.rcputilities.mail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AttachmentMailer
{
    /**
     * @param filePath the file to attach; null for none
     * @throws MailingNotSupportedException when no outbox is set
     * @throws ErrorMailingException when the message or the copy cannot be written
     */
    public void mailAttachment(String to, String subject, String body, String filePath)
        throws MailingNotSupportedException, ErrorMailingException
    {
        if (!AttachmentMailerService.hasAttachmentMailer())
            throw new MailingNotSupportedException("No outbox set"); //$NON-NLS-1$
        File outbox = new File(System.getProperty(AttachmentMailerService.OUTBOX_PROPERTY));
        File attachment = filePath == null ? null : new File(filePath);
        try
        {
            if (attachment != null && !attachment.isFile())
                throw new FileNotFoundException(filePath);
            Files.createDirectories(outbox.toPath());
            File folder;
            int n = 1;
            while (!(folder = new File(outbox, "message-" + n)).mkdir()) //$NON-NLS-1$
            {
                if (!folder.exists())
                    throw new IOException("Cannot create " + folder); //$NON-NLS-1$
                n++;
            }
            StringBuilder text = new StringBuilder();
            text.append("To: ").append(to).append('\n'); //$NON-NLS-1$
            text.append("Subject: ").append(subject).append('\n'); //$NON-NLS-1$
            if (attachment != null)
            {
                Files.copy(attachment.toPath(), new File(folder, attachment.getName()).toPath());
                text.append("Attachment: ").append(attachment.getName()).append('\n'); //$NON-NLS-1$
            }
            text.append('\n').append(body);
            Files.write(new File(folder, "message.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
        }
        catch (IOException e)
        {
            throw new ErrorMailingException(e);
        }
    }
}
