/*
 * Part of the hotel API server stand-in (see ApiServer).
 * "push/register?regid=ID": the push service's registration; each id sent (empty when none) is
 * recorded in the stand-in's data under "pushRegistrations", and sent back.
 */
package stubserver;

import org.json.JSONObject;

class PushApi {

	static void register(final ApiServer api) {
		api.register("push/register", query -> {
			String regid = query.containsKey("regid") ? query.get("regid") : "";
			api.data.append("pushRegistrations", regid);
			return new JSONObject().put("regid", regid);
		});
	}
}
