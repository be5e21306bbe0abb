/*
 * Sends one authenticated JSON HTTP request per call and streams the response into a
 * ResponseReader, which hands finished rows to onResponse or to a given callback. Response bytes
 * arrive in onData, where they are kept in a buffer and decoded to characters. onCharacters then
 * writes those characters into the reader. onResponse counts rows against an optional limit, emits
 * them, and stores the next-page reference in rows@next, taken from the link header or from the
 * response cursor. The row count, running total and limit are fields, so they carry over between
 * calls on the same instance.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.Hashtable;

public class PaginatedApiFetcher implements RequestHandler, LogListener, CharHandler, ResponseCallback
{
	/**
	 * Replaced on each request call; onHeader and onCharacters write into the reader of the
	 * current request.
	 */
	private ResponseReader reader;
	/**
	 * Raw response bytes; the content checks for the itemization and card flags read this buffer
	 * after the send returns.
	 */
	private ContentBuffer buffer = new ContentBuffer();
	private CharDecoder decoder = null;
	/**
	 * Assigned only after send returns; onResponse reads the link header from it.
	 */
	private Hashtable responseHeaders;
	/**
	 * Set in onResponse from the cursor column and read after finish to seed the page provider.
	 */
	private String pageToken = null;
	private Exception lastError;
	private boolean hasItemizations = false;
	private boolean hasCards = false;
	private String tableName = "";
	
	@Override
	public void onResponse(ConfigMap connProps)
			throws DataException
	{
		// pageCount counts the rows of this response. With limit 10 and resultsSoFar 8, the first
		// two rows give totals 9 and 10 and are emitted, and the third gives 11 and is dropped. A
		// limit of -1 means there is no cap.
		pageCount++;
		if((pageCount + resultsSoFar <= limit) || limit == -1)
		{
			// The next-page link is set only when the reader's row count equals pageCount and the
			// total is still under the limit, so at exactly the limit no next page is requested.
			if (reader.getRows().size() == pageCount && ((limit > 0 && pageCount + resultsSoFar < limit) || limit == -1))
			{
				if (responseHeaders.containsKey("link"))
				{
					String lsHeader = responseHeaders.get("link").toString();
					if (lsHeader.contains("rel='next'"))
					{
						// Takes the text between the first "<" and the following ">". For a header
						// "<U>; rel='next'" and a total of 12, rows@next becomes "U|12", and
						// request later cuts the URL at "|".
						lsHeader = OAuthUtils.split(lsHeader, "<")[1];
						lsHeader = OAuthUtils.split(lsHeader, ">")[0];
						connProps.set("rows@next", lsHeader + "|" + (pageCount + resultsSoFar));
					}
				}
			}
			
			// request maps the "/json/cursor" element to this column, so a non-empty cursor
			// replaces any link-header value in rows@next.
			pageToken = connProps.getOutput().get("v2PageToken");
			if(!OAuthUtils.isNullOrEmpty(pageToken))
				connProps.set("rows@next", pageToken);
			
			if(hasItemizations)
			{
				connProps.set("PaymentsHaveItemizations", "true");
			}

			if(hasCards)
			{
				connProps.set("CustomersHaveCards", "true");
			}

			// For the "sp" operation type, all output columns are emitted instead of a row.
			if(OAuthUtils.equalsIgnoreCase(connProps.get("optype"), "sp"))
				connProps.getOutput().emitColumns("*");
			else
				connProps.emitRow();
		}
	}

	@Override
	public void execute(ConfigMap connParams)
			throws DataException
	{		                

		// The request type, URL and body come from the connection parameters; passing no callback
		// makes this object the row handler.
		this.request(connParams, connParams.get("requesttype"),
				connParams.get("url"), connParams.get("postdata"), null);
	}

	public void request(ConfigMap connParams, String requestType, String url,
			String writerData, ResponseCallback callback)
			throws DataException
	{
		Hashtable elementMap = new Hashtable();
		Hashtable aggregateMap = new Hashtable();

		String xpath = "/json";
		tableName = connParams.get("query:table");
		String token = connParams.get("token");
		// Checked before any client is built, so a missing token fails without network traffic.
		if (OAuthUtils.isNullOrEmpty(token))
		{
			throw ErrorFactory.create("500", "You must provide the OAuth access token. Refer to the help documentation to obtain the access token.", new Object[0]);
		}
		// Drops the "|total" suffix that onResponse appends to a next-page URL.
		url = OAuthUtils.split(url, "|")[0];

		// Decoded characters come back through onCharacters.
		decoder = new CharDecoder("UTF8", this);
		
		HttpClient client = new HttpClient(connParams.getSettings(), ConnectionOptions.fromConfig(connParams));
		SessionWriter writer = new SessionWriter(client);
		writer.setLogListener(this);

		client.setAccept("application/json");

		client.setAuthorization("Bearer " + token);

		client.setContentType("application/json");
		if (!OAuthUtils.isNullOrEmpty(connParams.get("Timeout")))
			client.setHeader("Timeout", connParams.get("Timeout"));
		client.setUrl(url);
		// Endpoints with "/v2/" in the URL get an extra version header.
		if (url.indexOf("/v2/") > -1)
		{
			client.setHeader("Square-Version", "2019-06-12");
		}

		reader = new ResponseReader(connParams);
		if(callback != null)
		{
			reader.setRowHandler(callback);
		}
		else
			reader.setRowHandler(this);
		reader.setStreaming(true);
		if (!OAuthUtils.isNullOrEmpty(connParams.get("xpath")))
			xpath = connParams.get("xpath");

		// Only GET and POST set up JSON parsing, the element and aggregate maps, and limit and
		// resultsSoFar. For PUT the reader keeps its defaults and the xpath stays "/json" unless
		// an xpath parameter is given.
		if ((requestType.equals("GET")) || (requestType.equals("POST")))
		{
			if (!OAuthUtils.isNullOrEmpty(connParams.get("limit")))
				this.limit = Integer.parseInt(connParams.get("limit"));
			if (!OAuthUtils.isNullOrEmpty(connParams.get("resultsSoFar")))
				this.resultsSoFar = Integer.parseInt(connParams.get("resultsSoFar"));

			reader.setXmlMode(false);
			reader.setIgnoreNamespaces(false);
			reader.setFormat("json");

			if (!OAuthUtils.isNullOrEmpty(connParams.get("SubRepeatElement")))
			{
				reader.setSubRepeatElement(connParams.get("SubRepeatElement"));
			}
			
			for (int i = 0; i < connParams.getCount("elementmap:path"); i++)
			{
				String key = connParams.getAt("elementmap:path", i);
				// Element names are lowercased but their paths are kept as given, while aggregate
				// paths and names are both lowercased.
				String val = connParams.getAt("elementmap:name", i).toLowerCase();

				elementMap.put(key, val);
			}
			for (int i = 0; i < connParams.getCount("aggregatexpaths"); i++)
			{
				String key = connParams.getAt("aggregatexpaths", i).toLowerCase();
				String val = connParams.getAt("aggregatenames", i).toLowerCase();

				aggregateMap.put(key, val);
			}

			elementMap.put("/json/cursor", "v2PageToken");

			reader.setAggregateMap(aggregateMap);

			// repeatElementXpath, when present, overrides the xpath parameter.
			if (!OAuthUtils.isNullOrEmpty(connParams.get("repeatElementXpath")))
				xpath = connParams.get("repeatElementXpath");
		}

		if (requestType.equals("POST"))
		{
			client.setContentType("application/json");
			writer.setBody(writerData);
		}
		else if (requestType.equals("PUT"))
		{
			client.setContentType("application/json");
			writer.setBody(writerData);
		}
		try
		{
			reader.begin(elementMap, xpath, true);

			writer.send(requestType);
			String content = buffer.getText();
			// The check searches the raw content of the whole response, and the flags it sets are
			// read in onResponse.
			hasItemizations = OAuthUtils.equalsIgnoreCase(tableName, "paymentitemizations") && content.contains("itemization_type");
			hasCards = OAuthUtils.equalsIgnoreCase(tableName, "CustomerCards") && content.contains("card_brand");

			responseHeaders = writer.getResponseHeaders();
			reader.finish();
			// pageCount is raised only in onResponse, so this runs only when no row has reached
			// onResponse on this instance.
			if(pageCount == 0 && !OAuthUtils.isNullOrEmpty(pageToken))
			{
				PageProvider provider = (PageProvider) connParams.getObject("PageProvider");
				provider.setPageToken(pageToken);
			}
		}
		catch (DataException ex)
		{
			// A GET that fails with status 404 returns with no rows instead of an error; any other
			// DataException is rethrown.
			if ((requestType.equals("GET")) && (writer.getStatusCode() == 404))
			{
				return;
			}
			else
				throw ex;
		}
		finally
		{
			// The writer is closed on success, on the 404 return and on a rethrown error.
			writer.close();
		}
	}


	// the count is used by pagination exclusively
	private int pageCount = 0;
	// this is populated by the config param if a resultsSoFar is provided
	private int resultsSoFar = 0;
	// this is populated by the config param if a limit is provided
	private int limit = -1;

	@Override
	public void onRows(ArrayList<CallbackParams> records)
	{
		
	}

	@Override
	public void onStatus(int code, String message)
	{
		
	}

	@Override
	public void onElementStart(String name, int index, String namespace)
	{
		
	}

	@Override
	public void onText(int index, String text)
	{
		
	}

	@Override
	public void onStart(int index)
	{
		
	}

	@Override
	public void onAttribute(int index, String name)
	{
		
	}

	@Override
	public void onHeader(String header, String value)
	{
		// The reader receives the response's content type; the header name is matched
		// case-insensitively.
		if(OAuthUtils.equalsIgnoreCase(header, "content-type"))
			reader.setContentType(value);
	}

	@Override
	public void onAttributeValue(int index, String name, String value)
	{
		
	}

	@Override
	public void onFlags(String name, boolean[] flags)
	{
		
	}

	@Override
	public void onElementEnd(String name, String namespace, String prefix, String text, String path, boolean empty)
	{
		
	}

	@Override
	public void onSignedData(byte[] data, String label, String alg, String type, boolean[] flags)
	{
		
	}

	@Override
	public void onComment(String text)
	{
		
	}

	@Override
	public void onCode(int code)
	{
		
	}

	@Override
	public void onNamespace(String prefix, int index, String uri)
	{
		
	}

	@Override
	public void onData(int kind, long position, int flags, byte[] value)
	{
		// Only kind 1 is handled; other kinds are ignored.
		if (kind == 1)
		{
			try
			{
				// keep the raw content and feed it to the character decoder
				buffer.append(value);
				decoder.decode(value, 0, value.length);
			}
			catch (Exception ex)
			{
				// Errors are kept in lastError rather than thrown, so the send goes on with the
				// rest of the data.
				lastError = ex;
			}
		}
	}

	@Override
	public void onCharacters(char[] data, int offset, int length) throws Exception
	{
		reader.write(data, offset, length);
	}

	@Override
	public String getName()
	{
		return null;
	}

}
