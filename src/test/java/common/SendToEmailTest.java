/*
 * Runs a local GreenMail SMTP server, points Settings at it, and has SendToEmail mail a small
 * temporary PDF to a supplier's address. The received message must go to that address and carry
 * the file as its second body part, with the same name and content.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import entity.Settings;
import entity.Supplier;
import java.io.File;
import java.nio.file.Files;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.junit.jupiter.api.Test;

public class SendToEmailTest {

    @Test
    public void mailsThePurchaseOrderPdfToTheSupplier() throws Exception {
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        // The mailbox user has the same address and password that Settings is given below.
        smtp.setUser("orders@company.test", "secret");
        smtp.start();
        try {
            Settings settings = new Settings();
            settings.setHost("localhost");
            settings.setPort(ServerSetupTest.SMTP.getPort());
            settings.setEmail("orders@company.test");
            settings.setPassword("secret");
            Supplier supplier = new Supplier();
            supplier.setEmail("sales@supplier.test");
            File pdf = File.createTempFile("PO-", ".pdf");
            Files.write(pdf.toPath(), "%PDF-1.4".getBytes());

            Dialogs.messages.clear();
            SendToEmail.send(settings, supplier, null, pdf);

            // Waits up to 5000 ms for one message and yields false if none arrived.
            assertTrue(smtp.waitForIncomingEmail(5000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("sales@supplier.test", mail.getAllRecipients()[0].toString());
            MimeMultipart parts = (MimeMultipart) mail.getContent();
            assertEquals(pdf.getName(), parts.getBodyPart(1).getFileName());
            // Trimmed, since the decoded body can end with a line break.
            assertEquals("%PDF-1.4", GreenMailUtil.getBody(parts.getBodyPart(1)).trim());
        } finally {
            // Stopped in finally so the test port is released even when an assertion fails.
            smtp.stop();
        }
    }
}
