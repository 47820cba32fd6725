// Stand-in for the conferencing SDK's request/reply parameter (QzParamSetValue): one key with its value
// as text. A second setValue replaces the first.
package com.lemeeting.conf.defines;

public class QzParamSetValue {
	public int key;
	public String value;

	public void setValue(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public void setValue(int key, int value) {
		setValue(key, String.valueOf(value));
	}
}
