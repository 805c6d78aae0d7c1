/*
 * Read-only lookups over the loaded settings properties.
 */
package com.evletix.mzsdk;

import java.util.Properties;

public class SDKParams {

	private Properties props;

	public SDKParams(Properties props) {
		this.props = props;
	}

	public String getString(String key) {
		return props.getProperty(key);
	}

	public int getInt(String key) {
		// " 123 " parses to 123; a missing key throws NullPointerException, and non-digits throw
		// NumberFormatException.
		return Integer.parseInt(props.getProperty(key).trim());
	}
}
