package yapl.android.gui;

/**
 * Position and size of an element inside its container, in pixels.
 */
public class ElementLayout
{
	public int x;
	public int y;
	public int width;
	public int height;

	public ElementLayout(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString()
	{
		return "{\"x\":" + x + ",\"y\":" + y + ",\"width\":" + width + ",\"height\":" + height + "}";
	}
}
