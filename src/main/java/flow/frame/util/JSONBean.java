/*
 * Beans whose toString is their Gson JSON; toJson reparses that text into a JSONObject.
 */
package flow.frame.util;

import org.json.JSONObject;

public abstract class JSONBean {

	@Override
	public String toString() {
		return JSON.to(this);
	}

	public JSONObject toJson(){
		return JSON.parse(toString());
	}

}
