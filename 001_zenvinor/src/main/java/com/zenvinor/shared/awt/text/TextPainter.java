package com.zenvinor.shared.awt.text;

import com.zenvinor.shared.awt.item.LinkHost;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.NavigationHost;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Lays out and draws the formatted text of the player's text items: words wrapped to the width
 * of a box, with the font, colour and alignment that codes in the text select.
 * <p>
 * Codes are tokens of their own, a '|' and one character, separated from the words by spaces.
 * Those marked with an argument take the next token as its value:
 * <pre>
 *   |n          line break
 *   |b |i |z    bold, italic, bold italic
 *   |p          plain: no bold, italic or underline
 *   |u          underline
 *   |s size     font size in points
 *   |f face     font face
 *   |c RRGGBB   text colour (hex)
 *   |&gt;          the rest of the line, and the lines after it, go to the right edge
 *   |r          the same, centred
 *   |h ... |e   a link (drawn in the link colour, reported to the LinkHost)
 *   |y n        style marker of the item (chooses the title item); nothing to draw
 *   |T          the title of the current topic
 *   |L          the title of the current lesson
 *   |C          the name of the course
 *   |Q          the title of the current topic item
 * </pre>
 * Any other two-character code is dropped. Callers fill their own placeholders (such as "|1")
 * before the text gets here.
 */
public class TextPainter
{
	private static final int DEFAULT_SIZE = 12;
	private static final String DEFAULT_FACE = "SansSerif";

	private static Hashtable fontCache = null;
	private static String defaultFace = DEFAULT_FACE;

	/**
	 * Large font mode: every font is 15 percent larger, rounded down (12 points become 13).
	 */
	private static boolean largeFont = false;

	private String text;
	private String fontName = null;
	private int fontSize = 0;
	private int shrink = 0;
	private String colorSpec = null;
	private String colorKey = "M_TextPainterLinksTextColor";
	private int inset = 0;
	private int layoutMode = 0;
	private boolean wordWrap = true;
	private boolean autoSize = false;
	private boolean clipping = true;
	private boolean tabsEnabled = false;
	private int[] tabStops = null;
	private int gap = 0;
	private int rowPadding = 0;
	private int paddingX = 0;
	private int paddingY = 0;
	private LinkHost linkHost = null;
	private String fontCode = null;

	// results of the last layout
	private int lineCount = 0;
	private int textHeight = 0;
	private int left = 0;
	private int right = 0;
	private FontMetrics mainMetrics = null;

	/** One word as laid out. */
	private static class Word
	{
		String text;
		Font font;
		FontMetrics metrics;
		Color color;
		boolean underline;
		int link;
		int x;
		int width;
	}

	/** One line as laid out. */
	private static class Line
	{
		Vector words = new Vector();
		int align;
		int split;
		int width;
		int ascent;
		int descent;
		int leading;
		int baseline;
	}

	//--------------------------------------
	// Fonts and the cache
	//--------------------------------------

	/**
	 * Sets up the font cache and takes the player's default font face from the messages.
	 */
	public static synchronized void initCache()
	{
		fontCache = new Hashtable();
		defaultFace = DEFAULT_FACE;
		String face = PlayerContext.getString("M_HelveticaFont");
		if (face != null && face.trim().length() > 0)
			defaultFace = face.trim();
	}

	/**
	 * Drops the cached fonts, when the player stops.
	 */
	public static synchronized void clearCache()
	{
		if (fontCache != null)
			fontCache.clear();
		fontCache = null;
		defaultFace = DEFAULT_FACE;
	}

	/**
	 * The font of that face, style and size, shared through the cache.
	 */
	public static synchronized Font getFont(String name, int style, int size)
	{
		if (name == null)
			name = defaultFace;
		if (largeFont)
			size += (int)(size * 0.15);
		if (size < 1)
			size = 1;
		if (fontCache == null)
			fontCache = new Hashtable();
		String key = name + "-" + style + "-" + size;
		Font font = (Font) fontCache.get(key);
		if (font == null)
		{
			font = new Font(name, style, size);
			fontCache.put(key, font);
		}
		return font;
	}

	public static boolean isLargeFont()
	{
		return largeFont;
	}

	public static void setLargeFont(boolean on)
	{
		largeFont = on;
	}

	/**
	 * The plain font of that face and size.
	 */
	public static Font getFont(String name, int size)
	{
		return getFont(name, Font.PLAIN, size);
	}

	/**
	 * Chinese, Japanese and Korean glyphs fill the whole font height, so small sizes are not
	 * taken as shorter than measured there.
	 */
	public static boolean skipsHeightAdjustment(Locale locale)
	{
		return isIdeographic(locale);
	}

	/**
	 * Text areas keep the standard document where text is composed through an input method
	 * (Chinese, Japanese, Korean), which a filtering document would break.
	 */
	public static boolean usesDefaultDocument()
	{
		return isIdeographic(Locale.getDefault());
	}

	private static boolean isIdeographic(Locale locale)
	{
		if (locale == null)
			return false;
		String language = locale.getLanguage();
		return "ja".equals(language) || "zh".equals(language) || "ko".equals(language);
	}

	//--------------------------------------
	// Creation and settings
	//--------------------------------------

	public static TextPainter create(String text)
	{
		return new TextPainter(text);
	}

	private TextPainter(String text)
	{
		this.text = text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * The font code (style number) of the text, which an item hands on to the painters of its
	 * other texts.
	 */
	public void setFontCode(String fontCode)
	{
		this.fontCode = fontCode;
	}

	public String getFontCode()
	{
		return fontCode;
	}

	/**
	 * The face of the base font; without one the face of the Graphics' font is used.
	 */
	public void setFontName(String fontName)
	{
		this.fontName = fontName;
	}

	/**
	 * The size of the base font; 0 keeps the size of the Graphics' font.
	 */
	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}

	/**
	 * Makes every font of the text that many points smaller (the shrink-to-fit step).
	 */
	public void setIndent(int shrink)
	{
		this.shrink = Math.max(0, shrink);
	}

	/**
	 * The colour of plain text: a colour key or value, or "key||fallback".
	 */
	public void setColor(String colorSpec)
	{
		this.colorSpec = colorSpec;
	}

	/**
	 * The colour key of link text.
	 */
	public void setColorKey(String colorKey)
	{
		this.colorKey = colorKey;
	}

	public String getColorName()
	{
		return colorKey;
	}

	/**
	 * Space in pixels kept free on the left and right of the text.
	 */
	public void setAlignment(int inset)
	{
		this.inset = inset;
	}

	/**
	 * How lines are placed before any code says otherwise: 0 left, 1 centred, 2 right.
	 */
	public void setLayoutMode(int layoutMode)
	{
		this.layoutMode = layoutMode;
	}

	/**
	 * Whether lines wrap at the width of the box; otherwise only |n breaks them.
	 */
	public void setWordWrap(boolean wordWrap)
	{
		this.wordWrap = wordWrap;
	}

	/**
	 * With auto size the box fits the text: centred and right-aligned lines are placed against
	 * the widest line instead of the box width.
	 */
	public void setAutoSize(boolean autoSize)
	{
		this.autoSize = autoSize;
	}

	/**
	 * Whether drawing is clipped to the box.
	 */
	public void setClipping(boolean clipping)
	{
		this.clipping = clipping;
	}

	/**
	 * Tab characters in the text move to the next stop. The stops are pixel positions from the
	 * left of the text, separated by commas; a single value repeats.
	 */
	public void setTabStops(boolean enabled, String stops)
	{
		tabsEnabled = enabled;
		tabStops = null;
		if (stops == null)
			return;
		StringTokenizer st = new StringTokenizer(stops, ", ");
		Vector values = new Vector();
		while (st.hasMoreTokens())
		{
			try
			{
				int stop = Integer.parseInt(st.nextToken());
				if (stop > 0)
					values.addElement(new Integer(stop));
			}
			catch (NumberFormatException e)
			{
			}
		}
		if (values.size() > 0)
		{
			tabStops = new int[values.size()];
			for (int i = 0; i < tabStops.length; i++)
				tabStops[i] = ((Integer) values.elementAt(i)).intValue();
		}
	}

	/**
	 * Extra space in pixels between words.
	 */
	public void setGap(int gap)
	{
		this.gap = gap;
	}

	/**
	 * Extra space in pixels between lines.
	 */
	public void setRowPadding(int rowPadding)
	{
		this.rowPadding = rowPadding;
	}

	public void setPaddingX(int paddingX)
	{
		this.paddingX = paddingX;
	}

	public void setPaddingY(int paddingY)
	{
		this.paddingY = paddingY;
	}

	/**
	 * The item told where the links of the text are drawn.
	 */
	public void setLinkHost(LinkHost linkHost)
	{
		this.linkHost = linkHost;
	}

	public void dispose()
	{
		text = null;
		linkHost = null;
		mainMetrics = null;
	}

	//--------------------------------------
	// Results of the last layout
	//--------------------------------------

	public int getLineCount()
	{
		return lineCount;
	}

	/**
	 * The height of the text laid out last, from the top of the first line to the bottom of the
	 * last (padding not included).
	 */
	public int getAscent()
	{
		return textHeight;
	}

	/**
	 * The metrics of the text's main font (the first line's) in the last layout.
	 */
	public FontMetrics getFontMetrics()
	{
		if (mainMetrics == null)
			mainMetrics = metricsOf(null, getFont(fontName, Font.PLAIN, fontSize > 0 ? fontSize : DEFAULT_SIZE));
		return mainMetrics;
	}

	public int getLeading()
	{
		return getFontMetrics().getLeading();
	}

	/**
	 * The left edge of the leftmost line in the last layout.
	 */
	public int getLeft()
	{
		return left;
	}

	/**
	 * The right edge of the widest line in the last layout.
	 */
	public int getRight()
	{
		return right;
	}

	/**
	 * The width of the text as drawn with these metrics (without its markup), word gaps included.
	 */
	public int stringWidth(FontMetrics fm, String s)
	{
		if (fm == null || s == null)
			return 0;
		// Markup codes take no room on the line.
		s = TextUtil.toPlainText(s);
		int spaces = 0;
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) == ' ')
				spaces++;
		}
		return fm.stringWidth(s) + spaces * gap;
	}

	//--------------------------------------
	// Layout and drawing
	//--------------------------------------

	/**
	 * Lays the text out in the box and, when draw is set, draws it with g. The results
	 * (getLineCount, getAscent, getLeft, getRight ...) describe this layout afterwards.
	 */
	public void layout(Graphics g, Rectangle bounds, boolean draw)
	{
		Vector lines = breakLines(g, bounds);
		placeLines(lines, bounds);
		if (draw && g != null)
			drawLines(g, lines, bounds);
	}

	private static FontMetrics metricsOf(Graphics g, Font font)
	{
		if (g != null)
			return g.getFontMetrics(font);
		return Toolkit.getDefaultToolkit().getFontMetrics(font);
	}

	private Vector breakLines(Graphics g, Rectangle bounds)
	{
		Font base = (g != null) ? g.getFont() : null;
		String face = fontName != null ? fontName : (base != null ? base.getName() : defaultFace);
		int size = fontSize > 0 ? fontSize : (base != null ? base.getSize() : DEFAULT_SIZE);
		int style = base != null ? base.getStyle() : Font.PLAIN;
		boolean underline = false;
		Color color = null;
		int link = -1;
		int links = 0;
		int align = layoutMode;
		int maxWidth = Math.max(1, bounds.width - 2 * paddingX - 2 * inset);

		Vector lines = new Vector();
		Line line = new Line();
		line.align = align;
		lines.addElement(line);
		boolean noSpace = false;
		mainMetrics = null;

		Vector tokens = tokenize(text);
		for (int i = 0; i < tokens.size(); i++)
		{
			String token = (String) tokens.elementAt(i);
			Vector words = null;
			if (token.length() == 2 && token.charAt(0) == '|')
			{
				switch (token.charAt(1))
				{
					case 'n':
						closeLine(g, line, face, style, size);
						line = new Line();
						line.align = align;
						lines.addElement(line);
						noSpace = false;
						break;
					case 'b':
						style = Font.BOLD;
						break;
					case 'i':
						style = Font.ITALIC;
						break;
					case 'z':
						style = Font.BOLD | Font.ITALIC;
						break;
					case 'p':
						style = Font.PLAIN;
						underline = false;
						break;
					case 'u':
						underline = true;
						break;
					case 's':
						if (i + 1 < tokens.size())
						{
							try
							{
								size = Integer.parseInt((String) tokens.elementAt(++i));
							}
							catch (NumberFormatException e)
							{
							}
						}
						break;
					case 'f':
						if (i + 1 < tokens.size())
							face = (String) tokens.elementAt(++i);
						break;
					case 'c':
						if (i + 1 < tokens.size())
						{
							Color c = parseHex((String) tokens.elementAt(++i));
							if (c != null)
								color = c;
						}
						break;
					case 'y':
						if (i + 1 < tokens.size())
							i++;
						break;
					case '>':
					case 'r':
						align = token.charAt(1) == '>' ? 2 : 1;
						line.align = align;
						line.split = line.words.size();
						break;
					case 'h':
						link = links++;
						break;
					case 'e':
						link = -1;
						break;
					case 'T':
					case 'L':
					case 'C':
					case 'Q':
						words = splitWords(resolveMacro(token.charAt(1)));
						break;
					default:
						break;
				}
				if (words == null)
					continue;
			}
			else if (token.equals("\t"))
			{
				int stop = nextTabStop(line.width);
				if (stop < 0)
					continue;
				line.width = stop;
				noSpace = true;
				continue;
			}
			else
			{
				words = new Vector(1);
				words.addElement(token);
			}

			Font font = getFont(face, style, size - shrink);
			FontMetrics fm = metricsOf(g, font);
			for (int k = 0; k < words.size(); k++)
			{
				Word word = new Word();
				word.text = (String) words.elementAt(k);
				word.font = font;
				word.metrics = fm;
				word.color = color;
				word.underline = underline;
				word.link = link;
				word.width = fm.stringWidth(word.text);
				int space = (line.words.size() == 0 || noSpace) ? 0 : fm.charWidth(' ') + gap;
				if (wordWrap && line.words.size() > 0 && line.width + space + word.width > maxWidth)
				{
					closeLine(g, line, face, style, size);
					line = new Line();
					line.align = align;
					lines.addElement(line);
					space = 0;
				}
				word.x = line.width + space;
				line.width = word.x + word.width;
				line.words.addElement(word);
				noSpace = false;
				if (mainMetrics == null)
					mainMetrics = fm;
			}
		}
		closeLine(g, line, face, style, size);
		if (mainMetrics == null)
			mainMetrics = metricsOf(g, getFont(face, style, size - shrink));
		return lines;
	}

	/**
	 * Works out the height of a finished line from its tallest font; an empty line takes the
	 * current font.
	 */
	private void closeLine(Graphics g, Line line, String face, int style, int size)
	{
		if (line.words.size() == 0)
		{
			FontMetrics fm = metricsOf(g, getFont(face, style, size - shrink));
			line.ascent = fm.getAscent();
			line.descent = fm.getDescent();
			line.leading = fm.getLeading();
			return;
		}
		for (int i = 0; i < line.words.size(); i++)
		{
			FontMetrics fm = ((Word) line.words.elementAt(i)).metrics;
			line.ascent = Math.max(line.ascent, fm.getAscent());
			line.descent = Math.max(line.descent, fm.getDescent());
			line.leading = Math.max(line.leading, fm.getLeading());
		}
	}

	/**
	 * Sets the baselines, moves the aligned part of each line into place (word positions are
	 * then taken from the left of the text), and keeps the results.
	 */
	private void placeLines(Vector lines, Rectangle bounds)
	{
		int boxWidth = Math.max(1, bounds.width - 2 * paddingX - 2 * inset);
		if (autoSize)
		{
			boxWidth = 0;
			for (int i = 0; i < lines.size(); i++)
				boxWidth = Math.max(boxWidth, ((Line) lines.elementAt(i)).width);
		}

		int lineLeft = bounds.x + paddingX + inset;
		int y = bounds.y + paddingY;
		left = Integer.MAX_VALUE;
		right = Integer.MIN_VALUE;
		for (int i = 0; i < lines.size(); i++)
		{
			Line line = (Line) lines.elementAt(i);
			if (i > 0)
				y += rowPadding;
			line.baseline = y + line.ascent;
			y = line.baseline + line.descent + line.leading;

			int free = boxWidth - line.width;
			if (free > 0 && line.align != 0 && line.split < line.words.size())
			{
				int shift = (line.align == 2) ? free : free / 2;
				for (int k = line.split; k < line.words.size(); k++)
					((Word) line.words.elementAt(k)).x += shift;
				line.width += shift;
			}

			if (line.words.size() > 0)
				left = Math.min(left, lineLeft + ((Word) line.words.elementAt(0)).x);
			right = Math.max(right, lineLeft + line.width);
		}
		lineCount = lines.size();
		textHeight = y - (bounds.y + paddingY);
		if (left == Integer.MAX_VALUE)
			left = lineLeft;
	}

	private void drawLines(Graphics g, Vector lines, Rectangle bounds)
	{
		Graphics dg = g.create();
		if (clipping)
			dg.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
		Color plain = resolveColor(colorSpec);
		if (plain == null)
			plain = PlayerContext.displayColor(Color.black);
		Color linkColor = resolveColor(colorKey);
		if (linkColor == null)
			linkColor = PlayerContext.displayColor(Color.blue);

		int lineLeft = bounds.x + paddingX + inset;
		int openLink = -1;
		for (int i = 0; i < lines.size(); i++)
		{
			Line line = (Line) lines.elementAt(i);
			if (line.words.size() == 0)
				continue;
			int lineStart = lineLeft + ((Word) line.words.elementAt(0)).x;
			Word last = null;
			for (int k = 0; k < line.words.size(); k++)
			{
				Word word = (Word) line.words.elementAt(k);
				int x = lineLeft + word.x;

				// A link begins (or another one follows straight on): the host learns its start.
				if (linkHost != null && word.link != openLink)
				{
					if (openLink >= 0 && last != null)
						reportLink(dg, linkColor, lineLeft + last.x + last.width, line, false, lineStart);
					openLink = word.link;
					if (openLink >= 0)
					{
						linkHost.extendLinkCount();
						reportLink(dg, linkColor, x, line, true, lineStart);
					}
				}

				dg.setFont(word.font);
				dg.setColor(word.link >= 0 ? linkColor : (word.color != null ? PlayerContext.displayColor(word.color) : plain));
				dg.drawString(word.text, x, line.baseline);
				if (word.underline)
				{
					// Underlining runs on through the space to the next underlined word.
					int end = x + word.width;
					if (k + 1 < line.words.size() && ((Word) line.words.elementAt(k + 1)).underline)
						end = lineLeft + ((Word) line.words.elementAt(k + 1)).x;
					dg.drawLine(x, line.baseline + 1, end, line.baseline + 1);
				}
				last = word;
			}

			// A link still open at the end of the line either goes on below or ends here.
			if (linkHost != null && openLink >= 0)
			{
				boolean goesOn = false;
				for (int n = i + 1; n < lines.size(); n++)
				{
					Line next = (Line) lines.elementAt(n);
					if (next.words.size() > 0)
					{
						goesOn = ((Word) next.words.elementAt(0)).link == openLink;
						break;
					}
				}
				reportLink(dg, linkColor, lineLeft + last.x + last.width, line, goesOn, lineStart);
				if (!goesOn)
					openLink = -1;
			}
		}
		dg.dispose();
	}

	private void reportLink(Graphics g, Color linkColor, int x, Line line, boolean open, int lineStart)
	{
		g.setColor(linkColor);
		linkHost.addRegion(x, line.baseline, line.ascent, g, open, lineStart);
	}

	private int nextTabStop(int x)
	{
		if (!tabsEnabled || tabStops == null)
			return -1;
		if (tabStops.length == 1)
			return (x / tabStops[0] + 1) * tabStops[0];
		for (int i = 0; i < tabStops.length; i++)
		{
			if (tabStops[i] > x)
				return tabStops[i];
		}
		return -1;
	}

	//--------------------------------------
	// Text
	//--------------------------------------

	/**
	 * Splits the text at blanks. Tab characters become tokens of their own.
	 */
	private static Vector tokenize(String text)
	{
		Vector tokens = new Vector();
		if (text == null)
			return tokens;
		StringTokenizer st = new StringTokenizer(text, " \t\r\n", true);
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (token.equals("\t"))
				tokens.addElement(token);
			else if (!token.equals(" ") && !token.equals("\r") && !token.equals("\n"))
				tokens.addElement(token);
		}
		return tokens;
	}

	private static Vector splitWords(String s)
	{
		Vector words = new Vector();
		if (s != null)
		{
			StringTokenizer st = new StringTokenizer(s);
			while (st.hasMoreTokens())
				words.addElement(st.nextToken());
		}
		return words;
	}

	/**
	 * The player's value for a title code, or null when the player has none.
	 */
	public static String resolveMacro(char code)
	{
		PlayerContext context = PlayerContext.getInstance();
		if (context == null)
			return null;
		if (code == 'T')
			return context.getTopicTitle();
		NavigationHost navigation = context.getNavigationState();
		if (navigation == null)
			return null;
		switch (code)
		{
			case 'L':
				return navigation.getCurrentSectionTitle();
			case 'C':
				return navigation.getCourseName();
			default:
				return navigation.getCurrentItemTitle();
		}
	}

	/**
	 * A colour from "RRGGBB", "#RRGGBB" or "0xRRGGBB", or null.
	 */
	private static Color parseHex(String s)
	{
		if (s == null)
			return null;
		s = s.trim();
		if (s.startsWith("#"))
			s = s.substring(1);
		else if (s.startsWith("0x") || s.startsWith("0X"))
			s = s.substring(2);
		if (s.length() != 6)
			return null;
		try
		{
			return new Color(Integer.parseInt(s, 16));
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * A colour from a key of the player's colours or a colour value; in "key||fallback" the first
	 * part that gives a colour wins.
	 */
	private static Color resolveColor(String spec)
	{
		String rest = spec;
		while (rest != null)
		{
			int sep = rest.indexOf("||");
			String part = sep < 0 ? rest : rest.substring(0, sep);
			rest = sep < 0 ? null : rest.substring(sep + 2);
			Color c = PlayerContext.displayColor(parseHex(part));
			if (c == null && part.length() > 0 && PlayerContext.getInstance() != null)
				c = PlayerContext.getInstance().getColor(part);
			if (c != null)
				return c;
		}
		return null;
	}
}
