/*
 * Button that, in `loadResources`, reads its index from the course item and chooses an image set
 * and accessible label depending on whether its page is a sequence assessment page. It also adds a
 * hidden `FeedbackBackground` built from its first image to the page. A `DragHandler` on mouse
 * events, and a key adapter reacting to Shift+N, pass the item and that background to
 * `HotspotTracker`, which moves the background and drops it on a target. `dispose` disposes the
 * background too.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.assess.SequenceAssessPage;
import com.zenvinor.legacy.awt.event.DragHandler;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.PlayerConstants;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.IOException;

public class FeedbackItem extends ButtonItem
    implements PlayerConstants, CourseInterfaceConstants
{
  protected String choiceLabel;
  protected String label3;
  private int index;

  private FeedbackBackground feedbackBackground;

  static void dispatchKey(FeedbackItem item, KeyEvent event)
  {
    item.handleKeyPress(event);
  }

  private void handleKeyPress(KeyEvent event)
  {
    if (HotspotTracker.isNextKey(event))
    {
      HotspotTracker.getInstance().show(this, feedbackBackground);
    }
  }

  public void dispose()
  {
    super.dispose();

    if (feedbackBackground != null)
    {
      feedbackBackground.dispose();
      feedbackBackground = null;
    }

    // Clears the text returned by `getLabel4`.
    label3 = null;
  }

  public String getChoiceLabel()
  {
    return choiceLabel;
  }

  public String getLabel4()
  {
    return label3;
  }

  public void setLabel3(String label)
  {
    label3 = label;
  }

  public int getIndex()
  {
    return index;
  }

  public boolean isActive()
  {
    return true;
  }

  public boolean isAnswerable()
  {
    return true;
  }

  public void loadResources() throws IOException
  {
    super.loadResources();

    // The course item's content must be an `Integer`; it becomes both the index and the alt text.
    index = (Integer) courseItem.copyContent();
    altLabel = String.valueOf(index);

    int offset;
    if (page instanceof SequenceAssessPage)
    {
      // Sequence pages take images at offset 39 plus the index, and other pages at 34 plus the
      // index; index 2 gives 41 or 36. The sequence label is the "M_Sequence" string followed by
      // index plus one, so index 2 reads "... 3".
      offset = 39 + index;
      StringBuffer buffer = new StringBuffer();
      String s2 = PlayerContext.getInstance().getString("M_Sequence");
      buffer.append(s2).append(" ").append(Integer.toString(index + 1));
      label3 = buffer.toString();

      if (Settings.getInstance().isAccessibleMode())
      {
        setFormattedTooltip(label3);
      }
    }
    else
    {
      offset = 34 + index;

      if (Settings.getInstance().isAccessibleMode())
      {
        StringBuffer buffer = new StringBuffer();
        String s2 = PlayerContext.getInstance().getString("M_Choice");
        buffer.append(s2).append(" ");
        // 65 is 'A', so index 0 gives "A" and index 2 gives "C".
        buffer.append((char) (65 + index));
        choiceLabel = buffer.toString();
        setFormattedTooltip(choiceLabel);
      }
    }

    setImages(ImageLoader.loadDefaultImageSet(2, offset));

    // Slots 2 and 3 reuse the images in slots 1 and 0, so those states look the same as the first
    // two.
    images[2] = images[1];
    images[3] = images[0];

    feedbackBackground = new FeedbackBackground(getBounds(), images[0]);
    feedbackBackground.setBackgroundKey(
        new StringBuffer().append("FeedbackItemBG||").append(ColorUtil.toColorString(Color.white)).toString());

    // The background sits on the page hidden and becomes visible only when the tracker moves it.
    page.add(feedbackBackground);
    feedbackBackground.setVisible(false);

    DragHandler dragHandler = new DragHandler(this, feedbackBackground);
    addMouseMotionListener(dragHandler);
    addMouseListener(dragHandler);
    addKeyListener(new FeedbackKeyAdapter(this));
  }
}
