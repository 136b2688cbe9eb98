/*
 * Text label whose offsets, colour and font come from PlayerContext keys; setting text makes it
 * visible, while onChange hides it and clears its page's cached flag.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;

import java.awt.Font;

public class PageBadgeLabel extends TextItem  {

   
  String text2 = null;
  
  public void setFormattedText(String s) {
	visibleFlag = true;
  	super.setFormattedText(s);
  }
    
    public void onChange() {
    	visibleFlag = false;
		Page p = (Page) super.page;
		p.cached = false;

    }
    
    public void onReady() {
    }
    
   
  public PageBadgeLabel (String s) {
     this();
     setFormattedText(s);
  }
  
  
  public PageBadgeLabel () {
    super("PageBadgeLabel");
	// The OFFSET key sets both alignment and vertical offset; OFFSETY, checked afterwards,
	// overrides the vertical offset alone.
	if(PlayerContext.getString("M_PageBadgeLabel_OFFSET")!=null) {
		setAlignment(PlayerContext.getInt("M_PageBadgeLabel_OFFSET"));
		setOffsetY(PlayerContext.getInt("M_PageBadgeLabel_OFFSET"));
	}
	if(PlayerContext.getString("M_PageBadgeLabel_OFFSETY")!=null) 
		setOffsetY(PlayerContext.getInt("M_PageBadgeLabel_OFFSETY"));
    
    setPainterColor("M_PageBadgeLabelFG");
    
    String name = PlayerContext.getString("M_PageBadgeLabel_FONTNAME");
    String style = PlayerContext.getString("M_PageBadgeLabel_FONTSTYLE");
    String size = PlayerContext.getString("M_PageBadgeLabel_FONTSIZE");
    
    Font font = null;
    
    // A missing or non-numeric style or size makes Integer.parseInt throw, and the label falls
    // back to bold 11-point Helvetica.
    try {
	    font = new Font(name, Integer.parseInt(style), Integer.parseInt(size));
    }
    catch(Exception  exc) {
	    font = new Font("Helvetica", Font.BOLD, 11);
    }
    
  	setFont(font);
    	
  }
  

}
