/*
 * Gson model of a reply with a result flag and a nested name and message; resultflag defaults to
 * empty and the constructor creates mFields, so both stay non-null when the JSON omits them.
 */
package com.pelmeno.gcm;

import com.google.gson.annotations.SerializedName;

public class MessageResult {

	public MessageResult() {
		mFields = new field();
	}

	@SerializedName("resultflag")
	public String resultflag = "";

	public String getResultflag() {
		return resultflag;
	}

	public void setResultflag(String resultflag) {
		this.resultflag = resultflag;
	}

	@SerializedName("field")
	public field mFields;

	public field getmFields() {
		return mFields;
	}

	public void setmFields(field mFields) {
		this.mFields = mFields;
	}

	/**
	 * Non-static inner class, so each instance belongs to a MessageResult; name and message start
	 * empty.
	 */
	public class field {

		@SerializedName("name")
		public String name = "";
		@SerializedName("message")
		public String message = "";

		public field() {

		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

	}

}
