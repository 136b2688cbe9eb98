package com.zenvinor.cca.io.course;

import java.util.Properties;

/**
 * The properties of a container style, e.g. container.background.color.
 */
public class StyleProperties extends Properties {
}
