/*
 * Tars wire struct with three required fields (code at tag 0, Contact at tag 1 and token at tag
 * 10) and nine optional ones, including a String list, an Entry list and a nested Event. readFrom
 * and writeTo walk tags 0 to 11 in the same order. Because a required tag can sit among optional
 * ones, token at tag 10 must be present even when category at tag 9 is absent.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

public  final class Request  extends TarsStructBase
{
	public String title;

	public ArrayList<Entry> entries;

	public String body;

	public int code;

	public String heading;

	public String footer;

	public Contact contact;

	public String category;

	public ArrayList<String> tags;

	public String token;

	public String reference;

	public Event event;

	public static ArrayList<Entry> entriesDefault = new ArrayList<Entry>();

	public static Contact contactDefault = new Contact();

	/**
	 * The String list sample holds one empty string added in the static block, which tells the
	 * reader that tag 7 holds strings. eventDefault is a full Event, so creating it also
	 * initializes Event's own static samples.
	 */
	public static ArrayList<String> tagsDefault = new ArrayList<String>();

	public static Event eventDefault = new Event();

	public Request()
	{

		this.title = "";
		this.entries = null;
		this.body = "";
		this.code = 0;
		this.heading = "";
		this.footer = "";
		this.contact = null;
		this.category = "";
		this.tags = null;
		this.token = "";
		this.reference = "";
		this.event = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		code = reader.read(code,0,true);
		contact = (Contact)reader.read(contactDefault,1,true);
		heading = reader.readString(2,false);
		reference = reader.readString(3,false);
		footer = reader.readString(4,false);
		title = reader.readString(5,false);
		body = reader.readString(6,false);
		tags = (ArrayList)reader.read(tagsDefault,7,false);
		entries = (ArrayList)reader.read(entriesDefault,8,false);
		category = reader.readString(9,false);
		// token is required even though it follows optional tags, and writeTo writes it without a
		// null check to match.
		token = reader.readString(10,true);
		event = (Event)reader.read(eventDefault,11,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		// code, contact and token are written unconditionally; each other field is skipped when
		// null.
		writer.write(code,0);

		writer.write(contact,1);

		if (heading != null)
		{
			writer.write(heading
			,2);
		}

		if (reference != null)
		{
			writer.write(reference
			,3);
		}

		if (footer != null)
		{
			writer.write(footer
			,4);
		}

		if (title != null)
		{
			writer.write(title
			,5);
		}

		if (body != null)
		{
			writer.write(body
			,6);
		}

		if (tags != null)
		{
			writer.write(tags
			,7);
		}

		if (entries != null)
		{
			writer.write(entries
			,8);
		}

		if (category != null)
		{
			writer.write(category
			,9);
		}

		writer.write(token,10);

		if (event != null)
		{
			writer.write(event
			,11);
		}

	}

	static {
		// sample elements tell the reader the element type of each list
		tagsDefault.add("");
		entriesDefault.add(new Entry());
	}

}
