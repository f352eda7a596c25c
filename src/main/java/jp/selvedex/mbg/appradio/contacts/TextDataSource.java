/*
 * In-memory DataSource that serves a byte array as a read-only stream with a given MIME type, and
 * reports application/octet-stream when the type is null.
 */
package jp.selvedex.mbg.appradio.contacts;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class TextDataSource implements DataSource {
	private byte[] data;
	private String contentType;
	
	final MailSender	owner;
	
	public TextDataSource(MailSender owner, byte[] data, String contentType) {
		this.owner = owner;
		this.data = data;
		this.contentType = contentType;
	}
	
	public String getContentType() {
		String ct;
		if (contentType == null) {
			ct = "application/octet-stream";
		} else {
			ct = contentType;
		}
		return ct;
	}
	
	public InputStream getInputStream() {
		// Each call returns a new stream positioned at the start of the array, so the data can be
		// read more than once.
		return new ByteArrayInputStream(data);
	}
	
	public String getName() {
		return "ByteArrayDataSource";
	}
	
	public OutputStream getOutputStream() throws IOException {
		// Writing is not supported; any attempt to get an output stream throws.
		throw new IOException("Not Supported");
	}
}
