/*
 * Holds a lazily built, process-wide map from lowercase table names to the relative REST path
 * templates used for each kind of SQL statement. initEndpoints fills it once under a lock, and
 * callers must call it before reading the public endpoints field, which is null until then. Each
 * inner map lists only the statement types a table supports, so Hashtable.get returns null for an
 * unsupported operation. Paths carry brace placeholders such as {id}, {customerid} or {payoutid}
 * that the caller must fill in.
 */
package PelsaBex;

import java.util.Hashtable;

public class EndpointRegistry
{
	/**
	 * Outer key is the table name and inner key the statement type; a SELECT entry often lists a
	 * collection path followed by a single-record path.
	 */
	public static Hashtable<String, Hashtable<StatementType, String[]>> endpoints;
	/**
	 * Guards the one-time build; reads and writes on the Hashtables themselves are synchronized
	 * per call by Hashtable.
	 */
	private static final Object lock = new Object();
	/**
	 * The unlocked null test skips locking once the map exists, and the second test inside the
	 * lock stops two threads that both saw null from building it twice.
	 */
	public static void initEndpoints()
	{
		if (endpoints == null) {
			synchronized(lock) {
				if (endpoints == null) {
					// Filled in a local variable and assigned to the shared field only at the end,
					// once all 24 tables are present.
					Hashtable<String, Hashtable<StatementType, String[]>> endpoints_check = new Hashtable<String, Hashtable<StatementType, String[]>>();

					Hashtable<StatementType, String[]> inner_hash = new Hashtable<StatementType, String[]>();
					// Bank accounts support all four statement types, and SELECT offers both the
					// list path and the by-id path.
					inner_hash.put(StatementType.SELECT, new String[] {"bank-accounts", "bank-accounts/{id}"});
					inner_hash.put(StatementType.INSERT, new String[] {"bank-accounts"});
					inner_hash.put(StatementType.UPDATE, new String[] {"bank-accounts/{id}"});
					inner_hash.put(StatementType.DELETE, new String[] {"bank-accounts/{id}"});
					endpoints_check.put("bankaccounts", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					// Payments have only a SELECT entry, so they are read-only.
					inner_hash.put(StatementType.SELECT, new String[] {"payments", "payments/{id}"});
					endpoints_check.put("payments", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					// Locations live under the me/ path and have no INSERT entry.
					inner_hash.put(StatementType.SELECT, new String[] {"me/locations"});
					inner_hash.put(StatementType.UPDATE, new String[] {"me/locations/{id}"});
					inner_hash.put(StatementType.DELETE, new String[] {"me/locations/{id}"});
					endpoints_check.put("locations", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"refunds", "refunds/{id}"});
					inner_hash.put(StatementType.INSERT, new String[] {"refunds"});
					endpoints_check.put("refunds", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					// Inventory changes use batch paths: reads go to batch-retrieve-changes and
					// inserts to batch-change.
					inner_hash.put(StatementType.SELECT, new String[] {"inventory/batch-retrieve-changes"});
					inner_hash.put(StatementType.INSERT, new String[] {"inventory/batch-change"});
					endpoints_check.put("inventorychanges", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					// Every catalog table uses the same object path for INSERT and UPDATE and the
					// same by-id path for DELETE; they differ only in the types value of the
					// SELECT query string.
					inner_hash.put(StatementType.SELECT, new String[] {"catalog/list?types=ITEM"});
					inner_hash.put(StatementType.INSERT, new String[] {"catalog/object"});
					inner_hash.put(StatementType.UPDATE, new String[] {"catalog/object"});
					inner_hash.put(StatementType.DELETE, new String[] {"catalog/object/{id}"});
					endpoints_check.put("catalogitems", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"catalog/list?types=ITEM_VARIATION"});
					inner_hash.put(StatementType.INSERT, new String[] {"catalog/object"});
					inner_hash.put(StatementType.UPDATE, new String[] {"catalog/object"});
					inner_hash.put(StatementType.DELETE, new String[] {"catalog/object/{id}"});
					endpoints_check.put("catalogitemvariations", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"catalog/list?types=MODIFIER"});
					inner_hash.put(StatementType.INSERT, new String[] {"catalog/object"});
					inner_hash.put(StatementType.UPDATE, new String[] {"catalog/object"});
					inner_hash.put(StatementType.DELETE, new String[] {"catalog/object/{id}"});
					endpoints_check.put("catalogmodifiers", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"catalog/list?types=CATEGORY"});
					inner_hash.put(StatementType.INSERT, new String[] {"catalog/object"});
					inner_hash.put(StatementType.UPDATE, new String[] {"catalog/object"});
					inner_hash.put(StatementType.DELETE, new String[] {"catalog/object/{id}"});
					endpoints_check.put("catalogcategories", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"catalog/list?types=DISCOUNT"});
					inner_hash.put(StatementType.INSERT, new String[] {"catalog/object"});
					inner_hash.put(StatementType.UPDATE, new String[] {"catalog/object"});
					inner_hash.put(StatementType.DELETE, new String[] {"catalog/object/{id}"});
					endpoints_check.put("catalogdiscounts", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"catalog/list?types=IMAGE"});
					inner_hash.put(StatementType.INSERT, new String[] {"catalog/object"});
					inner_hash.put(StatementType.UPDATE, new String[] {"catalog/object"});
					inner_hash.put(StatementType.DELETE, new String[] {"catalog/object/{id}"});
					endpoints_check.put("catalogimages", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"catalog/list?types=TAX"});
					inner_hash.put(StatementType.INSERT, new String[] {"catalog/object"});
					inner_hash.put(StatementType.UPDATE, new String[] {"catalog/object"});
					inner_hash.put(StatementType.DELETE, new String[] {"catalog/object/{id}"});
					endpoints_check.put("catalogtaxes", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"catalog/list?types=MODIFIER_LIST"});
					inner_hash.put(StatementType.INSERT, new String[] {"catalog/object"});
					inner_hash.put(StatementType.UPDATE, new String[] {"catalog/object"});
					inner_hash.put(StatementType.DELETE, new String[] {"catalog/object/{id}"});
					endpoints_check.put("catalogmodifierlists", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"customers", "customers/{id}"});
					inner_hash.put(StatementType.INSERT, new String[] {"customers"});
					inner_hash.put(StatementType.UPDATE, new String[] {"customers/{id}"});
					inner_hash.put(StatementType.DELETE, new String[] {"customers/{id}"});
					endpoints_check.put("customers", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					// Customer cards are read through the customer paths, while inserts and
					// deletes are nested under a customer given as {customerid}.
					inner_hash.put(StatementType.SELECT, new String[] {"customers", "customers/{customerid}"});
					inner_hash.put(StatementType.INSERT, new String[] {"customers/{customerid}/cards"});
					inner_hash.put(StatementType.DELETE, new String[] {"customers/{customerid}/cards/{id}"});
					endpoints_check.put("customercards", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"cards", "cards/{id}"});
					inner_hash.put(StatementType.INSERT, new String[] {"cards"});
					// Deleting a card maps to its disable path rather than a plain by-id path.
					inner_hash.put(StatementType.DELETE, new String[] {"cards/{id}/disable"});
					endpoints_check.put("cards", inner_hash);


					inner_hash = new Hashtable<StatementType, String[]>();
					// Team members are read through a search path or by id.
					inner_hash.put(StatementType.SELECT, new String[] {"team-members/search", "team-members/{id}"});
					endpoints_check.put("teams", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					// Orders and the order item, discount and tax tables all read from the same
					// search and batch-retrieve paths; each table gets its own inner map with
					// equal contents.
					inner_hash.put(StatementType.SELECT, new String[] {"orders/search", "orders/batch-retrieve"});
					endpoints_check.put("orders", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"orders/search", "orders/batch-retrieve"});
					endpoints_check.put("orderitems", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"orders/search", "orders/batch-retrieve"});
					endpoints_check.put("orderdiscounts", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"orders/search", "orders/batch-retrieve"});
					endpoints_check.put("ordertaxes", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					// Merchants, payouts and payout entries have only SELECT entries.
					inner_hash.put(StatementType.SELECT, new String[] {"merchants", "merchants/{id}"});
					endpoints_check.put("merchants", inner_hash);


					inner_hash = new Hashtable<StatementType, String[]>();
					inner_hash.put(StatementType.SELECT, new String[] {"payouts", "payouts/{id}"});
					endpoints_check.put("payouts", inner_hash);

					inner_hash = new Hashtable<StatementType, String[]>();
					// Payout entries are reached only through a parent payout given as {payoutid}.
					inner_hash.put(StatementType.SELECT, new String[] {"payouts/{payoutid}/payout-entries"});
					endpoints_check.put("payoutentries", inner_hash);

					endpoints = endpoints_check;
				}
			}
		}
	}
}
