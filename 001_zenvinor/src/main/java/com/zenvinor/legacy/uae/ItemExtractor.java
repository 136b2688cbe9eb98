/*
 * Returns the index-th item element, counting from 1, copied from the original text. Tags are
 * found without regard to case, and the result also stays in a field for getResult.
 */
package com.zenvinor.legacy.uae;

import java.util.Locale;

public class ItemExtractor {
	private StringBuffer result;
	private static final String ITEM_OPEN_TAG = "<item ";
	private static final String ITEM_CLOSE_TAG = "</item>";
	private String text;
	
	/**
	 * Returns the result.
	 * @return StringBuffer
	 */
	public StringBuffer getResult() {
		return result;
	}
	
	public StringBuffer extractItem(int index, String paramText){
		int len = 0;
		
		String text_lc = paramText;
		text_lc = text_lc.toLowerCase(new Locale("en",""));
		result = new StringBuffer("");		
		int indexOfStart = text_lc.indexOf(ITEM_OPEN_TAG);
		while(indexOfStart != -1){
			len++;
			if(len == index){
				// Found the item
				int indexEnd = text_lc.indexOf(ITEM_CLOSE_TAG, indexOfStart + 1);
				// An item with no closing tag, or an index outside 1 to the item count, yields an
				// empty buffer.
				if(indexEnd != -1)
					result.append( paramText.substring(indexOfStart, indexEnd + ITEM_CLOSE_TAG.length()) );
				break;
			}
			else{
				indexOfStart = text_lc.indexOf(ITEM_OPEN_TAG, indexOfStart + 1);
			}			
		}		
		return result;
	}
}
