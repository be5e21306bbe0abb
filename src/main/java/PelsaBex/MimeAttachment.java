/*
 * Holds one MIME attachment's headers and body for the WS-Security attachment profile whose URIs
 * it uses. The decoded body is kept in one temporary store and a transfer-encoded copy in another,
 * and flushOutputStream and flushContentStream convert between them: base64 when transferEncoding
 * is 2, a plain copy otherwise. signAttachment takes canonical content from applyTransform,
 * optionally puts the header block in front of it, and digests the result. decryptAttachment keeps
 * the encrypted body as a backup, decrypts into a new store, and in complete-attachment mode
 * re-parses headers and body from the plaintext. closeAll disposes every store and closes the
 * input stream.
 */
package PelsaBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MimeAttachment extends MimeEntityBase {

	private TextBuffer contentType;
	private TextBuffer contentId;
	private TextBuffer contentDisposition;
	private TextBuffer contentDescription;
	private TextBuffer contentLocation;
	private TextBuffer contentParams;
	private TextBuffer attachmentName;
	private TextBuffer attachmentFileName;
	/**
	 * Decoded body: created lazily by getContentStream and replaced by beginContent and
	 * decryptAttachment.
	 */
	private TempStorage contentStream;
	private InputStream inputStream;
	private boolean closeOnFinish;
	/**
	 * Encrypted body kept by decryptAttachment; while it is non-empty, flushOutputStream encodes
	 * from it instead of from contentStream.
	 */
	private TempStorage backupStream;
	/**
	 * Transfer-encoded body: write appends raw encoded bytes here, and flushContentStream decodes
	 * it into contentStream.
	 */
	private TempStorage writeStream;
	/**
	 * -1 until loadFrom copies it from a parsed part; 2 selects base64 (and the "base64" header
	 * label), and any other value a plain copy labelled binary.
	 */
	private int transferEncoding;
	private OutputStream outputSink;
	private boolean partial;
	private boolean bodyOnly;
	private TextBuffer digestAlgorithm;
	private TextBuffer transformAlgorithm;
	private TextBuffer attachmentMode;
	private boolean autoHeaders;
	/**
	 * Id recorded by beginContent and passed to every TempStorage created here.
	 */
	private TextBuffer contentBuffer;
	private boolean headersDone;
	private TextBuffer prefixBuffer;
	private long totalBytes;
	private InputStream pendingStream;
	/**
	 * Cached header block from writeContentHeaders; setContentType clears it so the next build
	 * reflects the new type.
	 */
	private TextBuffer headerBuffer;
	private TextBuffer pendingBuffer;
	private boolean begun;
	/**
	 * When set, name and filename in Content-Disposition are wrapped in double quotes.
	 */
	private boolean quoteNames;

	public MimeAttachment() {
		contentType = new TextBuffer();
		contentId = new TextBuffer();
		contentDisposition = new TextBuffer();
		contentDescription = new TextBuffer();
		contentLocation = new TextBuffer();
		contentParams = new TextBuffer();
		attachmentName = new TextBuffer();
		attachmentFileName = new TextBuffer();
		contentStream = null;
		inputStream = null;
		closeOnFinish = true;
		backupStream = null;
		writeStream = null;
		transferEncoding = -1;
		outputSink = null;
		partial = false;
		bodyOnly = false;
		digestAlgorithm = new TextBuffer();
		transformAlgorithm = new TextBuffer();
		attachmentMode = new TextBuffer();
		autoHeaders = true;
		contentBuffer = new TextBuffer();
		headersDone = false;
		prefixBuffer = new TextBuffer();
		headerBuffer = new TextBuffer();
		totalBytes = 0L;
		pendingStream = null;
		pendingBuffer = new TextBuffer();
		begun = false;
		quoteNames = true;
		// Defaults: content-signature transform, content-only attachment mode and a sha256 digest.
		setSignatureTransform(0);
		attachmentMode
				.setText("http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Content-Only");
		digestAlgorithm.setText("sha256");
	}

	/**
	 * Only the first call has effect; later calls keep the existing store and id.
	 */
	public void beginContent(String contentId) throws IOException {
		if (begun)
			return;
		begun = true;
		this.contentBuffer.setText(contentId);
		if (prefixBuffer.length() > 0) {
			contentStream = new TempStorage(prefixBuffer.toString());
			contentStream.setLocation(this.contentBuffer.getText());
		} else {
			contentStream = new TempStorage(this.contentBuffer.getText(), "");
		}
	}

	public void getContentDescription(TextBuffer dest) {
		dest.copyFrom(contentDescription);
	}

	public void getContentDisposition(TextBuffer dest) {
		dest.copyFrom(contentDisposition);
	}

	public void getContentLocation(TextBuffer dest) {
		dest.copyFrom(contentLocation);
	}

	public void getContentId(TextBuffer dest) {
		dest.copyFrom(contentId);
	}

	public void getContentType(TextBuffer dest) {
		dest.copyFrom(contentType);
	}

	public void setContentType(String value) {
		contentType.setText(value);
		headerBuffer.clear();
	}

	public void write(byte data[], int index, int bytesRead) throws IOException {
		TempStorage buf = getWriteStream(false);
		buf.getOutputStream().write(data, index, bytesRead);
	}

	/**
	 * A null or empty cid matches any attachment. Otherwise both ids get angle brackets if they
	 * lack a leading '<' and are compared case-insensitively, so abc matches <ABC>.
	 */
	public boolean matchesContentId(String cid) {
		if (OAuthUtils.isNullOrEmpty(cid))
			return true;
		String ownCid = contentId.getText();
		if (!ownCid.startsWith("<"))
			ownCid = (new StringBuilder()).append("<").append(ownCid).append(">")
					.toString();
		if (!cid.startsWith("<"))
			cid = (new StringBuilder()).append("<").append(cid).append(">")
					.toString();
		return ownCid.equalsIgnoreCase(cid);
	}

	/**
	 * Appends each non-empty header in a fixed order, Description, Disposition, ID, Location,
	 * Type, each ended by LINE_END; Description and Location are unfolded onto one line.
	 */
	public void writeHeaderFields(TextBuffer sb) {
		TextBuffer dest = new TextBuffer();
		getContentDescription(dest);
		dest.setText(HttpHeaders.unfoldLines(dest.getText()));
		if (dest.length() > 0) {
			sb.append("Content-Description: ");
			sb.appendBytes(dest.getBytes());
			sb.appendBytes(LINE_END);
		}
		dest = new TextBuffer();
		getContentDisposition(dest);
		if (dest.length() > 0) {
			sb.append("Content-Disposition: ");
			sb.appendBytes(dest.getBytes());
			sb.appendBytes(LINE_END);
		}
		dest = new TextBuffer();
		getContentId(dest);
		if (dest.length() > 0) {
			// Brackets are added only when neither is present, so <abc is written unchanged and
			// abc becomes <abc>.
			if (!dest.startsWith("<") && !dest.endsWith(">")) {
				TextBuffer tmp = new TextBuffer();
				tmp.append("<");
				tmp.append(dest.getText());
				tmp.append(">");
				dest.copyFrom(tmp);
			}
			sb.append("Content-ID: ");
			sb.appendBytes(dest.getBytes());
			sb.appendBytes(LINE_END);
		}
		dest = new TextBuffer();
		getContentLocation(dest);
		if (dest.length() > 0) {
			dest.setText(HttpHeaders.unfoldLines(dest.getText()));
			sb.append("Content-Location: ");
			sb.appendBytes(dest.getBytes());
			sb.appendBytes(LINE_END);
		}
		dest = new TextBuffer();
		getContentType(dest);
		if (dest.length() > 0) {
			sb.append("Content-Type: ");
			sb.appendBytes(dest.getBytes());
			sb.appendBytes(LINE_END);
		}
	}

	public boolean isBodyOnly() {
		return bodyOnly;
	}

	public void setBodyOnly(boolean bodyOnly) {
		this.bodyOnly = bodyOnly;
	}

	public void setDigestAlgorithm(String algoUri) {
		digestAlgorithm.setText(algoUri);
	}

	public void setTransformAlgorithm(String algoUri) {
		transformAlgorithm.setText(algoUri);
	}

	public String getTransformAlgorithm() {
		return transformAlgorithm.getText();
	}

	public void setSignatureTransform(int transform) {
		// Any value other than 1 selects the content-signature transform.
		switch (transform) {
		default:
		case 0:
			transformAlgorithm
					.setText("http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Content-Signature-Transform");
			break;

		case 1:
			transformAlgorithm
					.setText("http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Complete-Signature-Transform");
			break;
		}
	}

	public void setAttachmentMode(String attachmentMode) {
		this.attachmentMode.setText(attachmentMode);
	}

	/**
	 * Returns a stream over the content to digest. For XML types the whole content is read into
	 * canonicalBuffer and replaced by its exclusive canonical form, written to decodedStream when
	 * encodePreserve is set and otherwise back into the content store. Other types are returned as
	 * stored.
	 */
	public InputStream applyTransform(boolean allContent, TempStorage decodedStream,
	                                  ByteArrayBuilder canonicalBuffer, boolean encodePreserve) throws IOException {
		InputStream stream = null;
		TempStorage contentStream = getContentStream();
		// When all content is wanted and the store is still empty, the input stream is copied into
		// it first.
		if (allContent && getInputStream() != null
				&& this.contentStream.isEmpty())
			flushDecryptedStream();
		stream = contentStream.getInputStream();
		contentStream.rewind();
		if (isXmlType(contentType.getText())) {
			byte prefix[] = null;
			AttachmentUtils.readFully(stream, canonicalBuffer);
			prefix = canonicalBuffer.toByteArray();
			String out = AttachmentUtils.canonicalize(prefix, "",
					"http://www.w3.org/2001/10/xml-exc-c14n#", "");
			if (encodePreserve) {
				contentStream.rewind();
				decodedStream.writeBytes(ByteConversions.toBytes(out));
				decodedStream.rewind();
				stream = decodedStream.getInputStream();
			} else {
				contentStream.writeBytes(ByteConversions.toBytes(out));
				contentStream.rewind();
				stream = contentStream.getInputStream();
			}
		} else if (contentType.textEquals("text/plain")) {
		}
		return stream;
	}

	/**
	 * Puts the base64 digest of the transformed content into digest and returns false if the
	 * algorithm cannot be created or hashing fails. regenerate rebuilds the cached header block
	 * and makes applyTransform pull in the input stream.
	 */
	public boolean signAttachment(TextBuffer digest, boolean regenerate,
	                              TextBuffer transformedDigest, boolean encodePreserve) throws IOException {
		if (regenerate)
			writeContentHeaders();
		TempStorage contentStream = new TempStorage(contentBuffer.getText(), "");
		ByteArrayBuilder out = new ByteArrayBuilder();
		InputStream in = applyTransform(regenerate, contentStream, out,
				encodePreserve);
		MessageDigest transformedMessageDigest = null;
		MessageDigest messageDigest = null;
		try {
			messageDigest = DigestFactory.createDigest(digestAlgorithm
					.getText());
			// A second digest is kept only when applyTransform filled the buffer, which happens
			// only for non-empty XML content; it hashes the bytes as read, before
			// canonicalization.
			if (out.size() > 0)
				transformedMessageDigest = DigestFactory.createDigest(digestAlgorithm
						.getText());
			// For the complete-signature transform, both digests start with the header fields and
			// a CRLF.
			if (transformAlgorithm
					.textEquals("http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Complete-Signature-Transform")) {
				TextBuffer headerString = new TextBuffer();
				writeHeaderFields(headerString);
				messageDigest.update(headerString
						.getBytes());
				messageDigest.update(ByteConstants.CRLF);
				if (transformedMessageDigest != null) {
					transformedMessageDigest.update(headerString
							.getBytes());
					transformedMessageDigest.update(ByteConstants.CRLF);
				}
			}
		} catch (CryptoException ex) {
			return false;
		}
		try {
			messageDigest.updateFromStream(in);
			if (transformedMessageDigest != null)
				transformedMessageDigest.update(out.toByteArray());
		} catch (Exception e) {
			return false;
		}
		digest
				.setText(DigestFactory.toBase64(messageDigest));
		if (transformedMessageDigest != null && transformedDigest != null)
			transformedDigest.setText(
					DigestFactory.toBase64(transformedMessageDigest));
		return true;
	}

	/**
	 * Content-Location and Content-Description are matched by exact, case-sensitive name among the
	 * part's headers; a later duplicate overwrites an earlier one.
	 */
	public void loadFrom(ParsedPart cpart) {
		contentType.setText(cpart.getContentType());
		contentId.setText(cpart.getContentId());
		contentDisposition.setText(cpart.getContentDisposition());
		for (int i = 0; i < cpart.getHeaders().size(); i++) {
			HeaderField headerField = (HeaderField) cpart.getHeaders().get(i);
			if (headerField.getName().equals("Content-Location"))
				contentLocation.setText(headerField.getValue());
			else if (headerField.getName().equals("Content-Description"))
				contentDescription.setText(headerField.getValue());
		}

		contentParams.setText(cpart.getContentParams());
		transferEncoding = cpart.getTransferEncoding();
		attachmentName.setText(cpart.getName());
		attachmentFileName.setText(cpart.getFileName());
	}

	public void getContentParams(TextBuffer dest) {
		dest.copyFrom(contentParams);
	}

	public TempStorage getContentStream() throws IOException {
		if (contentStream == null)
			contentStream = new TempStorage(contentBuffer.getText(),
					"");
		return contentStream;
	}

	/**
	 * Reads the whole input stream into memory and writes it to contentStream, which callers
	 * create beforehand.
	 */
	private void flushDecryptedStream() throws IOException {
		ByteArrayBuilder buffer = new ByteArrayBuilder();
		AttachmentUtils.readFully(getInputStream(), buffer);
		contentStream.writeBytes(buffer.toByteArray());
	}

	private TempStorage getBackupStream() throws IOException {
		if (backupStream == null)
			backupStream = new TempStorage(contentBuffer.getText(),
					"");
		return backupStream;
	}

	/**
	 * Re-encodes the body into writeStream, preferring a non-empty backup (the encrypted copy)
	 * over the decoded content; writeStream must already exist, as getWriteStream ensures.
	 */
	private void flushOutputStream() throws IOException {
		InputStream binaryStream = null;
		TempStorage backup = getBackupStream();
		if (!backup.isEmpty()) {
			backup.rewind();
			binaryStream = backup.getInputStream();
		}
		if (binaryStream == null) {
			if (getInputStream() != null && getContentStream().isEmpty())
				flushDecryptedStream();
			contentStream.rewind();
			binaryStream = contentStream.getInputStream();
		}
		OutputStream out = writeStream.getOutputStream();
		writeStream.truncate();
		StreamCodec encoder = new StreamCodec(null, new Object());
		encoder.setInput(binaryStream);
		encoder.setOutput(out);
		switch (transferEncoding) {
		case 2:
			encoder.setEncoding(1);
			encoder.encode();
			break;

		default: {
			byte buf[] = new byte[4096];
			int bytesRead;
			// Copies in 4096-byte chunks until read returns 0 or -1.
			while ((bytesRead = binaryStream.read(buf)) > 0)
				out.write(buf, 0, bytesRead);
			break;
		}
		}
	}

	/**
	 * Inverse of flushOutputStream: decodes writeStream into a truncated content store, base64 for
	 * encoding 2; writeStream must be non-null.
	 */
	public void flushContentStream() throws IOException {
		writeStream.rewind();
		InputStream encodedStream = writeStream.getInputStream();
		OutputStream binaryStream = getContentStream().getOutputStream();
		contentStream.truncate();
		StreamCodec encoder = new StreamCodec(null, new Object());
		encoder.setInput(encodedStream);
		encoder.setOutput(binaryStream);
		switch (transferEncoding) {
		case 2:
			encoder.setEncoding(1);
			encoder.decode();
			break;

		default: {
			byte buf[] = new byte[4096];
			int bytesRead;
			while ((bytesRead = encodedStream.read(buf)) > 0)
				binaryStream.write(buf, 0, bytesRead);
			break;
		}
		}
	}

	/**
	 * When a name or filename is set, this replaces Content-Disposition; name a.txt with quoting
	 * on gives attachment; name="a.txt".
	 */
	private void writeAttachmentHeaders() {
		if (attachmentName.length() > 0
				|| attachmentFileName.length() > 0) {
			contentDisposition.setText("attachment");
			if (attachmentName.length() > 0)
				if (!quoteNames)
					contentDisposition.append((new StringBuilder())
							.append("; name=").append(attachmentName.getText())
							.toString());
				else
					contentDisposition.append((new StringBuilder())
							.append("; name=\"").append(attachmentName.getText())
							.append("\"").toString());
			if (attachmentFileName.length() > 0)
				if (!quoteNames)
					contentDisposition.append((new StringBuilder())
							.append("; filename=")
							.append(attachmentFileName.getText()).toString());
				else
					contentDisposition.append((new StringBuilder())
							.append("; filename=\"")
							.append(attachmentFileName.getText()).append("\"")
							.toString());
		}
	}

	/**
	 * Builds the header block only while headerBuffer is empty: disposition, the fields, a
	 * Content-Transfer-Encoding line and the blank line that ends the headers.
	 */
	private void writeContentHeaders() {
		if (headerBuffer.length() == 0) {
			writeAttachmentHeaders();
			writeHeaderFields(headerBuffer);
			headerBuffer.appendBytes(ByteConversions
					.toBytes("Content-Transfer-Encoding: "));
			switch (transferEncoding) {
			case 2:
				headerBuffer.appendBytes(ByteConversions.toBytes("base64"));
				break;

			default:
				headerBuffer.appendBytes(ByteConversions.toBytes("binary"));
				break;
			}
			headerBuffer.appendBytes(LINE_END);
			headerBuffer.appendBytes(LINE_END);
		}
	}

	/**
	 * With fill set, an empty write stream is first filled with the encoded body; write passes
	 * false, so raw bytes simply append.
	 */
	private TempStorage getWriteStream(boolean fill) throws IOException {
		if (writeStream == null)
			writeStream = new TempStorage(contentBuffer.getText(),
					"");
		if (fill && writeStream.isEmpty())
			flushOutputStream();
		return writeStream;
	}

	/**
	 * Requires contentStream to be set, since it becomes the backup that later encoding reads
	 * from.
	 */
	public void decryptAttachment(DecryptionKey key, String encodePreserve,
			TextBuffer encodeAlgo) throws IOException {
		if (backupStream != null)
			backupStream.dispose();
		backupStream = contentStream;
		backupStream.rewind();
		TempStorage targetStream = new TempStorage(contentBuffer.getText(),
						"");
		try {
			AttachmentUtils.decrypt(backupStream.getInputStream(), targetStream.getOutputStream(), encodePreserve,
					key);
		} catch (Exception e) {
			targetStream.dispose();
			throw new ProtocolException(e);
		}
		// In complete mode the plaintext carries its own MIME headers. They are split at
		// HEADER_DELIMITER and parsed into this object, and the remainder is read as encoded body
		// into a fresh writeStream and then decoded.
		if (attachmentMode
				.textEquals("http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Complete")) {
			targetStream.rewind();
			try {
				DelimitedReader parser = new DelimitedReader(targetStream.getInputStream(),
						HEADER_DELIMITER);
				parser.setKeepDelimiter(false);
				parser.setDelimiter(HEADER_DELIMITER);
				byte attachmentHeaders[] = parser.readSection();
				ParseOptions options = new ParseOptions(false);
				if (attachmentHeaders == null
						|| !AttachmentUtils.parseHeaders(this, attachmentHeaders, options))
					throw new ProtocolException(1224,
							"Cannot parse the decrypted attachment heaaders.");
				try {
					TempStorage tmp = writeStream;
					writeStream = new TempStorage(contentBuffer.getText(),
									"");
					AttachmentContentReader.read(this, parser, encodeAlgo);
					// Clearing contentStream makes flushContentStream create a new store instead
					// of truncating the one now held as backup.
					contentStream = null;
					flushContentStream();
					if (tmp != null) tmp.dispose();
				} catch (IOException e) {
					throw new ProtocolException(1224,
							"Cannot parse the decrypted attachment content.");
				}
			} finally {
				// The plaintext store is disposed either way, since its contents have been copied
				// out.
				targetStream.dispose();
			}
		} else {
			// Otherwise the decrypted bytes become the content directly.
			contentStream = targetStream;
		}
	}

	public void setPartial(boolean flag) {
		partial = flag;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void writeTo(ByteArrayBuilder target) throws IOException {
		getContentStream().copyTo(target);
	}

	/**
	 * Does nothing when closeOnFinish is off; close errors are ignored and the reference is
	 * dropped.
	 */
	public void closeInputStream() {
		if (!closeOnFinish)
			return;
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
			inputStream = null;
		}
	}

	public String toString() {
		return (new StringBuilder()).append(contentId.getText()).append(":")
				.append(contentType.getText()).toString();
	}

	public void closeAll() {
		if (contentStream != null)
			contentStream.dispose();
		if (backupStream != null)
			backupStream.dispose();
		if (writeStream != null)
			writeStream.dispose();
		closeInputStream();
	}

	public void getAttachmentName(TextBuffer dest) {
		dest.copyFrom(attachmentName);
	}

	public void getAttachmentFileName(TextBuffer dest) {
		dest.copyFrom(attachmentFileName);
	}

	public static boolean isXmlType(String type) {
		return OAuthUtils.matchesIgnoreCase(type, "text/xml")
				|| OAuthUtils.matchesIgnoreCase(type, "application/xml");
	}

}
