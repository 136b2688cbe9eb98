package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.text.AttributeSet;

/**
 * Context for an InputTextItemAcc. Selection, caret and index queries go to the item. The role is
 * the generic AWT one, with MULTI_LINE added to the state set.
 */
public class TextAreaAccessibleContext extends Component.AccessibleAWTComponent {
	private final InputTextItemAcc text;

	protected TextAreaAccessibleContext(InputTextItemAcc paramInputTextItemAcc) {
		paramInputTextItemAcc.super();
		this.text = paramInputTextItemAcc;
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.AWT_COMPONENT;
	}

	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet localAccessibleStateSet = super.getAccessibleStateSet();
		localAccessibleStateSet.add(AccessibleState.MULTI_LINE);
		return localAccessibleStateSet;
	}

	public String getSelectedText() {
		return this.text.getSelectedText();
	}

	public int getSelectionEnd() {
		return this.text.getSelectionEnd();
	}

	public int getSelectionStart() {
		return this.text.getSelectionStart();
	}

	/**
	 * No per-character attributes are provided; callers get null.
	 */
	public AttributeSet getCharacterAttribute(int paramInt) {
		return null;
	}

	public String getBeforeIndex(int paramInt1, int paramInt2) {
		return this.text.getBeforeIndex(paramInt1, paramInt2);
	}

	public String getAfterIndex(int paramInt1, int paramInt2) {
		return this.text.getAfterIndex(paramInt1, paramInt2);
	}

	public String getAtIndex(int paramInt1, int paramInt2) {
		return this.text.getAtIndex(paramInt1, paramInt2);
	}

	public int getCaretPosition() {
		// The caret position is the item's text index, read through a static accessor.
		return InputTextItemAcc.getTextIndex(this.text);
	}

	public int getCharCount() {
		// The count is the input text length, so getInputText() must return a non-null string
		// here.
		return this.text.getInputText().length();
	}

	public Rectangle getCharacterBounds(int paramInt) {
		// No per-character bounds are provided; callers get null.
		return null;
	}

	public int getIndexAtPoint(Point paramPoint) {
		return this.text.getIndexAtPoint(paramPoint);
	}
}
