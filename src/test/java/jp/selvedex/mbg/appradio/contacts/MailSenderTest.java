package jp.selvedex.mbg.appradio.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.net.SocketFactory;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The mail rules: SMTP login check and the location mail's parts, against an SMTP server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailSenderTest {
    static final String USER = "driver@gmail.com";
    private GreenMail server;

    /**
     * Starts an SMTP server with AUTH on 127.0.0.1 and points MailSender at it, over a plain socket
     * (the test server's SSL suites are not offered by this JDK).
     */
    static GreenMail startServer() {
        GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        server.start();
        server.setUser(USER, USER, "secret");
        String port = String.valueOf(server.getSmtp().getPort());
        Properties settings = new Properties();
        settings.put("mail.host", "127.0.0.1");
        settings.put("mail.smtp.port", port);
        settings.put("mail.smtp.socketFactory.port", port);
        settings.put("mail.smtp.socketFactory.class", SocketFactory.class.getName());
        MailSender.serverSettings = settings;
        return server;
    }

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        MailSender.serverSettings = null;
        server.stop();
    }

    @Test
    public void checkConnectionAcceptsTheRightPasswordOnly() throws Exception {
        new MailSender(USER, "secret").checkConnection(USER, "secret");
        try {
            new MailSender(USER, "wrong").checkConnection(USER, "wrong");
            fail("login with a wrong password passed");
        } catch (MessagingException expected) {
        }
    }

    @Test
    public void aMailThatTheServerRefusesFailsForTheCaller() throws Exception {
        try {
            new MailSender(USER, "wrong").sendMail("Where I am", "here", USER, "friend@example.com", "pkg");
            fail("a refused mail passed as sent");
        } catch (IOException expected) {
        }
        assertEquals(0, server.getReceivedMessages().length);
    }

    @Test
    public void locationMailHasHtmlBodyAndVCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = new File(Environment.getExternalStorageDirectory(), "current_location.vcf");
        card.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(card)) {
            out.write("BEGIN:VCARD\r\nFN:Current Location\r\nEND:VCARD".getBytes("utf-8"));
        }
        String body = "<a href='http://maps.google.com/maps?q=35.5,139.25'>here</a>";

        new MailSender(USER, "secret").sendMail("Where I am", body, USER, "friend@example.com", "pkg");

        MimeMessage[] received = server.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("Where I am", received[0].getSubject());
        assertEquals("friend@example.com", received[0].getAllRecipients()[0].toString());
        MimeMultipart parts = (MimeMultipart) received[0].getContent();
        assertEquals(2, parts.getCount());
        assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
        assertTrue(((String) parts.getBodyPart(0).getContent()).contains("maps?q=35.5,139.25"));
        MimeBodyPart vcard = (MimeBodyPart) parts.getBodyPart(1);
        assertEquals("current_location.vcf", vcard.getFileName());
        assertEquals("location_vcf", vcard.getContentID());
    }
}
