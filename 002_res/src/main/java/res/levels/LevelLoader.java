package res.levels;

import java.io.File;

import plar.core.Common;
import plar.core.Element;
import plar.core.Level;

import res.levels.xmlLE.Tag;
import res.levels.xmlLE.TagReader;

/**
 * A level read from the level file that the config's "level" key names (in res/levels).
 * The level tag may give the description; each element tag adds an element:
 * its class, its position (x, y) and, where given, its box (width, height) and sprite.
 */
public class LevelLoader extends Level
{
	public LevelLoader()
	{
		description = "The level file named by the config's level key";
	}

	public void Initialize()
	{
		super.Initialize();
		File file = new File(Common.levelFolder, Common.getProperty("level"));
		Common.info(1, "LevelLoader: reading " + file);
		for (Tag t : TagReader.read(file))
		{
			if (t.name.equals("level") && t.get("description") != null)
			{
				description = t.get("description");
			}
			if (t.name.equals("element"))
			{
				addElement(newElement(t));
			}
		}
	}

	Element newElement(Tag t)
	{
		Element e;
		try
		{
			e = (Element) Class.forName(t.get("class")).getDeclaredConstructor().newInstance();
		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException("Level file: cannot make the element " + t, ex);
		}
		e.setPosition(Float.parseFloat(t.get("x")), Float.parseFloat(t.get("y")));
		if (t.get("width") != null)
		{
			e.setBoxShape(Float.parseFloat(t.get("width")), Float.parseFloat(t.get("height")));
		}
		if (t.get("sprite") != null)
		{
			e.setStaticSprite(t.get("sprite"));
		}
		return e;
	}
}
