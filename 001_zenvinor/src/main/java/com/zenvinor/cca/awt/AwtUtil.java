package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.io.courseinterface.CourseNode;
import com.zenvinor.cca.io.courseinterface.PageData;
import com.zenvinor.cca.io.courseinterface.PageSettings;

import java.lang.reflect.Method;

/**
 * Builds the AWT tree of page data (pages and components), and calls classes that the player
 * loads by name.
 */
public class AwtUtil {

	/**
	 * The page of the data: the class that ComponentRegistry holds for its template's type (else
	 * its template's name), else a PageAwt; init(PageSettings) builds its containers and items
	 * through ComponentFactory. Null when the page's class can't be made.
	 */
	public static PageAwt createAwt(PageData data) {
		String kind = data.getAttributes().getString("type");
		Class type = ComponentRegistry.getInstance().getComponentClass(kind != null ? kind : data.getTemplateName());
		PageAwt page;
		try {
			page = type != null ? (PageAwt)type.newInstance() : new PageAwt();
		}
		catch(Exception e) {
			System.out.println("AwtUtil: cannot make the page " + type.getName() + ": " + e);
			return null;
		}
		page.init((PageSettings)data);
		return page;
	}

	/**
	 * The container tree of a component (a caption and the rows under it).
	 */
	public static ContainerAwt createAwt(CourseNode component) {
		return (ContainerAwt)ComponentFactory.create(component);
	}

	/**
	 * The class of the name; null (with a message) when it can't be loaded.
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch(Throwable e) {
			System.out.println("AwtUtil: cannot load " + name + ": " + e);
			return null;
		}
	}

	/**
	 * Calls the method of that name without arguments, on target or, with a null target, as a
	 * static method of the class; the result, or null when the call fails.
	 */
	public static Object invoke(Class type, Object target, String method) {
		return call(type, target, method, new Class[0], new Object[0]);
	}

	/**
	 * As invoke, with one Boolean argument.
	 */
	public static Object invokeWithArg(Class type, Object target, String method, Boolean arg) {
		return call(type, target, method, new Class[] { Boolean.class }, new Object[] { arg });
	}

	private static Object call(Class type, Object target, String name, Class[] types, Object[] args) {
		if(type == null) {
			return null;
		}
		try {
			Method method = type.getMethod(name, types);
			return method.invoke(target, args);
		}
		catch(Exception e) {
			System.out.println("AwtUtil: cannot call " + type.getName() + "." + name + ": " + e);
			return null;
		}
	}
}
