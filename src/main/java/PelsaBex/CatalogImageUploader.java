/*
 * Uploads one image as a multipart POST to BASE_API_URL plus "catalog/images". execute takes the
 * bytes from the ImageFile path or from the "stream:Content" object, and it settles a MIME type
 * from the file extension or from the leading bytes. It sends an image part followed by a JSON
 * "request" part that buildRequestFields builds from the operation's input properties. The reply
 * is parsed at /json/image with this object as row handler, and onResponse turns the parsed data
 * into an output row with ImageId, ImageUrl and Success.
 */
package PelsaBex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class CatalogImageUploader implements RequestHandler,ResponseCallback {

	private ConfigMap config;
	private CallbackParams params;

	/**
	 * ToDo not implemented
	 *
	 */
	@Override
	public String getName() {
		return "";
	}

	@Override
	public void execute(ConfigMap context) throws DataException {
		this.config = context;
		this.params = context.getInput();

		// Validate operation parameters
		OAuthUtils.copyProperties(context.getSettings(), params, false);
		String serviceURL = context.get("BASE_API_URL") + "catalog/images";
		String imageFile = context.get("ImageFile");
		// Runs only after config and params are assigned above, because buildRequestFields reads
		// both.
		String strRequest = buildRequestFields();

		// Form data boundary
		String boundary = "XUlPV_AtI1-uGU0dtt-ebGl0zL9pZudYnaI8t6v";
		String typeRequest = "multipart/form-data; boundary=" + boundary;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] multiPartData = null;
		InputStream imageStream = null;
		String fileName = "";
		String mimeType = null;

		// Stream content is picked up first. When ImageFile is also set, the file opened below
		// replaces it, so the path wins.
		imageStream = (InputStream) context.getObject("stream:Content");

		if(OAuthUtils.isNullOrEmpty(imageFile) && imageStream == null){
			throw new DataException("ImageFile or Content is required.");
		}

		ApiConnection conn = (ApiConnection)config.getObject("connection");

		if(!OAuthUtils.isNullOrEmpty(imageFile)){
			// The permission check comes before the file is opened, so a refused check never
			// touches the disk.
			conn.checkPermission("diskio", "CreateCatalogImage");
			imageStream = OAuthUtils.openFile(imageFile);
			try {
				fileName = OAuthUtils.getFileName(imageFile);
				mimeType = getMimeType(fileName);
			} catch (Exception e) {
				throw new DataException("500", OAuthUtils.getErrorMessage(e));
			}

			// An extension outside getMimeType's table ends the call here, and the file stream
			// just opened is closed first.
			if(OAuthUtils.isNullOrEmpty(mimeType)){
				try { imageStream.close(); } catch (java.io.IOException e) { }
				throw ErrorFactory.create("500", "Supported File Types are JPEG, PJPEG, PNG and GIF");
			}
		}

		byte[] imageData = OAuthUtils.readAll(imageStream);
		// Content given as a stream has no file name: its type is read from its first bytes.
		if (mimeType == null) {
			try {
				// The buffered bytes are sniffed, and the subtype after '/' goes back through
				// getMimeType as an extension: "image/png" becomes ".png" and then "image/png". A
				// null guess or a type outside the table leaves mimeType null, which fails below.
				// For stream content fileName stays empty, so the part header carries filename="".
				String guessed = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(imageData));
				mimeType = guessed == null ? null : getMimeType("." + guessed.substring(guessed.indexOf('/') + 1));
			} catch (Exception e) {
				throw new DataException("500", OAuthUtils.getErrorMessage(e));
			}
			if (OAuthUtils.isNullOrEmpty(mimeType)) {
				throw ErrorFactory.create("500", "Supported File Types are JPEG, PJPEG, PNG and GIF");
			}
		}

		// Create multipart request body
		String from = "\r\n--" + boundary +
				"\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName +
				"\";\r\nContent-Type: " + mimeType + "\r\n\r\n" ;
		String to = "\r\n--" + boundary + "--\r\n";

		byte[] multiPartFrom = OAuthUtils.asciiBytes(from);
		byte[] multiPartTo = OAuthUtils.asciiBytes(to);

		// JSON request part
		byte[] multiPartJSONfrom = OAuthUtils.asciiBytes("\r\n--" + boundary + " \r\nContent-Disposition: form-data; name=\"request\"\r\n\r\n");
		byte[] multiPartJSON = OAuthUtils.asciiBytes(strRequest);

		// The order of the body is fixed: file part header, raw image bytes, JSON part header and
		// text, then the closing delimiter ending in "--".
		os.write(multiPartFrom , 0, multiPartFrom.length);
		os.write(imageData , 0, imageData.length);
		os.write(multiPartJSONfrom , 0, multiPartJSONfrom.length);
		os.write(multiPartJSON , 0, multiPartJSON.length);
		os.write(multiPartTo , 0, multiPartTo.length);

		multiPartData = os.toByteArray();
		HttpClient httpRequest = new HttpClient(params,ConnectionOptions.fromConfig(config));
		SessionWriter httpHandler = new SessionWriter(httpRequest);

		httpRequest.setUrl(serviceURL);
		httpRequest.setContentType(typeRequest);
		httpHandler.setBody(multiPartData);

		// The bearer token is the "token" input parameter, read after the settings were copied
		// into params.
		httpRequest.setAuthorization("Bearer " + params.get("token"));
		httpRequest.setHeader("Accept","*/*");
		httpRequest.setHeader("Square-Version", "2019-06-12");

		httpHandler.send("POST");
		String requestData = httpHandler.getResponseText();

		ResponseReader client = new ResponseReader(context);
		client.setRowHandler(this);
		client.parse(requestData, "/json/image");
	}

	@Override
	public void onResponse(ConfigMap context) throws DataException {
		// Copies the reply fields id and image_data_url to the output names ImageId and ImageUrl,
		// sets Success to "true" and emits one row.
		CallbackParams tempParams = context.getOutput();
		// Format received data
		tempParams.set("ImageId", tempParams.get("id"));
		tempParams.set("ImageUrl", tempParams.get("image_data_url"));
		tempParams.set("Success", "true");
		context.emitRow();
	}

	@Override
	public void onRows(ArrayList<CallbackParams> asyncParams) throws DataException {
		// ToDo not implemented
	}

	private String buildRequestFields() throws DataException{
		JsonBuilder jsw = new JsonBuilder();
		TableMetadata[] fields = SchemaUtils.getInputProperties(this.config, config.get("operationname"));

		// Each call draws a new GUID as the idempotency key, so every execute is a distinct
		// request. The image id is "#" plus a second GUID.
		jsw.put( "/json/idempotency_key", OAuthUtils.newGuid(), JsonType.STRING);
		jsw.put( "/json/image/type", "IMAGE",  JsonType.STRING);
		jsw.put( "/json/image/id", "#" + OAuthUtils.newGuid(),  JsonType.STRING);

		for(TableMetadata field : fields){
			String name = field.getName();
			String value = this.params.get(name);
			String internalName = field.getProperty("other:internalName");

			// Empty values are left out of the JSON, and so is ImageFile, because the file travels
			// in its own part.
			if (OAuthUtils.isNullOrEmpty(value) || OAuthUtils.equalsIgnoreCase(name, "ImageFile")) {
				continue;
			}

			// Field is array
			if(OAuthUtils.parseBoolean(field.getProperty("other:isarray"), false)){
				// Splits on commas and JSON-encodes each piece, so "a,b" becomes ["a","b"]. The
				// trailing comma is cut only when one was appended.
				String values[] = OAuthUtils.split(value, ",");
				StringBuilder val = new StringBuilder("[" );

				for (String v : values){
					val.append(JsonBuilder.toJson(v)).append(",");
				}
				if(val.lastIndexOf(",") > -1)
					val.setLength(val.length()-1);

				val.append("]");
				jsw.put( "/json/" + internalName, val.toString(), JsonType.ARRAY);

			} else {
				// Field is aggregate
				if (OAuthUtils.parseBoolean(field.getProperty("other:aggregate"), false)){
					// Aggregate values are taken as ready JSON text and inserted unescaped, with
					// the builder in raw mode.
					jsw.setRawJson(true);
					jsw.putRaw( "/json/" + internalName, value );
				}else {
					// Any other field is typed from its data type, falling back to STRING.
					jsw.put( "/json/" + internalName, value,  SchemaUtils.toJsonType(field.getDataType(), JsonType.STRING));
				}
			}
		}
		return jsw.toString();
	}

	public static String getMimeType(String fileName) {
		String type = null;
		// The lookup uses the extension as getExtension returns it, minus any dots. Anything
		// outside the five keys yields null, which execute treats as an unsupported type; pjpeg
		// also maps to image/jpeg.
		String extension = OAuthUtils.getExtension(fileName).replaceAll("\\.", "");

		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("jpeg", "image/jpeg");
		ht.put("jpg", "image/jpeg");
		ht.put("pjpeg", "image/jpeg");
		ht.put("png", "image/png");
		ht.put("gif", "image/gif");

		if(ht.containsKey(extension)){
			type = ht.get(extension).toString();
		}
		return type;
	}
}
