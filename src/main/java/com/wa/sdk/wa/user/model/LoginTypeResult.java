/*
 * WAResult that carries the login platform choices. addData skips null entries, and size is only
 * stored as set and printed by toString, independent of the list's length.
 */
package com.wa.sdk.wa.user.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.List;

public class LoginTypeResult extends WAResult {
	private int size = 0;
	private List data = new ArrayList();

	public void setSize(int size) {
		this.size = size;
	}

	public List getData() {
		return data;
	}

	public void addData(LoginType data) {
		if (data != null) {
			this.data.add(data);
		}
	}

	@Override
	public String toString() {
		return "WASdkLoginTypeResult{" +
				"size=" + size +
				", data=" + data +
				"} " + super.toString();
	}
}
