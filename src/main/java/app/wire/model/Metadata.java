/*
 * Tars wire struct of eight optional strings and one optional string map at tags 0 to 8. Unlike
 * the other structs here, it has no no-argument constructor; its one constructor takes the fields
 * in tag order, from title at 0 through revision at 8. Every field is optional on read and skipped
 * on write when null, so an instance built with all nulls writes no tags.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.HashMap;
import java.util.Map;

public  final class Metadata  extends TarsStructBase
{
	public String uri;

	public Map<String,String> attributes;

	public String creator;

	public String title;

	public String locale;

	public String format;

	public String revision;

	public String region;

	public String origin;

	/**
	 * Shared map sample, given one empty-string entry in the static block, so the reader knows tag
	 * 4 holds string keys and values.
	 */
	public static Map<String,String> attributesDefault = new HashMap<String,String>();

	/**
	 * Arguments are stored as given with no defaults, so any null argument becomes a field that
	 * writeTo omits.
	 */
	public Metadata(String title, String uri, String origin, String creator, Map<String,String> attributes, String region, String format, String locale, String revision)
	{

		this.title = title;
		this.uri = uri;
		this.origin = origin;
		this.creator = creator;
		this.attributes = attributes;
		this.region = region;
		this.format = format;
		this.locale = locale;
		this.revision = revision;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		title = reader.readString(0,false);
		uri = reader.readString(1,false);
		origin = reader.readString(2,false);
		creator = reader.readString(3,false);
		attributes = (Map)reader.read(attributesDefault,4,false);
		region = reader.readString(5,false);
		format = reader.readString(6,false);
		locale = reader.readString(7,false);
		revision = reader.readString(8,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		if (title != null)
		{
			writer.write(title
			,0);
		}

		if (uri != null)
		{
			writer.write(uri
			,1);
		}

		if (origin != null)
		{
			writer.write(origin
			,2);
		}

		if (creator != null)
		{
			writer.write(creator
			,3);
		}

		if (attributes != null)
		{
			writer.write(attributes
			,4);
		}

		if (region != null)
		{
			writer.write(region
			,5);
		}

		if (format != null)
		{
			writer.write(format
			,6);
		}

		if (locale != null)
		{
			writer.write(locale
			,7);
		}

		if (revision != null)
		{
			writer.write(revision
			,8);
		}

	}

	static {
		// a sample entry tells the reader the key and value types of the map
		attributesDefault.put("","");
	}

}
