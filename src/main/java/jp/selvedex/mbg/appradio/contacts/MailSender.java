/*
 * Sends HTML mail over SMTP with JavaMail, logging in with the address and password given at
 * construction. The constructor derives an SMTP host from the address's domain, picks SSL on port
 * 465 for Gmail domains or STARTTLS on port 25 otherwise, applies serverSettings on top, and
 * builds a Session that uses this object as its Authenticator. sendMail builds a related multipart
 * message with the HTML body, adds a location vCard file when one exists, and sends it.
 * checkConnection only logs in and disconnects. Both are synchronized on the instance.
 */
package jp.selvedex.mbg.appradio.contacts;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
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

public class MailSender extends Authenticator {
	private String	email;
	private String	password;
	private Session	session = null;
	/**
	 * Both domain and host are filled by configureHost and are read when the session properties
	 * are built.
	 */
	private String	domain = null;
	private String	host = null;
	
	private Transport	transport = null;

	/** Session properties laid over the ones derived from the address (host, port), e.g. to reach a local server; null for none. */
	public static Properties serverSettings = null;
	
	public MailSender(String email, String password) {
		this.email = email;
		this.password = password;
		
		// Order matters: configureHost must set domain and host before the branch below reads
		// them.
		configureHost(this.email);
		Properties props = new Properties();
		// Any domain containing "gmail", such as "gmail.com", takes the SSL path on port 465 with
		// no plain-socket fallback.
		if (-1 != domain.indexOf("gmail")) {
			props.setProperty("mail.transport.protocol", "smtp");
			props.setProperty("mail.host", host);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.port", "465");
			props.put("mail.smtp.socketFactory.port", "465");
			props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.socketFactory.fallback", "false");
			props.setProperty("mail.smtp.quitwait", "false");
		} else {
			props.put("mail.smtp.host", host);
			props.put("mail.smtp.port", 25);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.starttls.enable", "true");
		}
		
		if (serverSettings != null) {
			// Overrides are merged last, so any key they share with the derived settings replaces
			// it.
			props.putAll(serverSettings);
		}
		// Passing this makes getPasswordAuthentication supply the login whenever the session needs
		// credentials.
		session = Session.getInstance(props, this);
	}
	
	/**
	 * configureHost
	 * @param param
	 */
	private void configureHost(String param) {
		// Everything after the first '@' becomes the domain. With no '@', indexOf gives -1, the
		// start index becomes 0, and the whole string is used.
		domain = email.substring(email.indexOf("@") + 1, email.length());
		if (-1 != domain.indexOf("hotmail")) {
			host = "smtp.live.com";
		} else if (-1 != domain.indexOf("qq")
				|| -1 != domain.indexOf("foxmail")) {
			host = "smtp.qq.com";
		} else if (-1 != domain.indexOf("yahoo")) {
			// For example, "yahoo.co.jp" gives "smtp.mail.yahoo.co.jp". Hotmail and qq/foxmail
			// domains get fixed hosts, and any other domain gets a plain "smtp." prefix, so
			// "example.com" gives "smtp.example.com".
			host = "smtp.mail." + domain;
		} else {
			host = "smtp." + domain;
		}
	}
	
	/**
	 * check the external storage is mounted
	 * @return
	 */
	private boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * check connection to the host
	 */
	public synchronized void checkConnection(String param, String param2) throws MessagingException {
		try {
			// Connects with the constructor's credentials and closes at once; any failure is
			// printed and rethrown to the caller.
			transport = session.getTransport("smtp");
			transport.connect(null, email, password);
			transport.close();
			transport = null;
		} catch (MessagingException ae) {
			ae.printStackTrace();
			throw ae;
		}
	}
	
	public synchronized void sendMail(String		subject,
									  String		body,
									  String		sender,
									  String 		recipients,
									  String		packageName) throws IOException {
		try {
			String	attachmentsPath;
			
			MimeMessage	message = new MimeMessage(session);
			
			DataHandler handler = new DataHandler(new TextDataSource(this, body.getBytes(), "text/html"));
			InternetAddress addressSender = new InternetAddress(sender);
			message.setSender(addressSender);
			message.setFrom(addressSender);
			message.setSubject(subject);
			message.setDataHandler(handler);
			if (recipients.indexOf(',') > 0) {
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
			} else {
				message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));
			}
			
			MimeMultipart body1 = new MimeMultipart("related");
			MimeBodyPart bodyPart = new MimeBodyPart();
			// The body part declares UTF-8 so that non-ASCII HTML text is encoded correctly.
			bodyPart.setContent(body, "text/html;charset=utf-8");
			body1.addBodyPart(bodyPart);
			
			MimeBodyPart attachment = new MimeBodyPart();
			// current_location.vcf is looked for at the root of external storage when it is
			// mounted, otherwise in the app's data directory built from packageName.
			if (isExternalStorageMounted()) {
				attachmentsPath = Environment.getExternalStorageDirectory().getPath() + "/" + "current_location.vcf";
			} else {
				attachmentsPath = "/data/data/" + packageName + "/" + "current_location.vcf";
			}
			
			// attach the location vCard when it exists
			File fileToSend=new File(attachmentsPath);
			if (fileToSend.exists()) {
				FileDataSource fds=new FileDataSource (attachmentsPath);
				// Opening and closing the stream checks that the file is readable before it is
				// attached; an IOException from this reaches the caller directly.
				fds.getInputStream().close();
				attachment.setDataHandler(new DataHandler(fds));
				attachment.setContentID ("location_vcf");
				attachment.setFileName("current_location.vcf");
				body1.addBodyPart(attachment);
			}
			
			message.setContent(body1);
			message.saveChanges();
			
			// Transport.send connects through the session and this Authenticator. A
			// MessagingException from any step above is rethrown as an IOException with the same
			// message.
			Transport.send(message);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage(), e);
		} 
	}
	
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		// Called by JavaMail when the session needs a login; it returns the constructor's address
		// and password.
		return new PasswordAuthentication(email, password);
	}
}
