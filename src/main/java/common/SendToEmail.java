/*
 * Sends one mail to a supplier. The account settings and the supplier address are checked first;
 * if either is missing, a message box is shown and nothing is sent. An authenticated SMTP session
 * is then built from the settings, and a multipart message with a text part and an optional file
 * part is composed and sent. Success and any MessagingException or IOException are both reported
 * in a message box, so callers get neither a return value nor an exception for them.
 */
package common;

import entity.Settings;
import entity.Supplier;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;

/**
 * Mails a document to a supplier through the SMTP account kept in Settings (host, port, e-mail
 * and password). Port 465 uses SSL; any other port uses STARTTLS. The outcome is shown in a
 * message box.
 */
public class SendToEmail {

    /**
     * @param message the mail body; null sends a standard purchase-order note
     */
    public static void send(Settings settings, Supplier supplier, String message, File attachment) {
        // Port must be non-null because its toString is used and it is compared with 465 below;
        // the password is not part of this check.
        if (settings == null || settings.getHost() == null || settings.getHost().trim().isEmpty()
                || settings.getPort() == null || settings.getEmail() == null) {
            JOptionPane.showMessageDialog(null, "The e-mail account is not set up in Company Settings.");
            return;
        }
        if (supplier == null || supplier.getEmail() == null || supplier.getEmail().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "The supplier has no e-mail address.");
            return;
        }

        // The trimmed address is both the SMTP login and the From address. It is final so the
        // anonymous Authenticator can capture it.
        final String user = settings.getEmail().trim();
        final String password = settings.getPassword();
        Properties properties = new Properties();
        properties.put("mail.smtp.host", settings.getHost().trim());
        properties.put("mail.smtp.port", settings.getPort().toString());
        properties.put("mail.smtp.auth", "true");
        if (settings.getPort() == 465) {
            properties.put("mail.smtp.ssl.enable", "true");
        } else {
            properties.put("mail.smtp.starttls.enable", "true");
        }
        // With mail.smtp.auth set to true, JavaMail asks this Authenticator for the stored login
        // and password when it connects.
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        try {
            MimeMessage mail = new MimeMessage(session);
            // The company name becomes the sender's display name. The UnsupportedEncodingException
            // this constructor can throw is an IOException, so the catch below covers it.
            mail.setFrom(new InternetAddress(user, settings.getCompanyName()));
            // parse accepts a comma-separated list, so every address in the supplier's field is a
            // recipient; a malformed address throws an AddressException, which is a
            // MessagingException.
            mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(supplier.getEmail().trim()));
            mail.setSubject("Purchase Order" + (settings.getCompanyName() == null ? "" : " - " + settings.getCompanyName()));

            MimeMultipart content = new MimeMultipart();
            MimeBodyPart body = new MimeBodyPart();
            body.setText(message != null ? message
                    : "Dear " + supplier.getSupplierName() + ",\n\nPlease find attached our purchase order.\n\n"
                    + (settings.getCompanyName() == null ? "" : settings.getCompanyName()));
            content.addBodyPart(body);
            // With no attachment the mail holds only the text part.
            if (attachment != null) {
                MimeBodyPart file = new MimeBodyPart();
                file.attachFile(attachment);
                content.addBodyPart(file);
            }
            mail.setContent(content);

            // Transport.send opens the connection from the session properties, sends, and closes
            // it.
            Transport.send(mail);
            JOptionPane.showMessageDialog(null, "E-mail sent to " + supplier.getEmail() + ".");
        } catch (MessagingException | IOException ex) {
            JOptionPane.showMessageDialog(null, "E-mail not sent: " + ex.getMessage());
        }
    }
}
