/*
 * Extension entry point: every createContext call returns a new WebANEContext, whatever type is
 * passed.
 */
package com.X5;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class WebANE implements FREExtension {

	@Override
	public FREContext createContext(String type) {
		return new WebANEContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}

}
