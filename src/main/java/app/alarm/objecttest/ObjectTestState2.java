/*
 * Lazily creates one shared holder, reachable through getInstance or the public instance field,
 * for the latest get and set object-test-state responses; clear drops both responses.
 */
package app.alarm.objecttest;

import eu.dorrivik.service2.response.GetObjectTestStateResponse;
import eu.dorrivik.service2.response.SetObjectTestStateResponse;

public class ObjectTestState2 {
	
	public static ObjectTestState2 instance = null;
	
	
	public GetObjectTestStateResponse getObjectTestState;
	public SetObjectTestStateResponse setObjectTestState;
	
	
	public static ObjectTestState2 getInstance() {
		if (instance == null) {
			instance = new ObjectTestState2();
		}
		return instance;
	}
	
	public void clear() {
		getObjectTestState = null;
		setObjectTestState = null;
	}

}
