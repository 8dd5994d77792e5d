// Stand-in for the AIR runtime's Java API (com.adobe.fre): the runtime creates the extension's
// FREExtension, asks it for contexts and disposes it. Only what this extension calls is here.
package com.adobe.fre;

public interface FREExtension {

	void initialize();

	FREContext createContext(String type);

	void dispose();
}
