package res.levels.xmlLE;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML file into its tags, in the order they open.
 */
public class TagReader extends DefaultHandler
{
	ArrayList<Tag> tags = new ArrayList<Tag>();
	ArrayDeque<Tag> open = new ArrayDeque<Tag>(); // the tags not yet closed, the innermost first

	/**
	 * Read a file
	 * @param file the XML file
	 * @return its tags
	 */
	public static ArrayList<Tag> read(File file)
	{
		TagReader reader = new TagReader();
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(file, reader);
		}
		catch (Exception e)
		{
			// Any parse failure, a missing file included, surfaces with the file name in its
			// message.
			throw new IllegalArgumentException("Cannot read the level file " + file + ": " + e.getMessage(), e);
		}
		return reader.tags;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		HashMap<String, String> attrs = new HashMap<String, String>();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			attrs.put(attributes.getQName(i), attributes.getValue(i));
		}
		Tag tag = new Tag(qName, attrs);
		tag.data = "";
		tags.add(tag);
		open.push(tag);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		Tag tag = open.pop();
		// Drops the indentation whitespace around the text.
		tag.data = tag.data.trim();
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		if (!open.isEmpty())
		{
			// SAX may deliver one element's text in several chunks, so they are appended; text
			// after a child closes goes to the parent again.
			open.peek().data += new String(ch, start, length);
		}
	}
}
