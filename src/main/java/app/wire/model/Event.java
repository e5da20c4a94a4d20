/*
 * Tars wire struct of 29 tagged fields: a required name and Config at tags 0 and 1, then optional
 * ints, strings, a float, a long, a boolean and eight more nested structs at tags 2 to 28.
 * readFrom walks the tags in ascending order and decodes each nested struct with its own shared
 * static sample. writeTo emits the same tags in the same order. Primitive fields are always
 * written; optional references are written only when non-null.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public  final class Event  extends TarsStructBase
{
	public Settings2 settings;

	public int kind;

	public Token token;

	public Style style;

	public boolean enabled;

	public int rank;

	public Profile profile;

	public String caption;

	public int sequence;

	public int flags;

	public int level;

	public Schedule schedule;

	public String subject;

	public String summary;

	public int retries;

	public Link link;

	public Config config;

	public Geometry geometry;

	public Policy policy;

	public int mode;

	public int offset;

	public int limit;

	public float ratio;

	public String footer;

	public String header;

	public String name;

	public int count;

	public int size;

	public long created;

	/**
	 * Shared static samples, one per nested struct type, used only to tell the reader which type
	 * to build for each struct tag.
	 */
	public static Settings2 settingsDefault = new Settings2();

	public static Token tokenDefault = new Token();

	public static Style styleDefault = new Style();

	public static Profile profileDefault = new Profile();

	public static Schedule scheduleDefault = new Schedule();

	public static Link linkDefault = new Link();

	public static Config configDefault = new Config();

	public static Geometry geometryDefault = new Geometry();

	public static Policy policyDefault = new Policy();

	public Event()
	{

		this.settings = null;
		this.kind = 0;
		this.token = null;
		this.style = null;
		this.enabled = false;
		this.rank = 0;
		this.profile = null;
		this.caption = "";
		this.sequence = 0;
		this.flags = 0;
		this.level = 0;
		this.schedule = null;
		this.subject = "";
		this.summary = "";
		this.retries = 0;
		this.link = null;
		this.config = null;
		this.geometry = null;
		this.policy = null;
		// mode is the only field that starts at 1 instead of 0. Because the read at tag 13 falls
		// back to the current value, an Event decoded from a stream without tag 13 keeps mode 1.
		this.mode = 1;
		this.offset = 0;
		this.limit = 0;
		this.ratio = 0;
		this.footer = "";
		this.header = "";
		this.name = "";
		this.count = 0;
		this.size = 0;
		this.created = 0;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		// Tags 0 and 1 are required. Every later read is optional, and each primitive read passes
		// the field's current value as its fallback.
		name = reader.readString(0,true);
		config = (Config)reader.read(configDefault,1,true);
		limit = reader.read(limit,2,false);
		offset = reader.read(offset,3,false);
		settings = (Settings2)reader.read(settingsDefault,4,false);
		header = reader.readString(5,false);
		created = reader.read(created,6,false);
		summary = reader.readString(7,false);
		ratio = reader.read(ratio,8,false);
		link = (Link)reader.read(linkDefault,9,false);
		rank = reader.read(rank,10,false);
		subject = reader.readString(11,false);
		flags = reader.read(flags,12,false);
		mode = reader.read(mode,13,false);
		retries = reader.read(retries,14,false);
		size = reader.read(size,15,false);
		policy = (Policy)reader.read(policyDefault,16,false);
		level = reader.read(level,17,false);
		kind = reader.read(kind,18,false);
		count = reader.read(count,19,false);
		caption = reader.readString(20,false);
		schedule = (Schedule)reader.read(scheduleDefault,21,false);
		profile = (Profile)reader.read(profileDefault,22,false);
		token = (Token)reader.read(tokenDefault,23,false);
		geometry = (Geometry)reader.read(geometryDefault,24,false);
		footer = reader.readString(25,false);
		sequence = reader.read(sequence,26,false);
		style = (Style)reader.read(styleDefault,27,false);
		// Unlike the other primitives, enabled falls back to the literal false rather than its
		// current value. An instance with enabled set to true that reads a stream lacking tag 28
		// therefore ends up false.
		enabled = reader.read(false,28,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(name,0);

		writer.write(config,1);

		// limit and offset are written even when 0, so tags 2 and 3 always appear in the output.
		writer.write(limit,2);

		writer.write(offset,3);

		if (settings != null)
		{
			writer.write(settings
			,4);
		}

		if (header != null)
		{
			writer.write(header
			,5);
		}

		// created is a long at tag 6 and is always written; a value of 0 still occupies the tag.
		writer.write(created,6);

		if (summary != null)
		{
			writer.write(summary
			,7);
		}

		writer.write(ratio,8);

		if (link != null)
		{
			writer.write(link
			,9);
		}

		writer.write(rank,10);

		if (subject != null)
		{
			writer.write(subject
			,11);
		}

		writer.write(flags,12);

		writer.write(mode,13);

		writer.write(retries,14);

		writer.write(size,15);

		if (policy != null)
		{
			writer.write(policy
			,16);
		}

		writer.write(level,17);

		writer.write(kind,18);

		writer.write(count,19);

		if (caption != null)
		{
			writer.write(caption
			,20);
		}

		if (schedule != null)
		{
			writer.write(schedule
			,21);
		}

		if (profile != null)
		{
			writer.write(profile
			,22);
		}

		if (token != null)
		{
			writer.write(token
			,23);
		}

		if (geometry != null)
		{
			writer.write(geometry
			,24);
		}

		if (footer != null)
		{
			writer.write(footer
			,25);
		}

		writer.write(sequence,26);

		if (style != null)
		{
			writer.write(style
			,27);
		}

		// enabled is written as a byte, 1 or 0, and read back as a boolean at tag 28;
		// change both sides together.
		writer.write((byte)(enabled ? 1 : 0)
		,28);

	}

}
