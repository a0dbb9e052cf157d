package res.elements;

import plar.core.Common;
import plar.core.Element;

/**
 * Questa classe rappresenta un blocco.
 *
 */		

public class Block extends Element
{
	/**
	 * Crea un blocco.
	 */
	public Block()
	{
		// Setting the BLOCK type tag is all that separates a block from a plain Element.
		type = Common.ElementType.BLOCK;
	}
}
