/*
 * Models one response of an item: its kind, number type, shuffle flag, cardinality and identifier,
 * plus an ordered list of renders, media, text and attribute parts. Raw attribute strings are
 * lower-cased with the English locale and mapped to QtiConstants codes. The render getters create
 * on demand: when a lookup finds nothing, they log an error, append a render of the needed kind
 * through addRender and repeat the lookup. A response with no explicit render therefore gets a
 * choice render from getRender or getCurrentRender. Kind-specific getters match the
 * RENDER_OBJECT_CODE type code together with the category set by each subclass constructor.
 */
package com.zenvinor.legacy.uae.QTIParser;

import com.zenvinor.legacy.uae.Log;

import java.util.Locale;

////////////////////////////////////////////////////////////////////
//  Response Declaration Object
////////////////////////////////////////////////////////////////////

public class ResponseDeclaration extends TypedObject
{
  /**
   * Render objects share this list with ImageMedia, TextFragment, TextBlock and Attribute items,
   * so the render lookups filter by type code and category.
   */
  private ListManager renders;
  private int responseType;
  private int numberType;
  private boolean shuffle=false;
  private int cardinality = QtiConstants.SINGLE_CARDINALITY;
  private String identifier;
  

  public void addRender(String renderType) 
  {
    // Matching ignores case, so "Render_Choice" still creates a ChoiceRender.
    String type=renderType.toLowerCase(new Locale("en" , ""));
    RenderObject newItem=null;
    if (type.equals("render_choice"))
       newItem = new ChoiceRender();
    else if ( type.equals("render_hotspot"))
       newItem = new HotspotRender();
    else if ( type.equals("render_fib"))
       newItem = new FillInBlankRender();
    else if ( type.equals("render_slider"))  
       newItem = new SliderRender();
    else 
       Log.log(Log.LEVEL_ERROR,"This render type is not supported "+renderType);
    renders.addItem(newItem);
  }

  public void addDefault()
  {
      TypedObject item = new ImageMedia();
      renders.addItem(item);
  }


  public void addText(String text)
  {
      TypedObject item = new TextFragment(text);
      renders.addItem(item);
  }

  public void setMattext(String text)
  {
      TypedObject item = new TextBlock(text);
      renders.addItem(item);
  }


  public void addEmpty()
  {
      TypedObject item = new Attribute();
      renders.addItem(item);
  }

  public RenderObject getCurrentRender() 
  {
      // Every render subclass inherits RENDER_OBJECT_CODE from RenderObject's constructor, so any
      // render kind matches this lookup.
      RenderObject render = (RenderObject)renders.getAfterLastOfType(QtiConstants.RENDER_OBJECT_CODE);
      if (render == null)
      {
          Log.log(Log.LEVEL_ERROR,"Couldn't find the Render_Obj Object (it has been created)");
          // A choice render is the fallback kind when the response has no render at all.
          addRender("render_choice");
          render = (RenderObject)renders.getAfterLastOfType(QtiConstants.RENDER_OBJECT_CODE);
      }
      return render;
  }
  public RenderObject getNextRender() 
  {
      // getRender runs first to make sure a first render exists, creating a choice render when
      // there is none, before the nextOfType walk continues.
      if (getRender() != null)
      {
         RenderObject render = (RenderObject)renders.nextOfType(QtiConstants.RENDER_OBJECT_CODE);
         if (render == null)
         {
            Log.log(Log.LEVEL_ERROR,"Couldn't find the Render_Obj Object (it has been created)");
            addRender("render_choice");
            // After the new render is added, the walk restarts with firstOfType and then advances
            // once with nextOfType to reach the render after the first.
            render = (RenderObject)renders.firstOfType(QtiConstants.RENDER_OBJECT_CODE);
            render = (RenderObject)renders.nextOfType(QtiConstants.RENDER_OBJECT_CODE);
         }
         return render;
      }
      return null;
  }

   public RenderObject getRender() 
  {
      RenderObject render = (RenderObject)renders.firstOfType(QtiConstants.RENDER_OBJECT_CODE);
      if (render == null)
      {
          Log.log(Log.LEVEL_ERROR,"Couldn't find the Render_Obj Object (it has been created)");
          addRender("render_choice");
          render = (RenderObject)renders.firstOfType(QtiConstants.RENDER_OBJECT_CODE);
      }
      return render;
   }

   public SliderRender getSliderRender() 
   {
      // Matching both the type code and category SLIDER_RENDER_CODE skips choice,
      // fill-in-the-blank and hotspot renders held in the same list.
      SliderRender render = (SliderRender)renders.findByTypeAndCode(QtiConstants.RENDER_OBJECT_CODE, QtiConstants.SLIDER_RENDER_CODE);
      if (render == null)
      {
          Log.log(Log.LEVEL_ERROR,"Couldn't find the Render_Slider Object (it has been created)");
          addRender("render_slider");
          render = (SliderRender)renders.findByTypeAndCode(QtiConstants.RENDER_OBJECT_CODE, QtiConstants.SLIDER_RENDER_CODE);
      }
      return render;
   }

   public FillInBlankRender getFibRender() 
   {
      FillInBlankRender render = (FillInBlankRender)renders.findByTypeAndCode(QtiConstants.RENDER_OBJECT_CODE, QtiConstants.FIB_RENDER_CODE);
      if (render == null)
      {
          Log.log(Log.LEVEL_ERROR,"Couldn't find the Render_FIB Object (it has been created)");
          addRender("render_fib");
          render = (FillInBlankRender)renders.findByTypeAndCode(QtiConstants.RENDER_OBJECT_CODE, QtiConstants.FIB_RENDER_CODE);
      }
      return render;
   }

  public HotspotRender getHotspotRender() 
  {
      HotspotRender render = (HotspotRender)renders.findByTypeAndCode(QtiConstants.RENDER_OBJECT_CODE, QtiConstants.HOTSPOT_RENDER_CODE);
      if (render == null)
      {
          Log.log(Log.LEVEL_ERROR,"Couldn't find the Render_Hotspot Object (it has been created)");
          addRender("render_hotspot");
          render = (HotspotRender)renders.findByTypeAndCode(QtiConstants.RENDER_OBJECT_CODE, QtiConstants.HOTSPOT_RENDER_CODE);
      }
      return render;
  }

  public ChoiceRender getChoiceRender() 
  {
      ChoiceRender render = (ChoiceRender)renders.findByTypeAndCode(QtiConstants.RENDER_OBJECT_CODE, QtiConstants.CHOICE_RENDER_CODE);
      if (render == null)
      {
          Log.log(Log.LEVEL_ERROR,"Couldn't find the Render_Choice Object (it has been created)");
          addRender("render_choice");
          render = (ChoiceRender)renders.findByTypeAndCode(QtiConstants.RENDER_OBJECT_CODE, QtiConstants.CHOICE_RENDER_CODE);
      }
      return render;
  }
  public TypedObject getFirstNode() 
  {
    return renders.getFirst();
  }
  public TypedObject getLastNode() 
  {
    return renders.getLast();
  }
  public TypedObject getCurrentNode() 
  {
    // Returns the first part, the same item as getFirstNode, not the newest one that getLastNode
    // gives.
    return renders.getFirst();
  }

  public void setResponseType(String value) 
  {
     value=value.toLowerCase(new Locale("en" , ""));
     // A word not listed leaves responseType unchanged, which is NO_VALUE (-1) if it was never
     // set.
     if (value.equals("response_lid"))
        responseType=QtiConstants.LID_RESPONSE_CODE;
     else if (value.equals("response_xy"))
            responseType=QtiConstants.XY_RESPONSE_CODE;
     else if (value.equals("response_str"))
            responseType=QtiConstants.STR_RESPONSE_CODE;
     else if (value.equals("response_num"))
            responseType=QtiConstants.NUM_RESPONSE_CODE;
     else if (value.equals("response_grp"))
            responseType=QtiConstants.GROUP_RESPONSE_CODE;
  }
  public int getResponseType() 
  {
     return responseType;
  }

  public void setNumberType(int value) 
  {
     numberType=value;
  }
  public int getNumberType() 
  {
    return numberType;
  }

  public void setRtiming(String value) 
  {
     value=value.toLowerCase(new Locale("en" , ""));
     // Only "yes" sets the flag that isShuffle reports; any other word clears it.
     if (value.equals("yes"))
          shuffle=true;
     else
          shuffle=false;
  }
  public boolean isShuffle() 
  {
      return shuffle;
  }

  public void setRcardinality(String value) 
  {
     value=value.toLowerCase(new Locale("en" , ""));
      // Unknown words fall back to SINGLE_CARDINALITY, the same as the field's starting value.
      if (value.equals("single"))
            cardinality= QtiConstants.SINGLE_CARDINALITY;
      else if (value.equals("multiple"))
             cardinality= QtiConstants.MULTIPLE_CARDINALITY;
      else if (value.equals("ordered"))
             cardinality= QtiConstants.ORDERED_CARDINALITY;
      else 
             cardinality=QtiConstants.SINGLE_CARDINALITY;
  }
  public int getCardinality() 
  {
     return cardinality;
  }

  public void setIdent(String value) 
  {
      identifier=value;
  }
  public String getIdent() 
  {
    return identifier;
  }

  public ResponseDeclaration() 
  {
    shuffle=false;
    numberType=QtiConstants.INTEGER_FORMAT;
    responseType = QtiConstants.NO_VALUE;
    // The list is created here, so every add and lookup method above needs the constructor to have
    // run.
    renders = new ListManager();
    setTypeCode(QtiConstants.RESPONSE_CODE);
  }
}
