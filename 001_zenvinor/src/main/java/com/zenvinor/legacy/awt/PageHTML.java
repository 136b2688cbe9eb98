package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A page whose content is an HTML document. Showing the page loads the document named by the
 * page's href, relative to the course base, into the frame "PageHTMLHiddenFrame".
 */
public class PageHTML extends Page
{
  public void setVisible(boolean show)
  {
    super.setVisible(show);

    String href = (getPageInfo() != null) ? getPageInfo().getHref() : null;
    if (show && (href != null) && (href.length() > 0))
    {
      try
      {
        URL url = new URL(PlayerContext.getInstance().getCourseBaseUrl(), href);
        PlayerContext.getInstance().showDocument(url, "PageHTMLHiddenFrame");
      }
      catch (MalformedURLException e)
      {
        System.out.println("PageHTML: bad page address " + href);
      }
    }
  }

  public PageHTML(PageNavigator navigator, PageInfo info)
  {
    super(navigator, info);
  }
}
