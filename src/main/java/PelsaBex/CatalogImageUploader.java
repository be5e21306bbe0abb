package PelsaBex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class CatalogImageUploader implements dde,ure {

	private uce config;
	private zce params;

	/**
	 * ToDo not implemented
	 *
	 */
	@Override
	public String a() {
		return "";
	}

	@Override
	public void a(uce context) throws vce {
		this.config = context;
		this.params = context.a();

		// Validate operation parameters
		vpe.a(context.c(), params, false);
		String serviceURL = context.c("BASE_API_URL") + "catalog/images";
		String imageFile = context.c("ImageFile");
		String strRequest = buildRequestFields();

		// Form data boundary
		String boundary = "XUlPV_AtI1-uGU0dtt-ebGl0zL9pZudYnaI8t6v";
		String typeRequest = "multipart/form-data; boundary=" + boundary;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] multiPartData = null;
		InputStream imageStream = null;
		String fileName = "";
		String mimeType = null;

		imageStream = (InputStream) context.f("stream:Content");

		if(vpe.F(imageFile) && imageStream == null){
			throw new bpe("ImageFile or Content is required.");
		}

		nqb conn = (nqb)config.f("connection");

		if(!vpe.F(imageFile)){
			conn.b("diskio", "CreateCatalogImage");
			imageStream = mzb.a(context, imageFile, 2);
			try {
				fileName = vpe.a(imageFile);
				mimeType = getMimeType(fileName);
			} catch (Exception e) {
				throw new vce("500", vpe.a(e));
			}

			if(vpe.F(mimeType)){
				throw dte.a("500", "Supported File Types are JPEG, PJPEG, PNG and GIF");
			}
		}

		byte[] imageData = vpe.a(imageStream);

		// Create multipart request body
		String from = "\r\n--" + boundary +
				"\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName +
				"\";\r\nContent-Type: " + mimeType + "\r\n\r\n" ;
		String to = "\r\n--" + boundary + "--\r\n";

		byte[] multiPartFrom = vpe.ac(from);
		byte[] multiPartTo = vpe.ac(to);

		// JSON request part
		byte[] multiPartJSONfrom = vpe.ac("\r\n--" + boundary + " \r\nContent-Disposition: form-data; name=\"request\"\r\n\r\n");
		byte[] multiPartJSON = vpe.ac(strRequest);

		os.write(multiPartFrom , 0, multiPartFrom.length);
		os.write(imageData , 0, imageData.length);
		os.write(multiPartJSONfrom , 0, multiPartJSONfrom.length);
		os.write(multiPartJSON , 0, multiPartJSON.length);
		os.write(multiPartTo , 0, multiPartTo.length);

		multiPartData = os.toByteArray();
		lqe httpRequest = new lqe(params,conn.d());
		aqe httpHandler = new aqe(httpRequest);

		httpRequest.Z(serviceURL);
		httpRequest.m(typeRequest);
		httpHandler.a(multiPartData);

		httpRequest.d("Bearer " + params.a("token"));
		httpRequest.b("Accept","*/*");
		httpRequest.b("Square-Version", "2019-06-12");

		fqe rq = new fqe();
		String requestData = rq.c(httpHandler);

		wre client = new wre(context);
		client.a(this);
		client.a(requestData, "/json/image");
	}

	@Override
	public void a_(uce context) throws vce {
		zce tempParams = context.e();
		// Format received data
		tempParams.a("ImageId", tempParams.a("id"));
		tempParams.a("ImageUrl", tempParams.a("image_data_url"));
		tempParams.a("Success", "true");
		context.f();
	}

	@Override
	public void a(ArrayList<zce> asyncParams) throws vce {
		// ToDo not implemented
	}

	private String buildRequestFields() throws vce{
		ase jsw = new ase();
		xjb[] fields = nob.a(this.config, config.c("operationname"));

		jsw.a( "/json/idempotency_key", vpe.f(), yre.g);
		jsw.a( "/json/image/type", "IMAGE",  yre.g);
		jsw.a( "/json/image/id", "#" + vpe.f(),  yre.g);

		for(xjb field : fields){
			String name = field.g();
			String value = this.params.a(name);
			String internalName = field.a("other:internalName");

			if (vpe.F(value) || vpe.j(name, "ImageFile")) {
				continue;
			}

			// Field is array
			if(vpe.c(field.a("other:isarray"), false)){
				String values[] = vpe.n(value, ",");
				StringBuilder val = new StringBuilder("[" );

				for (String v : values){
					val.append("\"").append(v).append("\"").append(",");
				}
				if(val.lastIndexOf(",") > -1)
					val.setLength(val.length()-1);

				val.append("]");
				jsw.a( "/json/" + internalName, val.toString(), yre.d);

			} else {
				// Field is aggregate
				if (vpe.c(field.a("other:aggregate"), false)){
					jsw.b(true);
					jsw.a( "/json/" + internalName, value );
				}else {
					jsw.a( "/json/" + internalName, value,  nob.a(field.i(), yre.g));
				}
			}
		}
		return jsw.toString();
	}

	public static String getMimeType(String fileName) {
		String type = null;
		String extension = vpe.m(fileName).replaceAll("\\.", "");

		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("jpeg", "image/jpeg");
		ht.put("pjpeg", "image/jpeg");
		ht.put("png", "image/png");
		ht.put("gif", "image/gif");

		if(ht.containsKey(extension)){
			type = ht.get(extension).toString();
		}
		return type;
	}
}
