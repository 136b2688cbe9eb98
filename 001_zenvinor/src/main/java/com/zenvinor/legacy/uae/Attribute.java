package com.zenvinor.legacy.uae;

public class Attribute {
	String rendered;

	String value;

	String name;

	/**
	 * A null value renders the bare name. Otherwise it renders name="value" with each double quote
	 * written as &quot;, so a"b gives name="a&quot;b".
	 */
	public String toString() {
		if (value == null) {
			return name;
		} else {
			// Built once and cached, so later changes to value do not show in the output.
			if (rendered == null) {
				StringBuffer sb = new StringBuffer();
				sb.append(name);
				sb.append("=\"");
				int index;
				if ((index = value.indexOf("\"")) > -1) {
					String tempString = value;
					while (true) {
						sb.append(tempString.substring(0, index));
						sb.append("&quot;");
						tempString = tempString.substring(index + 1);
						index = tempString.indexOf("\"");
						if (index == -1) {
							sb.append(tempString);
							break;
						}
					}
				} else {
					sb.append(value);
				}
				sb.append("\"");
				rendered = sb.toString();
			}
			return rendered;
		}
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public Attribute(String aName, String value) {
		name = aName;
		this.value = value;
	}

	public Attribute(String aName) {
		name = aName;
	}
}
