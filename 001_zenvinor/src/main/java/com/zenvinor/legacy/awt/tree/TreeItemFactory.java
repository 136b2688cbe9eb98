/*
 * Creates tree views through reflection, choosing AccessibleTreeItem when accessibility and the
 * SECTION_508_MODE setting are both on, and TreeItem otherwise. The first getInstance call
 * resolves the class and its six-argument constructor into static fields. createItem then passes
 * its array to that constructor. Lookup and creation errors are printed, not thrown, so createItem
 * returns null when anything failed. reset forgets the instance, so the next getInstance reads the
 * settings again.
 */
package com.zenvinor.legacy.awt.tree;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

public class TreeItemFactory {
	
	static Class containerClass ;
	static Class treeNodeClass ;	
	static Class rectangleClass ;
	
	private String className				=	null;
	private static Constructor constructor;
	private static Class [] paramTypes;
	private static Class itemClass			=	null;
	private static TreeItemFactory instance	=	null;
	
	/**
	 * Turns the checked lookup failure into a NoClassDefFoundError, which the constructor's catch
	 * of Exception does not catch.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	
	/**
	 * Looks up the tree class to create, the 508-mode one when that mode is on,
	 * and its six-argument constructor.
	 */
	private TreeItemFactory() {

		if(PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			className = "com.zenvinor.legacy.awt.tree.AccessibleTreeItem";
		} else
			className = "com.zenvinor.legacy.awt.tree.TreeItem";
		try {
			itemClass = Class.forName(className);
		}		catch(Exception e){	
			e.printStackTrace();
			System.out.println("TreeItemFactory(): Error loading " + className + e.toString());
		}
		try {
			// The three Class objects are loaded once and kept in static fields that reset does
			// not clear.
			paramTypes = new Class [] {rectangleClass 	!= null ? rectangleClass : (rectangleClass = loadClass("java.awt.Rectangle")),
										treeNodeClass 	!= null ? treeNodeClass: (treeNodeClass = loadClass("com.zenvinor.legacy.awt.tree.TreeNode")),
										int.class, boolean.class, containerClass 	!= null ? containerClass : (containerClass = loadClass("java.awt.Container")), int.class};
				
			constructor = itemClass.getConstructor( paramTypes);
		}
		catch (Exception e)	{
			e.printStackTrace();
			System.out.println("TreeItemFactory(): Error finding constructor for " + className + e.toString());
		}
			return ;
	}
	/**
	 * The arguments must be, in order, a Rectangle, a TreeNode, an int, a boolean, a Container and
	 * an int; any mismatch or failing constructor yields null.
	 */
	public TreeItem createItem(Object [] args) {
				TreeItem item = null;
				try {
					item = (TreeItem) constructor.newInstance(args);
				}
					catch (Exception e)	{
						e.printStackTrace();
						System.out.println("TreeItemFactory(): Error creating " + className + e.toString());
					}
				
				return item;
	}
	
	/**
	 * Clears the instance, class, parameter types and constructor.
	 */
	public static void reset() {
		instance =  null; itemClass = null; paramTypes = null; constructor = null; 
	}
	
	public static TreeItemFactory getInstance() {
		if(instance == null)
			instance = new TreeItemFactory();
		return instance;
	}
}
