// Stand-in for the AIR runtime's Java API: a value passed between ActionScript and Java. Reading it
// as another type throws, as the runtime's type mismatch does.
package com.adobe.fre;

public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	public String getAsString() {
		return as(String.class);
	}

	public boolean getAsBool() {
		return as(Boolean.class);
	}

	private <T> T as(Class<T> type) {
		if (value != null && !type.isInstance(value)) {
			throw new IllegalStateException("type mismatch: " + value.getClass().getSimpleName() + " is no " + type.getSimpleName());
		}
		return type.cast(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
